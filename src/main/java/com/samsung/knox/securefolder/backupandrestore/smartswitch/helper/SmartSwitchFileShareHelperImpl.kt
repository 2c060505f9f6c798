/*
 * Moves Smart Switch backup files between content URIs and the app's private files directory by
 * wrapping a FileShareHelper obtained from Koin. copyToSecureFolder parses URI strings and copies
 * their content into the restore directory, while moveToSmartSwitch hands the backup directory and
 * one URI to the helper's move. Both switch to the IO dispatcher, log URIs only after masking them
 * through SecureString, and turn IOException or IllegalArgumentException from the helper into
 * FileShareException with TransferFail. Both directories are created lazily on first read, and
 * deleteBackupDirectory removes them afterwards.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.util.security.SecureString
import fileshare.FileShareHelper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * backupVersion is read only when restoreDataFileDirectory is first accessed, so the restore
 * target is fixed once per instance.
 */
internal class SmartSwitchFileShareHelperImpl(
    backupVersion: Int,
) : SmartSwitchFileShareHelper, KoinComponent {
    private val context: Context by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val tag: String = "SmartSwitchFileShareHelperImpl"

    private val history: History by inject(
        qualifier = named("backupRestoreHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val secureString: SecureString by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val dispatcherProvider: DispatcherProvider by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val fileShareHelper: FileShareHelper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters = { parametersOf("SecureFolder") },
    )

    /**
     * Every directory path here is built by appending to this filesDir path; being lazy, the
     * context is not touched until a directory is first needed.
     */
    private val filesDirectoryPath: String by lazy {
        context.filesDir.absolutePath
    }

    /**
     * Resolves to "<filesDir>/SmartSwitch" and is created if missing on first read.
     */
    override val backupDataFileDirectory: File by lazy {
        "$filesDirectoryPath$DATA_FILE_DIR".createDirectory()
    }

    /**
     * Example: backupVersion 202000000 resolves to filesDir itself, while 201999999 resolves to
     * "<filesDir>/SmartSwitch", the same path as backupDataFileDirectory.
     */
    private val restoreDataFileDirectory: File by lazy {
        // Backups from version 202000000 on are restored directly into the files directory
        if (backupVersion >= 202000000) {
            // For these versions, deleteBackupDirectory does not delete filesDir itself, so the
            // app's other files in it stay.
            filesDirectoryPath.createDirectory()
        } else {
            "$filesDirectoryPath$DATA_FILE_DIR".createDirectory()
        }.also {
            history.i(tag, "restoreDataFileDirectory[${it.absolutePath}], backupVersion[$backupVersion]")
        }
    }

    override suspend fun copyToSecureFolder(uriStringList: List<String>) =
        withContext(dispatcherProvider.io) {
            // An empty list fails with TransferFail before anything is logged or copied.
            if (uriStringList.isNotEmpty()) {
                val uriList = uriStringList.map { uriString -> Uri.parse(uriString) }
                // The URIs are joined with lineToString and masked before they reach the history
                // log.
                history.i(tag, "copyToSecureFolder() - uriList[${secureString.replaceSecureString(uriList.lineToString())}]")
                copy(uriList)
            } else {
                throw FileShareException(SmartSwitchResultCode.TransferFail, "copyToSecureFolder() - uriStringList is empty!")
            }
        }

    override suspend fun moveToSmartSwitch(uriString: String) = withContext(dispatcherProvider.io) {
        // An empty string fails with TransferFail before it is parsed or logged.
        if (uriString.isNotEmpty()) {
            val uri = Uri.parse(uriString)
            history.i(tag, "moveToSmartSwitch() - uriList[${secureString.replaceSecureString(uri.toString())}]")
            move(uri)
        } else {
            throw FileShareException(SmartSwitchResultCode.TransferFail, "moveToSmartSwitch() - uriString is empty!")
        }
    }

    /**
     * Only IOException and IllegalArgumentException are converted to FileShareException; any other
     * exception from the helper propagates unchanged.
     */
    private fun copy(uriList: List<Uri>) {
        try {
            val fileCount = fileShareHelper.copy(
                uriList,
                restoreDataFileDirectory,
            )
            // fileCount is whatever the helper's copy returns and is only logged, not checked.
            history.i(tag, "copy() - fileCount[$fileCount], Success!")
        } catch (e: IOException) {
            throw FileShareException(SmartSwitchResultCode.TransferFail, "copy() - Occur IOException from FileShareHelper!")
        } catch (e: IllegalArgumentException) {
            throw FileShareException(SmartSwitchResultCode.TransferFail, "copy() - Occur IllegalArgumentException from FileShareHelper!")
        }
    }

    /**
     * Uses the same exception conversion as copy, but the source is backupDataFileDirectory rather
     * than the version-dependent restore directory.
     */
    private fun move(uri: Uri) {
        try {
            val fileCount = fileShareHelper.move(
                backupDataFileDirectory,
                uri,
            )
            history.i(tag, "move() - fileCount[$fileCount], Success!")
        } catch (e: IOException) {
            throw FileShareException(SmartSwitchResultCode.TransferFail, "move() - Occur IOException from FileShareHelper!")
        } catch (e: IllegalArgumentException) {
            throw FileShareException(SmartSwitchResultCode.TransferFail, "move() - Occur IllegalArgumentException from FileShareHelper!")
        }
    }

    override suspend fun deleteBackupDirectory() {
        withContext(dispatcherProvider.io) {
            // Reading these lazy properties creates the directory if it is missing, just before it
            // is deleted; filesDir itself is never deleted. A false result is only logged, never thrown.
            history.i(tag, "deleteBackupDirectory() - backupDataFileDirectory : return [${backupDataFileDirectory.deleteRecursively()}]")
            // The path comparison runs first, so when the restore directory is filesDir the &&
            // short-circuits, nothing is deleted and false is logged.
            history.i(tag, "deleteBackupDirectory() - restoreDataFileDirectory : return [${restoreDataFileDirectory.absolutePath != filesDirectoryPath && restoreDataFileDirectory.deleteRecursively()}]")
        }
    }

    /**
     * mkdir creates only the final path segment, and the File is returned whether or not mkdir
     * succeeded.
     */
    private fun String.createDirectory(): File {
        return this.createFile().also {
            if (!it.exists()) {
                it.mkdir()
            }
        }
    }

    /**
     * The File instance comes from Koin with the string as its parameter, so how it is constructed
     * depends on the File definition registered there.
     */
    private fun String.createFile() : File {
        return get { parametersOf(this) }
    }

    private companion object {
        /**
         * Has a leading slash because it is appended directly to the filesDir path.
         */
        const val DATA_FILE_DIR = "/SmartSwitch"
    }
}
