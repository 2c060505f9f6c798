/*
 * Callback that the file mover invokes as chunked copying makes progress.
 */
package com.samsung.knox.securefolder.backuprestore.util

interface BackupRestoreFileMoverListener {
    fun onChunkMoved()
}
