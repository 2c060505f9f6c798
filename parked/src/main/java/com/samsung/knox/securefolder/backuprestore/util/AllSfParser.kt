/*
 * Walks a JSON array of backup entries, each with a "filepath", a "size" and an optional
 * "mime-type", and moves each file from under backupPath into an internal temp or cache folder.
 * parse calls parseFileInfo for every index; that method rejects any path with a ".." segment and
 * then sends the entry to the media, app or backup handler by a substring of its path. Each
 * handler rewrites the path prefix, checks that the result stays inside its target folder, moves
 * the file through fileMover, and appends a RestoreFile. The listener hears once for each entry
 * that succeeds, and restoreFiles is a field, so repeated parse calls keep adding to the same
 * list.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.webkit.MimeTypeMap

import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.RestoreFile
import com.samsung.knox.securefolder.debug.dump.History

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AllSfParser(private val backupPath: String,
                  private val allContents: JSONArray,
                  private val listener: Listener): KoinComponent {

    interface Listener {
        fun onSuccess()
    }

    private val tag = AllSfParser::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val backupRestorePath: BackupRestorePath = BackupRestorePath()
    private val fileMover: BackupRestoreFileMover by inject()

    private val restoreFiles = arrayListOf<RestoreFile>()

    fun parse(): ArrayList<RestoreFile> {
        val size = allContents.length()
        if (size > 0) {
            // A failed entry is only logged; the loop goes on with the next index.
            repeat(size) { index ->
                if (parseFileInfo(index)) {
                    history.d(tag, "succeed to parse and move file.")
                    listener.onSuccess()
                } else {
                    history.e(tag, "failed to parse or move a back up file")
                }
            }
        }

        return restoreFiles
    }

    private fun parseFileInfo(index: Int): Boolean {
        val jsonObject = allContents.optJSONObject(index) ?: return false
        val relativePath = jsonObject.optString("filepath")
        // Splitting on both separators catches traversal written either way, so "/FILES/../x" or
        // "/FILES\..\x" is refused before any path is built.
        if (relativePath.split('/', '\\').any { it == ".." }) {
            history.e(tag, "invalid file path: $relativePath")
            return false
        }
        val filePath = backupPath + relativePath

        // Order matters: "/BACKUP/APP/a.apk" contains both "/APP/" and "/BACKUP", and because
        // "/APP/" is tested first it goes to parseAppFiles and is typed as an APK.
        return if (relativePath.contains("/FILES")) {
            parseMediaFiles(jsonObject, relativePath, filePath)
        } else if (relativePath.contains("/APP/")) {
            parseAppFiles(jsonObject, relativePath, filePath)
        } else if (relativePath.contains("/BACKUP")) {
            parseBackupFiles(jsonObject, relativePath, filePath)
        } else {
            false
        }
    }

    private fun parseMediaFiles(jsonObject: JSONObject, relativePath: String, filePath: String): Boolean {
        history.d(tag, "start parsing media files")
        // Every "/FILES/" in the path is replaced by the temp folder path, so "/FILES/DCIM/a.jpg"
        // becomes that folder followed by "DCIM/a.jpg".
        val destFilePath = relativePath.replace("/FILES/", backupRestorePath.getInternalTempPath())
        if (!isInsideFolder(destFilePath, backupRestorePath.getInternalTempPath())) {
            history.e(tag, "invalid media file path: $relativePath")
            return false
        }
        // A nonzero result from the mover counts as failure, and no RestoreFile is recorded for
        // it.
        if (fileMover.moveFilesFromOwnerToSecureFolder(filePath, destFilePath) != 0) {
            history.e(tag, "failed to move media file. path: $filePath")
            return false
        }

        val category: String = getCategory(jsonObject, destFilePath)
        val restoreFile = RestoreFile(
            type = category,
            path = destFilePath,
            size = jsonObject.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add media restore file - $restoreFile")
        return true
    }

    /**
     * Both paths are normalized first, so with base "/t", "/t/../x" becomes "/x" and fails;
     * appending the separator also makes "/tX/a" fail while "/t/a" passes.
     */
    private fun isInsideFolder(path: String, base: String): Boolean {
        val basePath = File(base).normalize().path
        val target = File(path).normalize().path
        return target == basePath || target.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    private fun getCategory(jsonObject: JSONObject, destFilePath: String): String {
        val mimeType = getMimeType(jsonObject, destFilePath)
        // Uppercasing with a fixed English locale keeps the result the same whatever the device
        // locale is.
        return get<MediaStoreUtil>().getMediaCategory(mimeType.uppercase(Locale.ENGLISH), destFilePath)
    }

    private fun getMimeType(jsonObject: JSONObject, destFilePath: String) : String {
        var mimeType: String = jsonObject.optString("mime-type")
        // The extension lookup is used only when the entry has no mime type or an empty one.
        if (mimeType.isEmpty()) {
            mimeType = getMimeTypeFromExtension(destFilePath)
        }
        history.d(tag, "mime type is $mimeType")

        return mimeType
    }


    private fun getMimeTypeFromExtension(path: String): String {
        // If MimeTypeMap knows no type for the extension, the result is "", and that value is what
        // reaches getCategory.
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(path, "UTF-8"))
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }

    private fun parseAppFiles(jsonObject: JSONObject, relativePath: String, filePath: String): Boolean {
        // App entries always get the APK content type, whatever the file name is.
        val destFilePath = relativePath.replace("/BACKUP/APP/", backupRestorePath.getInternalCloudTempCachePath())
        if (!isInsideFolder(destFilePath, backupRestorePath.getInternalCloudTempCachePath())) {
            history.e(tag, "invalid apps file path: $relativePath")
            return false
        }
        if (fileMover.moveFilesFromOwnerToSecureFolder(filePath, destFilePath) != 0) {
            history.e(tag, "failed to move apps file. path: $filePath")
            return false
        }

        val restoreFile = RestoreFile(
            type = SmartSwitchContentType.APP_APK.getType(),
            path = destFilePath,
            size = jsonObject.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add apps restore file - $restoreFile")
        return true
    }

    private fun parseBackupFiles(jsonObject: JSONObject, relativePath: String, filePath: String): Boolean {
        val destFilePath = relativePath.replace("/BACKUP/", backupRestorePath.getInternalCloudTempCachePath())
        if (!isInsideFolder(destFilePath, backupRestorePath.getInternalCloudTempCachePath())) {
            history.e(tag, "invalid backup file path: $relativePath")
            return false
        }
        if (fileMover.moveFilesFromOwnerToSecureFolder(filePath, destFilePath) != 0) {
            history.e(tag, "failed to move backup file. path: $filePath")
            return false
        }

        // The type comes from the destination path; when it is unknown, the entry fails even
        // though the file has already been moved.
        val type = try {
            SmartSwitchContentType.get(destFilePath).getType()
        } catch (e: IllegalArgumentException) {
            history.e(tag, "failed to move backup file because unknown type. path: $filePath")
            return false
        }

        val restoreFile = RestoreFile(
            type = type,
            path = destFilePath,
            size = jsonObject.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add apps restore file - $restoreFile")
        return true
    }
}
