/*
 * Reads last-modified times from the Bundle that SemRCMWrapper.getFileInfo returns for a path and
 * container id. It writes times onto a File that Koin builds from the path. Both operations log to
 * the History bound under the remoteContentHistory qualifier. The History and SemRCMWrapper are
 * resolved lazily on first use under a lock and then reused.
 */
package com.samsung.knox.common.util.file

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileLastModificationImpl : KoinComponent, FileLastModification {

    private val tag = "FileLastModificationImpl"
    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<History>(named("remoteContentHistory")) }
    private val semRCMWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SemRCMWrapper>() }

    private fun createEmptyBundle(): Bundle = get()

    private fun getFile(filePath: String): File = get {
        parametersOf(filePath)
    }

    private fun getFileInfoBundle(filePath: String, containerId: Int): Bundle {
        // A null result from getFileInfo falls back to an empty Bundle from Koin, so callers never
        // get null here.
        return semRCMWrapper.getFileInfo(filePath, containerId) ?: createEmptyBundle()
    }

    override fun getLastModified(filePath: String, containerId: Int): Long {
        val fileInfoBundle = getFileInfoBundle(filePath, containerId)
        // Bundle.getLong returns 0 when the key is absent, so a missing or empty file info reads
        // as time 0.
        val lastModified = fileInfoBundle.getLong("last_modified_date")
        history.i(tag, "getLastModified() - filePath[$filePath], lastModified[$lastModified]")
        return lastModified
    }

    override fun updateLastModified(filePath: String, lastModified: Long) {
        history.i(tag, "updateLastModified() - filePath[$filePath], lastModified[$lastModified]")
        // The File is built by Koin with filePath as its parameter, and the log entry is written
        // before the change is attempted.
        getFile(filePath).setLastModified(lastModified)
    }
}
