/*
 * Writes a file's last-modified time locally and reads the last-modified date of a file in a given
 * container through SemRCMWrapper, logging each call to the remote-content history. Reads go
 * through getFileInfoBundle, which replaces a null result with a Bundle obtained from Koin, so
 * callers always receive a Bundle.
 */
package com.samsung.knox.securefolder.common.util.file

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

class FileLastModificationImpl: FileLastModification, KoinComponent {
    private val tag: String = "FileLastModificationImpl"
    private val history by inject<History>(named("remoteContentHistory"))

    private val semRCMWrapper by inject<SemRCMWrapper>()

    private fun getFileInfoBundle(filePath: String, containerId: Int): Bundle {
        val fileInfo: Bundle? = semRCMWrapper.getFileInfo(filePath, containerId)
        if (fileInfo == null) {
            return getKoin().get<Bundle>()
        } else {
            return fileInfo
        }
    }

    override fun updateLastModified(
        filePath: String,
        lastModified: Long
    ) {
        history.i(tag, "updateLastModified() - filePath[$filePath], lastModified[$lastModified]")
        // The File is obtained from Koin, built with filePath as its parameter.
        val file = get<File> { parametersOf(filePath) }
        file.setLastModified(lastModified)
    }

    override fun getLastModified(filePath: String, containerId: Int): Long {
        val bundleGetFileInfo = getFileInfoBundle(filePath, containerId)
        // Bundle.getLong returns 0 when the key is absent, for example in a fallback bundle that
        // lacks it.
        val lastModified = bundleGetFileInfo.getLong("last_modified_date")
        history.i(tag, "getLastModified() - filePath[$filePath], lastModified[$lastModified]")
        return lastModified
    }

}
