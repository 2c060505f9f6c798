/*
 * Opens Secure Folder's SettingsActivity as a fresh launcher-style task inside the initialized
 * Secure Folder user, marked with "fromSetting". It then finishes the activity behind
 * activityAction, so that screen does not stay behind it.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartSettingsWork : KoinComponent {
    private val tag = javaClass.simpleName

    private val history by inject<History>(named("provisioningHistory"))

    private val sfwUserManagerWrapper by inject<SfwUserManagerWrapper>()

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")

        val intent = Intent()
        intent.setComponent(
            ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.SettingsActivity"
            )
        )
        intent.apply {
            action = "android.intent.action.MAIN"
            addCategory(Intent.CATEGORY_LAUNCHER)
            // CLEAR_TASK only takes effect together with NEW_TASK, so any existing task of
            // SettingsActivity is cleared and the activity becomes the root of a new one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("fromSetting", true)
        }
        // The start happens as the Secure Folder user, not the caller's user, and the caller is
        // finished only after the start request is sent.
        activityAction.actionStartActivityAsUser(sfwUserManagerWrapper.getInitializedSecureFolderId(), intent)
        activityAction.finishActivity()
    }
}
