/*
 * Base class for module dumps. dump writes the subclass summary and then its body, unless the
 * current user is the owner, in which case only a skip line naming the runtime class is printed.
 * Any Exception from either step is caught. Text already written stays, followed by a blank line
 * and a failure marker with the class name.
 */
package com.samsung.knox.common.debug.dump

import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.io.PrintWriter

abstract class AbstractModuleDump : ModuleDump, KoinComponent {

    private val tag = this::class.java.simpleName

    private val userHandlerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserHandleWrapper>()
    }

    private fun isOwnerContainer(): Boolean = userHandlerWrapper.isOwner

    abstract fun writeBody(writer: PrintWriter)

    abstract fun writeSummary(writer: PrintWriter)

    override fun dump(writer: PrintWriter) {
        if (isOwnerContainer()) {
            writer.println("SKIP MODULE DUMP - [$tag]")
            return
        }

        try {
            writeSummary(writer)
            writeBody(writer)
        } catch (e: Exception) {
            writer.println()
            writer.println("FAILED WRITE MODULE DUMP!! - [$tag]")
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}
