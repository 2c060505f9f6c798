/*
 * Removes the Secure Folder user unless a debug flag says to skip it. removeSecureFolder first
 * sends a home intent to user 0. It then asks PersonaManagerUtil for the folder's user id, and in
 * that callback starts RemoveUserTask on the injected global scope with the IO dispatcher. The
 * removal runs asynchronously, so the call returns before it finishes.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * This is a helper class to remove Secure Folder.
 */
class RemoveHelperImpl : KoinComponent, RemoveHelper {

    private val tag = "RemoveHelperImpl"

    private val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatcherIO: CoroutineDispatcher by inject(named("io"))

    private val obneNo: DebugFeature by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val removeUserTask: RemoveUserTask by inject()
    private val contextWrapper: ContextWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * Deletes the secure folder completely.
     */
    override fun removeSecureFolder() {
        // When the debug backup-as-uninstall flag is set, nothing is logged, no home screen is
        // shown and no user is removed.
        if (isBackupAsUninstallDebug()) {
            return
        }
        history.d(tag, "removeSecureFolder()")

        // The launcher is started before the removal task is queued, so user 0's home screen is
        // requested while the folder user still exists.
        switchToLauncher()
        removeUser()
    }

    /**
     * Returns whether the backup-as-uninstall is true in the debug feature.
     *
     * @return true if it is true
     */
    private fun isBackupAsUninstallDebug(): Boolean {
        if (obneNo.getDebugBackupAsUninstall()) {
            history.w(
                tag,
                "removeSecureFolder() - return by debugBackupAsUninstall of DebugFeature"
            )
            return true
        }
        return false
    }

    private fun removeUser() {
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            coroutineScope.launch(dispatcherIO) {
                history.i(tag, "removeSecureFolder() - execute RemoveUserTask!")
                removeUserTask.remove(secureFolderId)
            }
        }
    }

    private fun switchToLauncher() {
        // The intent goes to user 0, not to the calling user.
        contextWrapper.startActivityAsUser(createHomeActionIntent(), userHandleWrapper.semOf(0))
    }

    private fun createHomeActionIntent(): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_HOME)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
