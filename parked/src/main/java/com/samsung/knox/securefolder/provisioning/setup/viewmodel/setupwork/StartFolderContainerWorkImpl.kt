/*
 * Runs the setup step that opens the secure folder once the folder's user id is known. execute
 * asks the persona utility for that id and, inside the callback, first checks whether the device
 * is compromised for that user. If it is, the step launches the locked-state screen and stops.
 * Otherwise it enables the home activity for that user and launches it as that user. Every launch
 * goes through the supplied ActivityAction.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.HomeComponentUtil
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.samsung.UserInfoWrapper

class StartFolderContainerWorkImpl : KoinComponent, WorkExecutor {
    private val tag = "StartFolderContainerWorkImpl"

    private val history: History by inject(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val userInfoWrapper: UserInfoWrapper by inject()
    private val homeComponentUtil: HomeComponentUtil by inject()

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        personaManagerUtil.getSecureFolderId { userId ->
            history.d(tag, "execute() userId: $userId")
            // Returning from the lambda skips the home launch, so a compromised user gets only the
            // locked screen.
            if (checkUserStateInvalid(userId, activityAction)) {
                return@getSecureFolderId
            }
            startFolderContainer(userId, activityAction)
        }
    }

    // 1 when the device is compromised for this user, 0 otherwise
    fun getUserInvalidType(userId: Int): Int {
        return if (userInfoWrapper.isDeviceCompromised(userId)) {
            1
        } else {
            0
        }
    }

    fun checkUserStateInvalid(userId: Int, activityAction: ActivityAction): Boolean {
        val invalidType = getUserInvalidType(userId)
        // Any non-zero type, which here can only be 1, is forwarded as the type extra together
        // with the user id.
        if (invalidType != 0) {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.provisioning.setup.view.ContainerKLMSLockedActivity"
                )
                putExtra("userid", userId)
                putExtra("type", invalidType)
            }
            activityAction.actionStartActivity(intent)
            return true
        }
        return false
    }

    fun startFolderContainer(userId: Int, activityAction: ActivityAction) {
        // The home activity is enabled for this user before the launch, because Android cannot
        // start an activity that is disabled.
        packageManagerHelper.enableComponent("com.samsung.knox.securefolder", homeComponentUtil.getHomeActivityClassName(), userId)
        val intent = Intent().apply {
            component = homeComponentUtil.getHomeActivityComponentName()
            putExtra("userId", userId)
            // NEW_TASK combined with CLEAR_TASK starts the home activity in a fresh task and
            // discards any activities already in that task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activityAction.actionStartActivityAsUser(userId, intent)
    }

    companion object
}
