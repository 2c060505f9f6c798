/*
 * Reports whether data exists by checking contacts first and then scanning the external storage
 * root. hasContactData counts contact rows linked to accounts with the selection's account name.
 * hasFileData walks the directory tree recursively and returns true at the first non-empty file it
 * does not skip. The paths are computed at construction from the injected environment wrapper, so
 * that wrapper must be resolvable when the object is created.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallFileUtilImpl : UninstallFileUtil, KoinComponent {
    private val tag = this::class.java.simpleName

    val context by inject<Context>()
    val history by inject<History>(named("applicationHistory"))
    private val sfwEnvironmentWrapper by inject<SfwEnvironmentWrapper>()

    /**
     * Reading the path during construction triggers the lazy inject; for a root of
     * "/storage/emulated/0", backupSourcePath becomes "/storage/emulated/0/" and backupAppDirUser
     * becomes "/storage/emulated/0/Android".
     */
    private val externalStorageDirectory = sfwEnvironmentWrapper.getExternalStorageDirectory().absolutePath
    private val backupSourcePath = "$externalStorageDirectory${File.separator}"
    private val backupAppDirUser = "${backupSourcePath}Android"

    companion object {
        private const val CONTACTS_URI = "content://com.android.contacts/contacts"
        private const val CONTACTS_SELECTION = "link_accounts=(select _id from " +
            "accounts where account_name=\"vnd.sec.contact.phone\")"

        private const val BACKUP_ZIP_FILE_DIR_TEMP = "knox_backup_file_dir"
    }

    override fun hasSecureFolderData(): Boolean {
        // Short-circuits, so the file scan runs only when the contacts query finds no rows.
        return hasContactData() || hasFileData(File(backupSourcePath))
    }

    private fun hasFileData(fileSource: File): Boolean {
        // listFiles gives null for a non-directory or an I/O error, and that case counts as no
        // data.
        val fileArray = fileSource.listFiles()
        if (fileArray != null && fileArray.isNotEmpty()) {
            for (file in fileArray) {
                try {
                    val filePath = file.canonicalPath
                    val fileName = file.name

                    // Since && binds tighter than ||, three cases are skipped: paths containing
                    // the temp backup directory name, paths under the Android prefix, and hidden
                    // names other than .nomedia (compared case-insensitively).
                    if (filePath.contains(BACKUP_ZIP_FILE_DIR_TEMP) ||
                        filePath.startsWith(backupAppDirUser) ||
                        fileName.startsWith(".") && !fileName.equals(".nomedia", ignoreCase = true)
                    ) {
                        continue
                    }
                } catch (e: Exception) {
                    history.e(tag, "hasFileData exception : ${e.message}")
                }

                if (file.isDirectory) {
                    try {
                        // A directory ends its iteration here: true if anything below it holds
                        // data, otherwise the loop moves on without a length check.
                        if (hasFileData(file)) {
                            return true
                        }
                        continue
                    } catch (e: Exception) {
                        history.e(tag, "hasFileData exception : ${e.message}")
                    }
                }

                try {
                    // Zero-length files, for example an empty .nomedia, do not count as data.
                    if (file.length() > 0) {
                        return true
                    }
                } catch (e: Exception) {
                    history.e(tag, "hasFileData exception : ${e.message}")
                }
            }
        }

        return false
    }

    private fun hasContactData(): Boolean {
        val cursor =
            context.contentResolver.query(
                Uri.parse(CONTACTS_URI),
                arrayOf("lookup"),
                CONTACTS_SELECTION,
                null,
                null
            )
        // use closes the cursor; the inner return leaves the function directly with the row check,
        // and a null cursor gives false.
        return cursor?.use { c ->
            return c.count > 0
        } ?: false
    }
}
