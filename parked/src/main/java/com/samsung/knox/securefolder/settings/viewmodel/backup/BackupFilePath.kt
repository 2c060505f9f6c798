/*
 * Builds the paths used by Secure Folder backup: source paths under the external storage directory
 * from SfwEnvironmentWrapper, and destination paths under a "Secure Folder" folder in Downloads.
 * Most values are lazy, so each is computed on first read and then cached for the object's
 * lifetime.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import android.os.Environment
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class BackupFilePath : KoinComponent {
    companion object {
        private const val OWNER_STORAGE = "/storage/emulated/0/"

        private const val ANDROID_DIRECTORY = "Android"
        private const val BACKUP_FILE_DIRECTORY = "backupfile"
        private const val CONTACT_BACKUP_FILE_NAME = "contactbackup.vcf"
        private const val DESTINATION_DEFAULT_PATH = "/mnt/sdcard/"
        private const val SECURE_FOLDER_DIRECTORY = "Secure Folder"
        private const val BACKUP_ZIP_FILE_TEMP_DIRECTORY = "knox_backup_file_dir"
    }

    private val sfwEnvironmentWrapper: SfwEnvironmentWrapper by inject()

    /**
     * Resolved once; every source path below is derived from it.
     */
    private val externalDirectory by lazy { sfwEnvironmentWrapper.getExternalStorageDirectory() }

    private val backupSourcePath by lazy {
        "${externalDirectory.absolutePath}${File.separator}"
    }
    val backupSourceDirectory by lazy { File(backupSourcePath) }

    private val backupAppDirectoryPath by lazy { "$backupSourcePath$ANDROID_DIRECTORY" }
    val backupGenericOtherDirectory by lazy { File("$backupSourcePath$BACKUP_FILE_DIRECTORY${File.separator}") }

    /**
     * Uses the fixed owner storage root, not externalDirectory.
     */
    val backupOwnerDestinationPath by lazy {
        "$OWNER_STORAGE${Environment.DIRECTORY_DOWNLOADS}${File.separator}$SECURE_FOLDER_DIRECTORY${File.separator}"
    }

    val contactBackupFilePath by lazy { "${backupGenericOtherDirectory.absolutePath}${File.separator}$CONTACT_BACKUP_FILE_NAME" }

    /**
     * Koin builds the stream from the contact file path and false.
     */
    fun getContactBackupFileOutputStream(): FileOutputStream = get { parametersOf(contactBackupFilePath, false) }

    /**
     * These are plain substring checks, so a path matches wherever either string appears in it.
     */
    fun isBackupDirectory(filePath: String) = filePath.contains(BACKUP_ZIP_FILE_TEMP_DIRECTORY) ||
            filePath.contains(backupAppDirectoryPath)

    @Throws(IOException::class)
    fun getDestinationFilePath(sourceFile: File) =
        "$DESTINATION_DEFAULT_PATH${Environment.DIRECTORY_DOWNLOADS}${File.separator}$SECURE_FOLDER_DIRECTORY${File.separator}${sourceFile.canonicalPath.replaceFirst(backupSourcePath, "")}"

    fun getBackupFileDirectoryPath() =
        "${externalDirectory.absolutePath}" +
                "${File.separator}${Environment.DIRECTORY_DOWNLOADS}" +
                "${File.separator}$SECURE_FOLDER_DIRECTORY"
}
