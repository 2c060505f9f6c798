/*
 * Opens the secure folder home screen for the secure folder user, unless that user is locked out.
 * execute asks personaManagerUtil for the secure folder id, and all further work runs in the
 * callback that receives it. checkUserStateInvalid runs first: when the device is compromised for
 * that user, it starts a locked-state activity and the callback stops there. Otherwise
 * startHomeActivity enables the home component for that user and launches it as that user.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartHomeActivityWorkImpl : KoinComponent, WorkExecutor {
    private val tag = StartHomeActivityWorkImpl::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val userInfoWrapper by inject<UserInfoWrapper>()

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        // Nothing is launched until getSecureFolderId calls this callback with an id.
        val getIdCallback: (Int) -> Unit = callback@{ userId: Int ->
            history.d(tag, "execute() userId: $userId")
            val invalidTypeCheckResult = checkUserStateInvalid(userId, activityAction)
            if (invalidTypeCheckResult) {
                return@callback
            }
            startHomeActivity(userId, activityAction)
        }
        personaManagerUtil.getSecureFolderId(getIdCallback)
    }

    // 1 when the device is compromised for this user, 0 otherwise
    fun getUserInvalidType(secureFolderUserId: Int): Int {
        return if (userInfoWrapper.isDeviceCompromised(secureFolderUserId)) {
            1
        } else {
            0
        }
    }

    /**
     * Returns true only after it has launched the locked activity, which tells execute to skip the
     * home launch. For example, a compromised user 150 gives type 1, so the intent carries
     * userid=150 and type=1, and the method returns true.
     */
    fun checkUserStateInvalid(secureFolderUserId: Int, activityAction: ActivityAction): Boolean {
        val type = getUserInvalidType(secureFolderUserId)
        // Type 0 means the device is not compromised for this user, so nothing is started.
        if (type == 0) {
            return false
        }
        val intent = Intent(Intent.ACTION_MAIN).setComponent(
            ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity"
            )
        )
        intent.putExtra("userid", secureFolderUserId)
        intent.putExtra("type", type)
        activityAction.actionStartActivity(intent)
        return true
    }

    fun startHomeActivity(secureFolderUserId: Int, activityAction: ActivityAction) {
        // The component is enabled for this user before the launch, because Android cannot start a
        // disabled component.
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            secureFolderUserId
        )
        // NEW_TASK together with CLEAR_TASK makes home the root of a fresh task and clears any
        // activities already in that task.
        val startIntent = Intent()
            .setComponent(PackageNames.secureFolderHomeActivityComponentName)
            .putExtra("userId", secureFolderUserId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Starting as secureFolderUserId runs the home activity inside the secure folder user
        // rather than the calling user.
        activityAction.actionStartActivityAsUser(secureFolderUserId, startIntent)
    }

    companion object
}
