/*
 * Builds the file locations used for backup data, rooted at the external storage directory that
 * EnvironmentWrapper reports through Koin. Every path is built on first use, or on each read for
 * backupFileDirectoryPath, by appending fixed folder names to that root. getDestinationFilePath
 * moves a file under the root onto the same relative path inside a Downloads "Secure Folder"
 * directory under /mnt/sdcard. The contact backup file sits in the "backupfile" folder, and its
 * output stream comes from a Koin definition named "fromFile".
 */
package com.samsung.knox.settings.securefolder.helper.backup

import android.os.Environment

import com.samsung.knox.common.reflection.android.EnvironmentWrapper

import java.io.File
import java.io.FileOutputStream

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupFilePath : KoinComponent {

    private val environmentWrapper: EnvironmentWrapper by lazy { getKoin().get() }
    private val externalDirectory: File by lazy { environmentWrapper.externalStorageDirectory }

    /**
     * Ends with a separator so the prefix that getDestinationFilePath strips leaves a relative
     * remainder, e.g. root "/storage/emulated/0" gives "/storage/emulated/0/".
     */
    private val backupSourcePath: String by lazy {
        "${externalDirectory.absolutePath}${File.separator}"
    }

    /**
     * Has no trailing separator, so any path that merely contains "<root>/Android" matches in
     * isBackupDirectory, e.g. "/storage/emulated/0/Android/data/x".
     */
    private val backupAppDirectoryPath: String by lazy {
        "$backupSourcePath$BACKUP_DIR_NAME_APP_PATH"
    }

    val backupSourceDirectory: File by lazy { File(backupSourcePath) }

    val backupGenericOtherDirectory: File by lazy {
        File("${backupSourcePath}${BACKUP_DIR_NAME_BASE}${File.separator}")
    }

    /**
     * Uses a fixed owner-storage prefix instead of externalDirectory, so it does not follow a
     * different root.
     */
    val backupOwnerDestinationPath: String by lazy {
        "${BACKUP_DIR_NAME_OWNER_PATH}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${BACKUP_DIR_NAME}${File.separator}"
    }

    fun getDestinationFilePath(sourceFile: File): String {
        val destinationDir =
            "${BACKUP_DIR_NAME_SDCARD_PATH}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${BACKUP_DIR_NAME}${File.separator}"
        // The example "/storage/emulated/0/backupfile/contactbackup.vcf" gives
        // "/mnt/sdcard/Download/Secure Folder/backupfile/contactbackup.vcf"; if the canonical path
        // does not start with the root, nothing is stripped and the whole path is appended.
        return destinationDir + sourceFile.canonicalPath.replace(backupSourcePath, "")
    }

    /**
     * Worked out again on each read and has no trailing separator.
     */
    val backupFileDirectoryPath: String
        get() {
            return externalDirectory.absolutePath +
                    File.separator +
                    Environment.DIRECTORY_DOWNLOADS +
                    File.separator +
                    BACKUP_DIR_NAME
        }

    val contactBackupFile: File by lazy {
        File("${backupGenericOtherDirectory.absolutePath}${File.separator}${BACKUP_CONTACTS_FILE_NAME}")
    }

    /**
     * A plain substring test on the given string, so a match anywhere counts.
     */
    fun isBackupDirectory(filePath: String): Boolean =
        filePath.contains(BACKUP_DIR_NAME_KNOX) || filePath.contains(
            backupAppDirectoryPath
        )

    /**
     * Every call returns a new stream, which the caller must close.
     */
    fun getContactBackupFileOutputStream(): FileOutputStream {
        return get(named("fromFile")) { parametersOf(contactBackupFile) }
    }

    companion object {
        private const val BACKUP_DIR_NAME = "Secure Folder"
        private const val BACKUP_DIR_NAME_APP_PATH = "Android"
        private const val BACKUP_DIR_NAME_BASE = "backupfile"
        private const val BACKUP_DIR_NAME_KNOX = "knox_backup_file_dir"
        private const val BACKUP_DIR_NAME_OWNER_PATH = "/storage/emulated/0/"
        private const val BACKUP_DIR_NAME_SDCARD_PATH = "/mnt/sdcard/"
        private const val BACKUP_CONTACTS_FILE_NAME = "contactbackup.vcf"
    }
}
