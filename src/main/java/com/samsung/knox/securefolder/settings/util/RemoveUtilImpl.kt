/*
 * Removes the Secure Folder profile. Unless a debug flag blocks it, removeSecureFolder switches to
 * profile 0, asks PersonaManagerUtil for the Secure Folder id, and removes that user with a
 * RemoveUserTask launched on the IO dispatcher. Koin supplies the dependencies.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SwitchProfileUtil
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Functional implementations to Remove features here.
 */
class RemoveUtilImpl: KoinComponent, RemoveUtil {
    val tag: String = RemoveUtilImpl::class.java.simpleName

    //----------------------------------------------------------------------------------------------
    //[KOIN]
    internal val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    /**
     * Resolved eagerly when the object is built, unlike the lazy inject properties, so a missing
     * "io" binding fails at construction.
     */
    private val dispatcherIO: CoroutineDispatcher = get(named("io"))
    private val obneNo: ObneNo by inject()

    //----------------------------------------------------------------------------------------------
    //[Remove]
    // remove, Secure Folder, !!!
    override fun removeSecureFolder() {
        // With the debug flag set, nothing is switched or removed; only a warning is logged.
        if (obneNo.debugBackupAsUninstall) {
            history.w(tag, "removeSecureFolder() - return by debugBackupAsUninstall of ObneNo")
            return
        }

        history.d(tag, "removeSecureFolder()")

        val switchProfileUtil: SwitchProfileUtil  = get()
        switchProfileUtil.switchToProfile(0)

        val personaManagerUtil: PersonaManagerUtil  = get()
        personaManagerUtil.getSecureFolderId({
            // 根據 secureFolderId 執行 RemoveUserTask!
            coroutineScope.launch(dispatcherIO) {
                history.i(tag, "removeSecureFolder() - execute RemoveUserTask!")
                val removeUserTask: RemoveUserTask  = get()
                // The id handed to the callback is the user that gets removed.
                removeUserTask.remove(it)
            }
        })
    }
}
