/*
 * Opens the system application-details settings screen for a package in the user this code runs
 * in. The Intent comes from Koin and is filled with the settings action, a package URI and task
 * flags. It is then started through ContextWrapper.startActivityAsUser with no options Bundle.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AppDetailsActivityHelperImpl : KoinComponent,
    AppDetailsActivityHelper {

    companion object

    private val context by inject<Context>()
    private val contextWrapper by inject<ContextWrapper>()

    /**
     * The process's own user id, read once, so the settings screen opens in the same user as the
     * caller rather than the main user.
     */
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun startActivityAsUser(packageName: String) {
        val intent = get<Intent>().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = getAppDetailUri(packageName)
            // NEW_TASK lets a non-activity Context start the screen, CLEAR_TASK drops whatever
            // that task already held, and EXCLUDE_FROM_RECENTS keeps the screen out of the recents
            // list.
            flags = (Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        contextWrapper.startActivityAsUser(context, intent, null, userId)
    }

    private fun getAppDetailUri(packageName: String): Uri {
        // The URI has scheme "package" and the package name as its scheme-specific part, for
        // example "package:com.example.app", with no fragment.
        return Uri.fromParts("package", packageName, null)
    }
}
