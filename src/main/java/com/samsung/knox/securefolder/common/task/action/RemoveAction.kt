/*
 * Base class for removal steps: execute() switches to the default dispatcher, logs a line, then
 * runs the subclass's doAction(). Dependencies resolve lazily from the global Koin context, so
 * Koin must be started before a property is first read.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class RemoveAction : KoinComponent {
    /**
     * Uses the runtime class name, so each subclass logs under its own tag.
     */
    val tag: String = javaClass.simpleName

    val history: History by inject(named("applicationHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Looked up on first read, not when the object is built.
     */
    val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    abstract suspend fun doAction()

    override fun getKoin(): Koin = GlobalContext.get()

    suspend fun execute() {
        withContext(dispatcherProvider.default) {
            history.i(tag, "execute()")
            doAction()
        }
    }
}
