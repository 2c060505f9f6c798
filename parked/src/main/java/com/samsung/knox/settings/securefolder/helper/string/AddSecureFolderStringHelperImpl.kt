/*
 * Chooses the title of the add-to-screen option based on the launcher's home mode. The mode is
 * fetched through AddSecureFolderBundle on every getTitle call, so each call repeats the provider
 * query.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.samsung.knox.settings.securefolder.R

internal class AddSecureFolderStringHelperImpl : AddSecureFolderStringHelper, KoinComponent {

    private val context: Context by inject()

    private val addSecureFolderBundle: AddSecureFolderBundle by inject()

    private val addToAppsScreen: String
        get() {
            return context.getString(R.string.add_ps_to_apps_screen, context.getString(R.string.sf_app_name))
        }

    private val addToHomeScreen: String
        get() {
            return context.getString(R.string.add_ps_to_home_screen, context.getString(R.string.sf_app_name))
        }

    private fun getHomeModeBundle(): Bundle? = addSecureFolderBundle.getHomeModeBundle()

    private fun isInvocationResult(bundle: Bundle): Boolean = addSecureFolderBundle.isInvocationResult(bundle)

    private fun isOnlyHomeMode(bundle: Bundle): Boolean = addSecureFolderBundle.isOnlyHomeMode(bundle)

    override fun getTitle(): String {
        val add_to_apps_screen = addToAppsScreen
        val bundle_home = getHomeModeBundle()

        // Home-screen wording is used only when a Bundle has invocation_result 0 and home_mode
        // "home_only_mode". A null Bundle, a non-zero result or any other mode falls back to
        // apps-screen wording. For example, result 0 with mode "x" gives the apps-screen title.
        return if ((bundle_home == null) || isInvocationResult(bundle_home) || !isOnlyHomeMode(bundle_home)) {
            add_to_apps_screen
        } else {
            addToHomeScreen
        }
    }
}
