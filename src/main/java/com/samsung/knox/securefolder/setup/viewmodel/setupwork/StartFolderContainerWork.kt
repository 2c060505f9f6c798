/*
 * Starts the secure folder's launcher inside the folder's user, or shows a locked-state screen
 * when that user cannot be used. execute gets the secure folder user id through a callback, then
 * checks that user's state, and only a normal state reaches startFolderContainer.
 * getUserInvalidType checks for a compromised device before user status, so a compromised device
 * yields type 1 even if the status is also invalid. Both paths start their activity through the
 * supplied ActivityAction.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.UserManager
import com.samsung.knox.securefolder.common.util.KnoxUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartFolderContainerWork : KoinComponent {

    private val tag = javaClass.simpleName
    /**
     * Values sent as the "type" extra to the locked screen; TYPE_NORMAL means no screen is shown
     * and setup goes on.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_DEVICE_DECOMPRESED = 1
        const val TYPE_USER_STATUS_INVALID = 2
    }

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val userManager: UserManager by inject()
    private val userInfoWrapper: SfwUserInfoWrapper by inject()
    private val history: History by inject(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        personaManagerUtil.getSecureFolderId { userId ->
            history.d(tag, "execute() userId: $userId")
            // Returning from the lambda skips the launcher start once the locked screen has been
            // started.
            if (checkUserStateInvalid(userId, activityAction)) return@getSecureFolderId
            startFolderContainer(userId, activityAction)
        }
    }

    fun startFolderContainer(userId: Int, activityAction: ActivityAction) {
        // Desktop mode picks the Dex variant of the launcher activity; the same name is then
        // enabled and targeted below.
        val launcherActivity: String = if (get<ConfigurationWrapper>().isSemDesktopModeEnabled) {
            "com.samsung.knox.securefolder.launcher.view.LauncherActivityForDex"
        } else {
            "com.samsung.knox.securefolder.launcher.view.LauncherActivity"
        }

        // The activity is enabled for this user first, so the intent built next can resolve to it
        // in that user.
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            launcherActivity, userId
        )
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.setClassName("com.samsung.knox.securefolder", launcherActivity)
        homeIntent.putExtra("userId", userId)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Together with NEW_TASK, this clears any existing task for the launcher instead of
        // stacking a new copy on top.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Started as the secure folder user, whereas the locked screen goes through plain
        // actionStartActivity.
        activityAction.actionStartActivityAsUser(userId, homeIntent)
    }


    fun checkUserStateInvalid(userId: Int, activityAction: ActivityAction): Boolean {
        val type = getUserInvalidType(userId)
        if (type != TYPE_NORMAL) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.setup.view.ContainerKLMSLockedActivity"
            )
            // This extra key is lowercase "userid", unlike the "userId" key on the launcher
            // intent.
            intent.putExtra("userid", userId)
            intent.putExtra("type", type)
            activityAction.actionStartActivity(intent)
            return true
        }
        return false
    }

    fun getUserInvalidType(userId: Int): Int {
        if (userInfoWrapper.isDeviceCompromised(
                context,
                userId
            )
        ) return TYPE_DEVICE_DECOMPRESED
        // Reached only when the device is not reported as compromised.
        if (!KnoxUtil.isUserStatusValid(userManager, userId)) return TYPE_USER_STATUS_INVALID
        return TYPE_NORMAL
    }
}
