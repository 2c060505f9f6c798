/*
 * Callback raised periodically while chunked moves make progress.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

interface BackupRestoreFileMoverListener {
    fun onChunkMoved()
}
