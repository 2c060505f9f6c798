/*
 * Turns a JSON array of backup entries into RestoreFile records and moves each listed file into a
 * temp path. parse walks the array in order, and parseFileInfo routes each entry by its filepath
 * to the media, app or generic backup handler. Each handler moves the file first, then records it
 * in the shared restoreFiles list, and parse reports every success to the listener.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.webkit.MimeTypeMap

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.common.debug.dump.History

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class AllSfParserImpl(
    private val backupPath: String,
    private val allContents: JSONArray,
    private val listener: AllSfParserListener
): KoinComponent, AllSfParser {
    private val tag = javaClass.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get (qualifier = named("backupRestoreHistory"))
    }

    private val backupRestorePath: BackupRestorePath = BackupRestorePath()

    private val fileMover: BackupRestoreFileMover by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * This list is never cleared and parse returns this same instance, so a second call appends
     * its entries to those of the first.
     */
    private val restoreFiles: ArrayList<RestoreFile> = arrayListOf()

    private fun getCategory(mediaInfo: JSONObject, destFilePath: String): String {
        val mimeType = getMimeType(mediaInfo, destFilePath)
        // The MIME type is uppercased with Locale.ENGLISH so the result does not depend on the
        // device locale, for example the Turkish dotted I.
        val mediaType = getKoin().get<MediaStoreUtil>().getMediaCategory(mimeType.uppercase(Locale.ENGLISH), destFilePath)
        return mediaType
    }

    private fun getMimeType(mediaInfo: JSONObject, destFilePath: String): String {
        var mimeType = mediaInfo.optString("mime-type")
        // optString returns an empty string for a missing key, and that triggers the extension
        // fallback.
        if (mimeType.isEmpty()) {
            mimeType = getMimeTypeFromExtension(destFilePath)
        }
        history.d(tag, "mime type is $mimeType")
        return mimeType
    }

    private fun getMimeTypeFromExtension(path: String): String {
        // The path is URL-encoded first because getFileExtensionFromUrl returns an empty string
        // for names that contain characters such as spaces. The method yields "" when the
        // extension has no known type.
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(path, "UTF-8"))
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }

    private fun parseAppFiles(fileInfo: JSONObject, filePath: String, fullPath: String): Boolean {
        // For example, "/BACKUP/APP/a.apk" becomes the cloud temp cache path followed by "a.apk";
        // replace acts on every occurrence of the pattern.
        val destFilePath = filePath.replace("/BACKUP/APP/", backupRestorePath.internalCloudTempCachePath)
        // Any nonzero return from the mover counts as failure, so the entry is skipped and nothing
        // is added.
        if (fileMover.moveFilesFromMainUserToSecureFolder(fullPath, destFilePath) != 0) {
            history.e(tag, "failed to move apps file. path: $fullPath")
            return false
        }
        // size must be a decimal string: optString gives "" when the key is missing, and toLong
        // then throws NumberFormatException, which escapes parse.
        val restoreFile = RestoreFile(
            category = SmartSwitchContentType.Apk.type,
            filePath = destFilePath,
            size = fileInfo.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add apps restore file - $restoreFile")
        return true
    }

    private fun parseBackupFiles(fileInfo: JSONObject, filePath: String, fullPath: String): Boolean {
        val destFilePath = filePath.replace("/BACKUP/", backupRestorePath.internalCloudTempCachePath)
        if (fileMover.moveFilesFromMainUserToSecureFolder(fullPath, destFilePath) != 0) {
            history.e(tag, "failed to move backup file. path: $fullPath")
            return false
        }

        // SmartSwitchContentType.get throws IllegalArgumentException for a path it cannot
        // classify; the return inside catch then leaves the method with false.
        val category: String = try {
            SmartSwitchContentType.get(destFilePath).type
        } catch (e: IllegalArgumentException) {
            history.e(tag, "failed to move backup file because unknown type. path: $fullPath")
            return false
        }

        val restoreFile = RestoreFile(
            category = category,
            filePath = destFilePath,
            size = fileInfo.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add apps restore file - $restoreFile")
        return true
    }

    // Media files are checked first; app files live under /BACKUP/APP/, so they are checked before other backup files.
    private fun parseFileInfo(index: Int): Boolean {
        // An element that is not an object yields null from optJSONObject, and the entry counts as
        // a failure.
        val fileInfo = allContents.optJSONObject(index) ?: return false
        val filePath = fileInfo.optString("filepath")
        // Any segment exactly equal to ".." rejects the entry before a full path is built. For
        // example, "/BACKUP/../x" splits into "", "BACKUP", ".." and "x".
        if (hasParentSegment(filePath)) {
            history.e(tag, "invalid file path. path: $filePath")
            return false
        }
        // This is plain concatenation with no separator added: "/src" + "/BACKUP/APP/a.apk" gives
        // "/src/BACKUP/APP/a.apk".
        val fullPath = backupPath + filePath

        // The checks are case-sensitive: "/BACKUP/FILES/p.jpg" goes to media, "/BACKUP/APP/a.apk"
        // goes to apps, "/BACKUP/x" goes to backup, and anything else returns false.
        if (filePath.contains("/FILES", false)) {
            return parseMediaFiles(fileInfo, filePath, fullPath)
        }
        if (filePath.contains("/APP/", false)) {
            return parseAppFiles(fileInfo, filePath, fullPath)
        }
        if (filePath.contains("/BACKUP", false)) {
            return parseBackupFiles(fileInfo, filePath, fullPath)
        }
        return false
    }

    private fun hasParentSegment(path: String): Boolean =
        path.split('/').any { it == ".." }

    private fun parseMediaFiles(fileInfo: JSONObject, filePath: String, fullPath: String): Boolean {
        history.d(tag, "start parsing media files")
        val destFilePath = filePath.replace("/FILES/", backupRestorePath.internalTempPath)
        if (fileMover.moveFilesFromMainUserToSecureFolder(fullPath, destFilePath) != 0) {
            history.e(tag, "failed to move media file. path: $fullPath")
            return false
        }
        // The category comes from the entry's mime-type, or from the destination's extension when
        // mime-type is empty.
        val category = getCategory(fileInfo, destFilePath)
        val restoreFile = RestoreFile(
            category = category,
            filePath = destFilePath,
            size = fileInfo.optString("size").toLong()
        )
        restoreFiles.add(restoreFile)
        history.d(tag, "add media restore file - $restoreFile")
        return true
    }

    override fun parse(): ArrayList<RestoreFile> {
        val size = allContents.length()
        // A failed entry is only logged and skipped, and onSuccess fires once for each entry that
        // succeeded.
        for(i in 0 until size) {
            val result = parseFileInfo(i)
            if (result) {
                history.d(tag, "succeed to parse and move file.")
                listener.onSuccess()
            } else {
                history.e(tag, "failed to parse or move a back up file")
            }
        }
        return restoreFiles
    }
}
