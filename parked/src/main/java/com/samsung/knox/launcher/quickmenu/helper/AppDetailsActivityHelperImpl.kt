/*
 * Opens the system app-details settings screen for a package, started through ContextWrapper as
 * the user this process runs under rather than through a plain startActivity.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AppDetailsActivityHelperImpl : AppDetailsActivityHelper, KoinComponent {
    /**
     * Looked up on first use and then fixed for the life of this helper.
     */
    private val userId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<UserHandleWrapper>().semGetMyUserId() }
    private val context: Context by inject()
    private val contextWrapper: ContextWrapper by inject()

    /**
     * @param packageName the package name of the item
     * @return Uri URI for the target Activity
     */
    private fun getAppDetailUri(packageName: String): Uri = Uri.fromParts("package", packageName, null)

    override fun startActivityAsUser(packageName: String) {
        // The options argument is null, so the activity starts with default launch options.
        contextWrapper.startActivityAsUser(
            context, get<Intent>().apply {
                action = ACTION_APPLICATION_DETAILS_SETTINGS
                data = getAppDetailUri(packageName)
                // NEW_TASK lets a non-activity context start the screen, CLEAR_TASK drops whatever
                // that task held before, and the screen stays out of recents.
                flags = FLAG_ACTIVITY_NEW_TASK or
                        FLAG_ACTIVITY_CLEAR_TASK or
                        FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            }, null, userId
        )
    }

    companion object
}
