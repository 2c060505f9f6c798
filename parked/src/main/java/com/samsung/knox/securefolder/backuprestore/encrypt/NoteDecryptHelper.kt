/*
 * Sends every decrypted note to one fixed file, sdoc.bk, under the cloud cache note path.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath

class NoteDecryptHelper : DecryptHelper() {

    private val backupRestorePath = BackupRestorePath()
    override fun getDestinationPath(decryptFilePath: String): String {
        // The argument is unused, so each call returns the same path.
        return backupRestorePath.getCloudCacheNotePath() + "sdoc.bk"
    }
}
