/*
 * Generates folder ids from the current time and checks each one against stored items.
 * getNextFolderId derives a candidate from the clock and looks it up through RepositoryUtil. It
 * returns the first candidate with no matching item and throws IllegalStateException after 100
 * failed tries.
 */
package com.samsung.knox.launcher.home.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.java.SystemWrapper
import com.samsung.knox.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FolderIdGeneratorImpl : FolderIdGenerator, KoinComponent {

    private val tag = FolderIdGeneratorImpl::class.java.simpleName
    private val history: History by inject(qualifier = named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()
    private val systemWrapper: SystemWrapper by inject()
    private fun getNewFolderId(): Int {
        val currentTime = systemWrapper.currentTimeMillis()
        // Keeps the low 31 bits of the shifted time offset, so the id is never negative
        val folderId = (((currentTime - 1672531200L) ushr 3 shl 33) ushr 33).toInt()
        history.i(tag, "getLastParentId() - currentTime[$currentTime], folderId[$folderId]")
        return folderId
    }

    override suspend fun getNextFolderId(): Int {
        var folderId = 0
        // The labelled run lets a free id leave both the repeat and this block, which skips the
        // throw below.
        run repeatBlock@{
            repeat(MAX_TRY_COUNT) {
                folderId = getNewFolderId()
                val exist = repositoryUtil.getItem(folderId)
                if (exist == null) {
                    return@repeatBlock
                }
            }
            throw IllegalStateException("getNextFolderId() - can't create folder id")
        }
        history.i(tag, "getNextFolderId() - folderId[$folderId]")
        return folderId
    }

    companion object {
        private const val MAX_TRY_COUNT = 100
    }
}
