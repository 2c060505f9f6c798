/*
 * Asks the launcher's settings provider for its home mode through ContentResolver.call, then logs
 * the reply to the application history. Two checks read the returned Bundle. getHomeModeBundle
 * turns an IllegalArgumentException from the call into null, for example when the provider
 * authority is unknown. Callers must therefore handle a null Bundle as well as a provider that
 * returns null.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import android.net.Uri
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.samsung.knox.common.debug.dump.History

internal class AddSecureFolderBundleImpl : AddSecureFolderBundle, KoinComponent {

    private val tag = "AddSecureFolderBundleImpl"

    private val context: Context by inject()

    private val history: History by inject(named("applicationHistory"))

    /**
     * This is a getter, so each read makes a new cross-process call. The "0@" authority prefix
     * addresses user 0's provider.
     */
    private val homeModeBundleWithContentResolver: Bundle?
        get() {
            return context.contentResolver
                .call(
                    Uri.parse("content://0@com.sec.android.app.launcher.settings/settings"),
                    "get_home_mode",
                    "home_mode",
                    null)
        }

    private fun writeBundleContentOnHistory(bundle: Bundle?) {
        if (bundle == null) {
            writeBundleIsNullOnHistory()
        } else {
            writeBundleStatusOnHistory(bundle)
        }
    }

    private fun writeBundleIsNullOnHistory() {
        history.d(tag, "writeBundleContentOnHistory - bundle is null")
    }

    private fun writeBundleStatusOnHistory(bundle: Bundle) {
        // Missing keys log as 0 and null, since getInt defaults to 0 and getString to null.
        history.d(tag, "writeBundleContentOnHistory - invocation result = " + bundle.getInt("invocation_result"))
        history.d(tag, "writeBundleContentOnHistory - home mode = " + bundle.getString("home_mode"))
    }

    override fun getHomeModeBundle(): Bundle? {
        try {
            val bundle = homeModeBundleWithContentResolver
            writeBundleContentOnHistory(bundle)

            return bundle
        } catch (e: IllegalArgumentException) {
            history.d(tag, "IllegalArgumentException : ${e.message}")
            return null
        }
    }

    /**
     * Any non-zero value counts as true. A missing key reads as 0, which gives false.
     */
    override fun isInvocationResult(bundle: Bundle): Boolean = bundle.getInt("invocation_result") != 0

    override fun isOnlyHomeMode(bundle: Bundle): Boolean = bundle.getString("home_mode") == "home_only_mode"
}
