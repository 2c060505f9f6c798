/*
 * Sends every decrypted note file to one fixed path, sdoc.bk in the cloud cache note folder,
 * whatever its source path.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath

class NoteDecryptHelper : DecryptHelper() {

    private val backupRestorePath = BackupRestorePath()

    override fun getDestinationPath(decryptFilePath: String): String {
        // No separator is added between the folder path and the file name.
        return backupRestorePath.cloudCacheNotePath + NOTE_FILENAME
    }

    companion object {
        private const val NOTE_FILENAME = "sdoc.bk"
    }
}
