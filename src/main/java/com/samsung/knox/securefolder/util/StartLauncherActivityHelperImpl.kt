/*
 * Launches the secure folder home activity in the secure folder user and records the outcome in
 * the provisioning history. The public entry asks the persona utility for the secure folder id and
 * does the launch inside the callback it passes. The private launch first enables the home
 * activity component for that user, then builds an explicit intent and starts it as that user.
 */
package com.samsung.knox.securefolder.util

import android.content.Intent
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartLauncherActivityHelperImpl : StartLauncherActivityHelper, KoinComponent {
    private val tag = StartLauncherActivityHelperImpl::class.java.simpleName

    private val history by inject<History>(
        qualifier = named("provisioningHistory")
    )

    private val contextWrapper: ContextWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    override fun startLauncherActivity() {
        // The launch runs in the callback with the id it is given; the returned id is only checked
        // afterwards, and a negative value is logged as a warning rather than thrown.
        val secureFolderId: Int = personaManagerUtil.getSecureFolderId {
            startLauncherActivity(it)
        }

        if (secureFolderId < 0) {
            history.w(tag, "startLauncherActivity() - userId[$secureFolderId] is error!")
        }
    }

    private fun startLauncherActivity(userId: Int) {
        // Enabling comes first so that the start below targets a component that is enabled for
        // this user.
        enableLauncherActivity(userId)

        // semOf must return a handle for userId, otherwise the non-null assertion throws a
        // NullPointerException before anything starts.
        contextWrapper.startActivityAsUser(
            createIntentStartLauncherActivity(userId), userHandleWrapper.semOf(userId)!!
        )

        history.i(tag, "startLauncherActivity()")
    }

    private fun createIntentStartLauncherActivity(userId: Int): Intent {
        return get<Intent>().apply {
            component = PackageNames.secureFolderHomeActivityComponentName
            putExtra("userId", userId)
            // Together these make the home activity the root of a fresh task, clearing whatever
            // that task held; CLEAR_TASK takes effect only alongside NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    private fun enableLauncherActivity(userId: Int) {
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            userId
        )
    }
}
