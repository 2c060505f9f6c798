/*
 * Implements a setup step that opens the Secure Folder main settings screen as a fresh task for
 * the user id given by the injected UserManagerWrapper, then closes the calling activity. Both the
 * launch and the finish go through the ActivityAction passed to execute, in that order.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartSettingsWorkImpl : KoinComponent, WorkExecutor {
    private val tag = "StartSettingsWorkImpl"

    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val userManagerWrapper: UserManagerWrapper by inject()

    override fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent()
        intent.component =
            ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity",
            )
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // CLEAR_TASK only works together with NEW_TASK, so any existing task for this activity is
        // cleared and the screen opens as the root of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("fromSetting", true)
        activityAction.actionStartActivityAsUser(userManagerWrapper.getInitializedSecureFolderId(), intent)
        activityAction.finishActivity()
    }

}
