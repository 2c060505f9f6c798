/*
 * Reads a file's last-modified time from the file info that SfwSemRCMWrapper returns for a path
 * and container, and writes a new time onto a File that Koin builds from the path. Both operations
 * log to the History instance registered under the remoteContentHistory qualifier, so reads and
 * updates appear in one trail.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Bundle
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileLastModificationImpl : KoinComponent, FileLastModification {

    companion object {
        private const val REMOTE_CONTENT_HISTORY = "remoteContentHistory"
        private const val LAST_MODIFIED_TIME = "last_modified_date"
    }

    private val tag = this.javaClass.simpleName

    private val history: History by inject(named(REMOTE_CONTENT_HISTORY))

    private val sfwSemRCMWrapper: SfwSemRCMWrapper by inject()

    override fun getLastModified(filePath: String, containerId: Int): Long {
        // When the wrapper returns null, a Bundle supplied by Koin is used instead; if that Bundle
        // has no last_modified_date entry, getLong returns 0 and no exception is raised.
        return getFileInfoBundle(filePath, containerId).getLong(LAST_MODIFIED_TIME)
            .also {
                history.i(tag, "getLastModified() - filePath[$filePath], lastModified[$it]")
            }
    }

    private fun getFileInfoBundle(filePath: String, containerId: Int): Bundle =
        sfwSemRCMWrapper.getFileInfo(filePath, containerId) ?: createEmptyBundle()

    private fun createEmptyBundle(): Bundle = get()

    override fun updateLastModified(filePath: String, lastModified: Long) {
        history.i(tag, "updateLastModified() - filePath[$filePath], lastModified[$lastModified]")
        // The entry is logged before the write, and the Boolean from setLastModified is not
        // checked, so this returns normally whether or not the time changed.
        getFile(filePath).setLastModified(lastModified)
    }

    private fun getFile(filePath: String): File = get { parametersOf(filePath) }

}
