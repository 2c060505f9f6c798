/*
 * Template for module dumps that writes a summary and then a body, but only when the current user
 * is a private profile. Otherwise it prints a skip line instead.
 */
package com.samsung.knox.securefolder.common.debug.dump

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.PrintWriter

abstract class AbstractModuleDump : ModuleDump, KoinComponent {
    private val tag: String = javaClass.simpleName

    /**
     * Looked up once, on the first dump.
     */
    private val isPrivateProfile: Boolean by lazy {
        val manager = get<UserManagerWrapper>()
        manager.isPrivateProfile
    }

    abstract fun writeSummary(writer: PrintWriter)

    abstract fun writeBody(writer: PrintWriter)

    override fun dump(writer: PrintWriter) {
        // Module dumps are only written inside the private profile
        if (!isPrivateProfile) {
            writer.println("SKIP MODULE DUMP - [$tag]")
            return
        }

        // Any Exception from either step is swallowed. Output already written stays in the writer,
        // followed by a failure marker.
        try {
            writeSummary(writer)
            writeBody(writer)
        } catch (e: Exception) {
            writer.println()
            writer.println("FAILED WRITE MODULE DUMP!! - [$tag]")
        }
    }
}
