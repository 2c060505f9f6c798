/*
 * Declares one suspend call that refreshes folder icons from a coroutine.
 */
package com.samsung.knox.securefolder.common.helper.launcher

interface FolderIconUpdater {
    suspend fun updateFolderIcon()
}
