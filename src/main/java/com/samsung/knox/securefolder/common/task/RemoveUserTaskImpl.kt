/*
 * Removes a user profile by choosing one of two action lists from a factory, based on whether the
 * id belongs to Secure Folder. The chosen actions run in order inside a coroutine on the injected
 * global scope, so remove returns before they finish. For Secure Folder, shortcut removal and
 * receiver disabling run right away on the calling thread, without waiting for those actions.
 */
package com.samsung.knox.securefolder.common.task

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ReceiverComponentHelper
import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.task.action.RemoveAction
import com.samsung.knox.securefolder.common.task.action.RemoveActionFactory
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RemoveUserTaskImpl : KoinComponent, RemoveUserTask {
    private val tag = RemoveUserTaskImpl::class.java.simpleName

    private val history: History by inject(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val removeActionFactory: RemoveActionFactory by inject()
    private val globalScope: CoroutineScope by inject(named("global"))
    private val dynamicShortcutProfileCaller: AppDynamicShortcutCrossProfileCaller by inject()
    private val receiverComponentHelper: ReceiverComponentHelper by inject()

    /**
     * Runs the actions one after another in a single coroutine, and the launch is not awaited. An
     * exception from one action stops the ones after it.
     */
    private fun executeActions(actionList: List<RemoveAction>) {
        globalScope.launch {
            actionList.forEach { it.execute() }
        }
    }

    /**
     * Logs the check result at debug level when true and error level when false, then returns it
     * unchanged.
     */
    private fun isSecureFolderId(userId: Int): Boolean =
        personaManagerUtil.isSecureFolderId(userId).also { isExists ->
            if (isExists) {
                history.d(tag, "isSecureFolderExists() is true")
            } else {
                history.e(tag, "isSecureFolderExists() is false!")
            }
        }

    private fun removeContainer(userId: Int) {
        executeActions(removeActionFactory.createRemoveContainerActions(userId))
    }

    private fun removeSecureFolder(userId: Int) {
        executeActions(removeActionFactory.createRemoveSecureFolderActions(userId))
        dynamicShortcutProfileCaller.removeAppDynamicShortcut()
        receiverComponentHelper.disableAppReceivers()
    }

    /**
     * Any id that is not a Secure Folder id, unknown ones included, takes the container path.
     */
    override fun remove(userId: Int) {
        if (!isSecureFolderId(userId)) {
            removeContainer(userId)
        } else {
            removeSecureFolder(userId)
        }
    }
}
