/*
 * Declares one suspending operation with no arguments or result, so it must be called from a
 * coroutine.
 */
package com.samsung.knox.common.helper

interface FolderIconUpdater {
    suspend fun updateFolderIcon()
}
