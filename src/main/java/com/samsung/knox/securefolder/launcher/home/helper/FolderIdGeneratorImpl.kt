/*
 * Generates folder ids from the current clock and checks each candidate against the repository
 * until an unused one appears. It retries up to 100 times before giving up.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class FolderIdGeneratorImpl : FolderIdGenerator, KoinComponent {

    private val tag = FolderIdGeneratorImpl::class.java.simpleName
    private val history by inject<History>(named("launcherHistory"))
    private val repositoryUtil by inject<RepositoryUtil>()
    private val systemWrapper by inject<SystemWrapper>()

    companion object {
        private const val START_DATE = 1672531200L
    }

    private fun getNewFolderId(): Int {
        // Derive the folder id from the current time, keeping only the low 31 bits
        val currentTime = systemWrapper.currentTimeMillis()
        // Shifting right by 3 divides by 8 first; for example, a difference of 1000 gives 125. The
        // mask keeps the result between 0 and 2147483647, so toInt is never negative.
        val elapsedTime = ((currentTime - START_DATE) ushr 3
            shl 33 ushr 33).toInt()

        history.i(tag, "getLastParentId() - currentTime[$currentTime], folderId[$elapsedTime]")
        return elapsedTime
    }

    override suspend fun getNextFolderId(): Int {
       for (i in 0 until 100) { // trying max 100 times
           val folderId = getNewFolderId()
           // A null item means no entry has this id. Calls made within the same 8 ms produce the
           // same candidate.
           repositoryUtil.getItem(folderId) ?: run {
               history.i(tag, "getNextFolderId() - folderId[$folderId]")
               return folderId
           }
       }
        // Reached only if all 100 candidates are already taken.
        throw IllegalStateException("getNextFolderId() - can't create folder id")
    }
}
