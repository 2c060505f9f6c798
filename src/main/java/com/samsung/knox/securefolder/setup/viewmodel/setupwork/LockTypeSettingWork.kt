/*
 * Opens the Secure Folder lock-type setup screen unless a lock type is already stored for its
 * user. execute first calls isSecureFolderSetupComplete, which reads the stored keyguard password
 * quality for the container ID. It launches the explicit activity through the supplied
 * ActivityAction only when that quality is still unspecified.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LockTypeSettingWork : KoinComponent {
    private val tag = this::class.java.simpleName

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val lockPatternUtils: SemLockPatternUtils by inject()

    private val history: History by inject(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        if (isSecureFolderSetupComplete()) {
            history.d(tag, "execute() : Erroneous case, return")
            return
        }
        val intent =
            Intent().setComponent(
                ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.setup.view.LockTypePreferenceActivity"
                )
            )
        activityAction.actionStartActivity(intent)
    }

    fun isSecureFolderSetupComplete(): Boolean {
        // Stays false if the lambda is never invoked, so execute then goes on to launch the
        // activity.
        var ret = false
        personaManagerUtil.getSecureFolderId { containerId ->
            val activeQuality = lockPatternUtils.getKeyguardStoredPasswordQuality(containerId)
            // Any stored quality other than PASSWORD_QUALITY_UNSPECIFIED counts as complete; for
            // example, a stored numeric or alphanumeric quality returns true.
            ret = activeQuality != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
        }
        return ret
    }
}
