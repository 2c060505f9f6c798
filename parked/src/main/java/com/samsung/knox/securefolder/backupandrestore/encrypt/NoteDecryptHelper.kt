/*
 * Sends every decrypted note to one fixed file, sdoc.bk in the cloud cache note folder, and
 * ignores the given path.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath

class NoteDecryptHelper : DecryptHelper() {

    private val backupRestorePath = BackupRestorePath()

    override fun getDestinationPath(decryptFilePath: String): String =
        "${backupRestorePath.cloudCacheNotePath}sdoc.bk"
}
