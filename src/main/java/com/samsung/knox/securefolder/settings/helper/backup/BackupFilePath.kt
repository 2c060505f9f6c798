/*
 * Builds the file-system locations used by Secure Folder backup from the external storage
 * directory supplied by the injected EnvironmentWrapper. Most paths are lazy and chain off one
 * another: externalDirectory feeds backupSourcePath, which feeds the source, generic-other and
 * contact file locations. These are resolved on first access, so declaration order does not
 * matter. Destination paths are built under a "Secure Folder" folder in Downloads, with fixed
 * "/mnt/sdcard/" and "/storage/emulated/0/" roots rather than the injected directory.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import android.os.Environment
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BackupFilePath : KoinComponent {
    /**
     * Yields <external storage>/Download/Secure Folder with no trailing separator, as
     * Environment.DIRECTORY_DOWNLOADS is "Download".
     */
    fun getBackupFileDirectoryPath() =
        StringBuilder()
            .append(externalDirectory.absolutePath)
            .append(File.separator)
            .append(Environment.DIRECTORY_DOWNLOADS)
            .append(File.separator)
            .append("Secure Folder")
            .toString()

    /**
     * Koin builds the stream from the "fromFile" definition, passing contactBackupFile as its
     * parameter; the open mode is set by that definition.
     */
    fun getContactBackupFileOutputStream() =
        get<FileOutputStream>(named("fromFile")) { parametersOf(contactBackupFile) }

    /**
     * Kotlin's replaceFirst matches backupSourcePath literally, not as a regex, and canonicalPath
     * can throw IOException. For example, with source root "/storage/emulated/0/", the file
     * "/storage/emulated/0/DCIM/a.jpg" maps to "/mnt/sdcard/Download/Secure Folder/DCIM/a.jpg".
     */
    @Throws(IOException::class)
    fun getDestinationFilePath(sourceFile: File): String =
        StringBuilder()
            .append("/mnt/sdcard/")
            .append(Environment.DIRECTORY_DOWNLOADS)
            .append(File.separator)
            .append("Secure Folder")
            .append(File.separator)
            .append(
                sourceFile.canonicalPath
                    .replaceFirst(backupSourcePath, "")
            )
            .toString()

    /**
     * Plain substring checks, so a match can fall anywhere in the path, not only at its start.
     */
    fun isBackupDirectory(filePath: String): Boolean =
        filePath.contains("knox_backup_file_dir")
                || filePath.contains(backupAppDirectoryPath)

    /**
     * Gives <external>/Android with no trailing separator, so it also matches longer names that
     * begin with "Android".
     */
    private val backupAppDirectoryPath by lazy { backupSourcePath + ANDROID_DIRECTORY_NAME }

    private val environmentWrapper: EnvironmentWrapper by inject()

    private val externalDirectory: File by lazy { environmentWrapper.getExternalStorageDirectory() }
    /**
     * Ends with a separator, so removing it in getDestinationFilePath leaves a relative path.
     */
    private val backupSourcePath: String by lazy { externalDirectory.absolutePath + File.separator }

    val backupSourceDirectory: File by lazy { File(backupSourcePath) }

    val backupGenericOtherDirectory: File by lazy {
        File(backupSourcePath + BACKUP_GENERIC_OTHER_DIRECTORY + File.separator)
    }

    val backupOwnerDestinationPath: String by lazy {
        StringBuilder()
            .append("/storage/emulated/0/")
            .append(Environment.DIRECTORY_DOWNLOADS)
            .append(File.separator)
            .append("Secure Folder")
            .append(File.separator)
            .toString()
    }

    /**
     * Resolves to <external>/backupfile/contactbackup.vcf.
     */
    val contactBackupFile: File by lazy {
        File(
            backupGenericOtherDirectory.absolutePath
                    + File.separator
                    + CONTACT_BACKUP_FILENAME
        )
    }

    companion object {
        private const val BACKUP_GENERIC_OTHER_DIRECTORY = "backupfile"
        private const val CONTACT_BACKUP_FILENAME = "contactbackup.vcf"
        private const val ANDROID_DIRECTORY_NAME = "Android"
    }
}
