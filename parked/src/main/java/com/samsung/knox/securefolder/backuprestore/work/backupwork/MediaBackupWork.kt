/*
 * Collects metadata for the media files selected for backup and reports it through a callback.
 * startBackup narrows the selection to the four media types and queries the media store for them.
 * backupMediaFile then walks the cursor, skipping missing files, empty files and files already
 * under the backup directory. For each file it keeps, it adds a JSON record and adds the file's
 * size to a running total. The list and total are instance fields that are never cleared, so a
 * second startBackup on the same instance adds to the earlier results.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.database.Cursor

import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.util.MediaStoreUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

@Suppress("UNCHECKED_CAST")
class MediaBackupWork(
    private val selectedItem: List<SmartSwitchContentType>,
    private val callback: BackupWork.Callback,
) : BackupWork, KoinComponent {

    private val tag = this::class.java.simpleName

    private val history by inject<History>(named("backupRestoreHistory"))
    private val mediaStoreUtil by inject<MediaStoreUtil>()
    private val fileUtil by inject<BackupRestoreFileUtil>()

    private val backupRestorePath = BackupRestorePath()

    /**
     * Sum of the _size values of every kept file; for example, files of 100 and 250 give 350.
     */
    private var totalBackupSize: Long = 0L

    private val backupMediaFiles = arrayListOf<JSONObject>()

    override suspend fun startBackup(path: String): Boolean {
        val mediaTypes = filterMediaBackupItem()
        // Returning true here skips callback.result entirely, so the caller gets no result object
        // when no media type was selected.
        if (mediaTypes.isEmpty()) {
            history.d(tag, "startBackup: media item is not selected. do not backup.")
            return true
        }

        // use closes the cursor on the early return as well. A null cursor and an empty one are
        // treated alike, and both skip callback.result.
        mediaStoreUtil.queryMedia(mediaTypes).use {
            if (it != null && it.count > 0) {
                backupMediaFile(it)
            } else {
                history.d(tag, "startBackup: no media files. do not backup.")
                return true
            }
        }

        // The cast works because backupMediaFiles is an ArrayList at runtime. That unchecked cast
        // is what the class-level UNCHECKED_CAST suppression covers.
        callback.result(totalBackupSize, backupMediaFiles as ArrayList<Any>)
        return true
    }

    private fun backupMediaFile(cursor: Cursor) {
        history.d(tag, "backupMediaFile: media files backup starts")

        while (cursor.moveToNext()) {
            val filePath: String = cursor.getString(cursor.getColumnIndex("_data"))

            // Existence is checked before the size is read, so a row whose file is gone is never
            // sized or counted.
            if (!fileUtil.isExistFile(filePath)) {
                history.d(tag, "backupMediaFile: not exist file. $filePath")
                continue
            }

            val fileSize = cursor.getLong(cursor.getColumnIndex("_size"))

            if (!needToBackup(filePath, fileSize)) continue

            buildFileItemJson(cursor, filePath, fileSize)

            totalBackupSize += fileSize
        }

        history.d(tag, "backupMediaFile: Total Backup Size: $totalBackupSize")
    }

    private fun buildFileItemJson(cursor: Cursor, filePath: String, fileSize: Long) {
        // The record carries a content URI built from the row's _id, while the file path is
        // reduced by getMediaRelativePath for the filepath key.
        val mediaUri = mediaStoreUtil.buildNewUri(cursor.getLong(cursor.getColumnIndex("_id")))
        val mediaRelativePath = mediaStoreUtil.getMediaRelativePath(filePath)
        val displayName: String = cursor.getString(cursor.getColumnIndex("_display_name"))
        val mimeType: String = cursor.getString(cursor.getColumnIndex("mime_type"))

        val item = JSONObject()
        try {
            item.put("URI", mediaUri)
            item.put("filepath", mediaRelativePath)
            item.put("filename", displayName)
            item.put("mime-type", mimeType)
            item.put("size", fileSize)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        backupMediaFiles.add(item)

        history.d(tag, "buildFileItemJson: Media type: $mimeType, Size: $fileSize")
    }

    private fun needToBackup(filePath: String, fileSize: Long): Boolean {
        // This is a substring match, so any path that contains the backup directory string
        // anywhere counts as inside it.
        val insideBackupFolder = filePath.contains(backupRestorePath.smartSwitchBackupDirectory)
        val hasNoSize = fileSize == 0L
        history.d(tag,
            "needToBackup: already in backup folder?[$insideBackupFolder] empty file?[$hasNoSize] $filePath")
        return !insideBackupFolder && !hasNoSize
    }

    /**
     * Keeps only the four media types, in selection order; any other type is dropped. Duplicates
     * in selectedItem stay duplicated, and an empty result ends startBackup early.
     */
    private fun filterMediaBackupItem(): List<SmartSwitchContentType> {
        val mediaItems = arrayListOf<SmartSwitchContentType>()
        for (item in selectedItem) {
            when (item) {
                SmartSwitchContentType.MEDIA_IMAGE -> mediaItems.add(SmartSwitchContentType.MEDIA_IMAGE)
                SmartSwitchContentType.MEDIA_VIDEO -> mediaItems.add(SmartSwitchContentType.MEDIA_VIDEO)
                SmartSwitchContentType.MEDIA_AUDIO -> mediaItems.add(SmartSwitchContentType.MEDIA_AUDIO)
                SmartSwitchContentType.MEDIA_DOCS -> mediaItems.add(SmartSwitchContentType.MEDIA_DOCS)
                else -> {}
            }
        }
        return mediaItems
    }

}
