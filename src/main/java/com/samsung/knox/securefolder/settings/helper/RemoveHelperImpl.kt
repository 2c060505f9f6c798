/*
 * Removes the Secure Folder user unless the debugBackupAsUninstall flag on ObneNo is set. It first
 * brings the main user's home screen to the front. It then asks PersonaManagerUtil for the Secure
 * Folder id and runs RemoveUserTask for that id on the IO dispatcher in the global coroutine
 * scope. Koin supplies all collaborators lazily.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent
import android.os.UserHandle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RemoveHelperImpl : KoinComponent, RemoveHelper {
    private val tag = "RemoveHelperImpl"

    private val history by inject<History>(named("applicationHistory"))
    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val dispatcherIO by inject<CoroutineDispatcher>(named("io"))
    private val obneNo by inject<ObneNo>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val removeUserTask by inject<RemoveUserTask>()
    private val contextWrapper by inject<ContextWrapper>()
    /**
     * Resolved only on first access, so UserManagerWrapper is fetched from Koin when
     * switchToLauncher first runs, not at construction.
     */
    private val mainUserHandle: UserHandle by lazy { get<UserManagerWrapper>().mainUserHandle }

    override fun removeSecureFolder() {
        // With the debug flag set, the method returns before logging, switching screens or
        // scheduling removal.
        if (isBackupAsUninstallDebug()) return

        history.d(tag, "removeSecureFolder()")
        // The home screen is shown before removal is scheduled. Removal runs asynchronously, so
        // this method returns before the user is actually removed.
        switchToLauncher()
        removeUser()
    }

    private fun isBackupAsUninstallDebug(): Boolean {
        if (obneNo.debugBackupAsUninstall) {
            history.w(
                tag,
                "removeSecureFolder() - return by debugBackupAsUninstall of ObneNo"
            )
            return true
        }
        return false
    }

    private fun removeUser() {
        // The id arrives through a callback, and the removal coroutine is launched from inside it.
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            coroutineScope.launch(dispatcherIO) {
                history.i(tag, "removeSecureFolder() - execute RemoveUserTask!")
                removeUserTask.remove(secureFolderId)
            }
        }
    }

    private fun switchToLauncher() {
        // Started as the main user, so the home activity that opens belongs to that user rather
        // than to the Secure Folder.
        contextWrapper.startActivityAsUser(
            createHomeActionIntent(),
            mainUserHandle
        )
    }

    private fun createHomeActionIntent(): Intent =
        get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_HOME)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
