package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

/**
 * Interface(abstraction layer) for IO process of backup and restore
 */
interface BackupRestoreFileMover {

    /**
     * Copy files in [sourceFilePath] to [destFilePath].
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * @param overwrite [Boolean] If a file with the same name as the target file exists,
     *                  overwriting will take place only if this is true.
     **/
    fun copyFile(sourceFilePath: String, destFilePath: String, overwrite: Boolean)

    /**
     * Move all files and directories **in a Secure Folder** in [sourceFilePath] to [destFilePath].
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * **/
    fun moveFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ) : Int

    /**
     * Move all files and directories **in a Secure Folder** in [sourceFilePath] to
     * [destFilePath]. If destFilePath already exists,
     * all previous contents of this file will be deleted.
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * **/
    fun deleteAndMoveFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ) : Int

    /**
     * Copy all files and directories **in a Secure Folder** in [sourceFilePath] to [destFilePath].
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * **/
    fun copyFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ) : Int

    /**
     * Copy all files and directories **in a Secure Folder** in [sourceFilePath] to
     * [destFilePath]. If destFilePath already exists,
     * all previous contents of this file will be deleted.
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * **/
    fun deleteAndCopyFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ) : Int

    /**
     * Move all files and directories in [sourceFilePath]
     * **from main user to Secure Folder** to [destFilePath].
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * @param listener [BackupRestoreFileMoverListener] Listener to capture the progress of backup
     * **/
    fun moveFilesFromMainUserToSecureFolder(
        sourceFilePath: String,
        destFilePath: String,
        listener: BackupRestoreFileMoverListener? = null
    ): Int

    /**
     * Move all files and directories **from Secure Folder** in [sourceFilePath] to [destFilePath].
     *
     * @param sourceFilePath [String] Path of source files or directory
     * @param destFilePath [String] Path of destination files or directory
     * **/
    fun moveFilesFromSecureFolderToMainUser(sourceFilePath: String, destFilePath: String): Int
}
