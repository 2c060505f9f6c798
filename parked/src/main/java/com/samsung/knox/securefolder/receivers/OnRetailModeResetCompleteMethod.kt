/*
 * Handles a content-provider call that removes the Secure Folder user only while retail mode is
 * on. removeUser gets the Secure Folder id through a callback and launches RemoveUserTask on the
 * global scope with the io dispatcher.
 */
package com.samsung.knox.securefolder.receivers

import android.os.Bundle
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OnRetailModeResetCompleteMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatcher: CoroutineDispatcher by inject(named("io"))
    private val removeUserTask: RemoveUserTask by inject()
    private val demoModeCheckUtil: DemoModeCheckUtil by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // Outside retail mode nothing is removed and an empty Bundle is returned; neither branch
        // reads arg or bundle.
        return if (!demoModeCheckUtil.isRetailMode()) {
            Bundle()
        } else {
            removeUser()
        }
    }

    private fun removeUser(): Bundle {
        history.d(tag, "call() RetailMode true")

        val personaManagerUtil = get<PersonaManagerUtil>()

        // The removal runs in a coroutine launched from the id callback, so it is not awaited here
        // and its result never reaches the caller.
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            coroutineScope.launch(dispatcher) {
                removeUserTask.execute(secureFolderId)
            }
        }

        return Bundle()
    }
}
