/*
 * Declares one suspending call, with no arguments, that refreshes folder icons.
 */
package com.samsung.knox.common.helper.launcher

interface FolderIconUpdater {
    suspend fun updateFolderIcon()
}
