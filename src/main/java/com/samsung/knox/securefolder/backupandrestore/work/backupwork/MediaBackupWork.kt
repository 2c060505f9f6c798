/*
 * Collects metadata for the selected media files and reports it, with the total byte count,
 * through the callback. It does not copy any files. startBackup keeps only the image, video, audio
 * and document selections and queries the media store for them. backupMediaFile then walks the
 * cursor, skipping rows that fail needToBackup, and buildFileItemJson turns each accepted row into
 * a JSON entry. Results build up in instance fields and are never reset, so each instance is meant
 * to run once. Every return path in startBackup yields true.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.database.Cursor
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class MediaBackupWork(private val selectedItem: List<SmartSwitchContentType>, private val callback: BackupWorkCallback) : KoinComponent, BackupWork {
    private val tag = "MediaBackupWork"

    private val history: History by lazy {
        getKoin().get(named("backupRestoreHistory"), null)
    }

    private val mediaStoreUtil: MediaStoreUtil by lazy {
        getKoin().get(null, null)
    }

    private val fileUtil: BackupRestoreFileUtil by lazy {
        getKoin().get(null, null)
    }

    /**
     * Sum of the sizes of accepted files only; for example, accepted files of 100 and 250 bytes
     * give 350.
     */
    private var totalBackupSize = 0L
    private val backupRestorePath = BackupRestorePath()

    /**
     * One JSON object per accepted file, with the keys URI, filepath, filename, mime-type and
     * size, handed to the callback as-is.
     */
    private val backupMediaFiles = ArrayList<JSONObject>()

    /**
     * Advances from the cursor's current position with moveToNext, so a fresh cursor is read from
     * its first row to its last.
     */
    private fun backupMediaFile(mediaCursor: Cursor) {
        history.d(tag, "backupMediaFile: media files backup starts")

        while (mediaCursor.moveToNext()) {
            try {
                val filepath: String = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_data"))

                // Files listed in the media store but missing on disk are skipped and not counted.
                if (!fileUtil.isExistFile(filepath)) {
                    history.d(tag, "backupMediaFile: not exist file. $filepath")
                    continue
                }

                val filesize = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow("_size"))
                if (needToBackup(filepath, filesize)) {
                    buildFileItemJson(mediaCursor, filepath, filesize)
                    totalBackupSize += filesize
                }
            } catch (e: IllegalArgumentException) {
                history.e(tag, "backupMediaFile: occur exception[${e.message}]")
            }
        }

        history.d(tag, "backupMediaFile: Total Backup Size: ${totalBackupSize}")
    }

    /**
     * Builds a fresh content URI from the row's _id and a relative path from the absolute
     * filepath. If a JSON put fails, the trace is printed and the partly filled object is still
     * added.
     */
    private fun buildFileItemJson(mediaCursor: Cursor, filepath: String, filesize:Long) {
        try {
            val mediaUri = mediaStoreUtil.buildNewUri(mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow("_id")))
            val relativePath = mediaStoreUtil.getMediaRelativePath(filepath)
            val filename: String = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_display_name"))
            val mimetype: String = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("mime_type"))

            val filedata = JSONObject()
            try {
                filedata.put("URI", mediaUri)
                filedata.put("filepath", relativePath)
                filedata.put("filename", filename)
                filedata.put("mime-type", mimetype)
                filedata.put("size", filesize)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            backupMediaFiles.add(filedata)

            history.d(tag, "buildFileItemJson: Media type: ${mimetype}, Size: ${filesize}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "backupMediaFile: occur exception[${e.message}]")
        }
    }

    /**
     * Keeps the four media types in their selected order; every other content type is dropped.
     */
    private fun filterMediaBackupItem(): List<SmartSwitchContentType> {
        val media = ArrayList<SmartSwitchContentType>()
        selectedItem.forEach {
            when(it) {
                SmartSwitchContentType.Image, SmartSwitchContentType.Video, SmartSwitchContentType.Audio, SmartSwitchContentType.Document -> {
                    media.add(it)
                }
                else -> {
                    // Do not backup
                }
            }
        }

        return media
    }

    /**
     * Rejects empty files and files already under the backup directory. For example, a 0-byte file
     * returns false, as does any path that starts with smartSwitchBackupDirectory, so earlier
     * backup output is not re-collected.
     */
    private fun needToBackup(path: String, size: Long): Boolean {
        val isInBackupDirectory = path.startsWith(backupRestorePath.smartSwitchBackupDirectory)
        val emptyFile = (size == 0L)
        history.d(tag, "needToBackup: already in backup folder?[${isInBackupDirectory}] empty file?[${emptyFile}] ${path}")

        return !isInBackupDirectory && !emptyFile
    }

    override suspend fun startBackup(filename: String): Boolean {
        val mediaItemList = filterMediaBackupItem()

        // With no media type selected, the callback is never invoked.
        if (mediaItemList.isEmpty()) {
            history.d(tag, "startBackup: media item is not selected. do not backup.")
            return true
        }

        val mediaCursor = mediaStoreUtil.queryMedia(mediaItemList)

        // use closes the cursor even on the early return below; a null cursor is also handled
        // inside the block.
        mediaCursor.use { cursor ->
            if (cursor == null || cursor.count <= 0) {
                history.d(tag, "startBackup: no media files. do not backup.")
                return true
            }

            backupMediaFile(cursor)
        }

        // Runs only after the cursor is closed and only when at least one row existed, even if
        // every row was then rejected.
        callback.result(totalBackupSize, backupMediaFiles)
        return true
    }
}
