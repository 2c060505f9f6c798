/*
 * Finds files through the MediaStore external Files collection for backup and restore. One query
 * lists rows under the Smart Switch backup directory and turns each usable row into a JSON object
 * with a user-qualified content URI, a relative path, a name and a size. Another query selects
 * media rows by MIME type or, for documents, by file extension in the path. Path helpers rewrite
 * absolute storage paths into relative ones rooted at FILES, BACKUP or BACKUP/APP/<name>. Context,
 * user id and history log come from Koin, so the container must be started before these methods
 * run.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.DocumentType
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MediaStoreUtilImpl : MediaStoreUtil, KoinComponent {

    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Collection URI for files on external volumes; both query methods query it, and buildNewUri
     * appends a row id to it.
     */
    private val mediaUri: Uri = MediaStore.Files.getContentUri("external")

    override fun buildNewUri(mediaId: Long): String {
        return insertUserInfoToUri("${mediaUri}/${mediaId}")
    }

    /**
     * Insert user info into uri
     * @param uri origin uri
     * @return uri with user info
     */
    private fun insertUserInfoToUri(uri: String): String {
        // Any string containing "0@" is returned unchanged, with no user id inserted.
        if (uri.contains("0@")) {
            return uri
        }
        val uriBuilder = StringBuilder(uri)
            .insert(10, "${userHandleWrapper.semGetMyUserId()}@").toString()
        return uriBuilder
    }

    override fun querySmartSwitchBackupFiles(): List<JSONObject> {
        val contentResolver: ContentResolver = context.contentResolver
        val mediaFiles: MutableList<JSONObject> = mutableListOf()
        val fileUtil: BackupRestoreFileUtil = get()
        // The trailing % makes LIKE match every DATA path that starts with the backup directory,
        // including paths in its subdirectories.
        val selectionArgs =
            arrayOf("${BackupRestorePath().smartSwitchBackupDirectory}%")
        val cursor: Cursor? = contentResolver.query(
            mediaUri,
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            ),
            "${MediaStore.Files.FileColumns.DATA} LIKE ?",
            selectionArgs,
            null
        )
        cursor?.use {
            // Builds a summary for the debug log only; it is not part of the returned list.
            val sb = StringBuilder("[")
            while (it.moveToNext()) {

                val mediaName =
                    it.getString(it.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                val mediaPath =
                    it.getString(it.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                var relativePath = getBackupRelativePath(mediaPath)
                var fileName = mediaName
                // Any path containing ".zip", not only one ending in it, is treated as a split zip
                // part. It is placed under BACKUP/APP/<name>, and its file name comes from the
                // path rather than the DISPLAY_NAME column.
                if(mediaPath.contains(".zip")) {
                    val splitZipFile = fileUtil.createFile(mediaPath)
                    relativePath = getRelativePathForSplitZip(splitZipFile)
                    fileName = splitZipFile.name
                }
                val mediaSize =
                    it.getLong(it.getColumnIndex(MediaStore.Files.FileColumns.SIZE))

                // Rows with size 0, or whose relative path gives an empty extension from fileUtil,
                // are logged and left out of the result.
                if(mediaSize != 0L && fileUtil.getFileExtension(relativePath).isNotEmpty()) {
                    sb.append("{FileName:$fileName")
                        .append(", Size:$mediaSize").append("},")

                    val mediaId =
                        it.getLong(it.getColumnIndex(MediaStore.Files.FileColumns._ID))

                    val uri = buildNewUri(mediaId)
                    val jsonobject: JSONObject = get()
                    // A JSONException is logged and printed, but the object is still added and may
                    // hold only some of the four keys.
                    try {
                        jsonobject.put("URI", uri)
                        jsonobject.put("filepath", relativePath)
                        jsonobject.put("filename", fileName)
                        jsonobject.put("size", mediaSize)
                    } catch (e: JSONException) {
                        history.e(tag, "JSONException occurred while putting file info")
                        e.printStackTrace()
                    }
                    mediaFiles.add(jsonobject)
                } else {
                    history.e(tag, "Corrupt File is present in backup with size 0 or no extension. Skipping file, Path: $relativePath Size: $mediaSize")
                }
            }
            // Removes the last character, which is the trailing comma when at least one entry was
            // appended, then closes the bracket.
            sb.deleteCharAt(sb.length - 1)
                .append("]")
            history.d(tag, "SmartSwitch Backup Files:$sb")
        }
        // Empty when the query returns no cursor or no row passes the size and extension check.
        return mediaFiles
    }

    override fun getMediaRelativePath(path: String): String {
        // Every occurrence of the external storage directory becomes "/FILES", so with directory D
        // a path D/DCIM/a.jpg becomes /FILES/DCIM/a.jpg.
        return path.replace(BackupRestorePath().externalStorageDirectory, File.separator + "FILES")
    }

    private fun getBackupRelativePath(path: String): String {
        // Replaces the backup directory with "/BACKUP/"; paths that do not contain it are returned
        // unchanged.
        return path.replace(BackupRestorePath().smartSwitchBackupDirectory,
                File.separator + "BACKUP" + File.separator)
    }

    /**
     * For a part at D + "game.zip", where D is the backup directory, the name minus four
     * characters is "game", giving /BACKUP/APP/game/game.zip. Names of four characters or fewer
     * leave an empty segment after APP.
     */
    private fun getRelativePathForSplitZip(splitZipFile: File): String{
        val fileName = splitZipFile.name
        var actualFile = ""
        if (fileName.length > 4) {
            /** strip the four-character suffix of the split zip part */
            actualFile = fileName.substring(0, fileName.length - 4)
        }
        return splitZipFile.path.replace(BackupRestorePath().smartSwitchBackupDirectory, File.separator + "BACKUP" + File.separator + "APP" + File.separator + actualFile + File.separator)
    }

    /**
     * Returns the open cursor, or null, to the caller, who must close it.
     */
    override fun queryMedia(selectedItems: List<SmartSwitchContentType>): Cursor? {
        val contentResolver: ContentResolver = context.contentResolver
        return contentResolver.query(
            mediaUri,
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN
            ),
            buildSelection(selectedItems),
            buildSelectionArguments(selectedItems),
            null
        )
    }

    /**
     * Arguments are added in list order, so they line up with the placeholders buildSelection
     * writes for the same list. Image, video and audio add one MIME pattern each, MEDIA_DOCS adds
     * thirteen extension patterns, and other types add nothing.
     */
    private fun buildSelectionArguments(selections: List<SmartSwitchContentType>): Array<String> {
        val selectionArgs = mutableListOf<String>()

        selections.forEach {
            when (it) {
                SmartSwitchContentType.MEDIA_IMAGE -> {
                    selectionArgs.add("image/%")
                }
                SmartSwitchContentType.MEDIA_VIDEO -> {
                    selectionArgs.add("video/%")
                }
                SmartSwitchContentType.MEDIA_AUDIO -> {
                    selectionArgs.add("audio/%")
                }
                SmartSwitchContentType.MEDIA_DOCS -> {
                    // Each %/%.ext pattern matches a DATA path that contains a separator and ends
                    // in that extension.
                    selectionArgs.add("%/%.doc")
                    selectionArgs.add("%/%.docx")
                    selectionArgs.add("%/%.gul")
                    selectionArgs.add("%/%.hwp")
                    selectionArgs.add("%/%.pdf")
                    selectionArgs.add("%/%.ppt")
                    selectionArgs.add("%/%.pptx")
                    selectionArgs.add("%/%.txt")
                    selectionArgs.add("%/%.xks")
                    selectionArgs.add("%/%.xls")
                    selectionArgs.add("%/%.xlsx")
                    selectionArgs.add("%/%.htm")
                    selectionArgs.add("%/%.html")
                }
                else -> {
                }
            }
        }
        history.d(tag, "buildSelectionArguments: $selectionArgs")
        return selectionArgs.toTypedArray()
    }

    /**
     * Joins the items with OR. For example, [MEDIA_IMAGE, MEDIA_DOCS] gives "mime_type like ? OR "
     * followed by thirteen "_data like ?" terms joined by OR, matching the fourteen arguments.
     */
    private fun buildSelection(selectedItems: List<SmartSwitchContentType>): String {
        // An empty list gives an empty selection, and buildSelectionArguments then returns no
        // arguments.
        if (selectedItems.isEmpty()) {
            return ""
        }
        val selection = StringBuilder()
        var index = 0
        for (item in selectedItems){
            if (item == SmartSwitchContentType.MEDIA_DOCS) {
                selection.append(
                    "${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? OR ${MediaStore.Files.FileColumns.DATA} like ? "
                )
            } else {
                 selection.append(
                    "${MediaStore.Files.FileColumns.MIME_TYPE} like ?"
                )
            }
            // No OR follows the last item, so the clause does not end in an operator.
            if(index != selectedItems.size - 1) {
                selection.append(" OR ")
            }
            index++
        }
        return selection.toString()
    }

    override fun getMediaCategory(mimeType: String, path: String): String {
        // Checks run in the order image, video, audio, then the document test on the path, so the
        // first type string the MIME type contains wins. Anything else returns the MIME type
        // itself.
        return when {
            mimeType.contains(SmartSwitchContentType.MEDIA_IMAGE.type) -> {
                SmartSwitchContentType.MEDIA_IMAGE.type
            }
            mimeType.contains(SmartSwitchContentType.MEDIA_VIDEO.type) -> {
                SmartSwitchContentType.MEDIA_VIDEO.type
            }
            mimeType.contains(SmartSwitchContentType.MEDIA_AUDIO.type) -> {
                SmartSwitchContentType.MEDIA_AUDIO.type
            }
            DocumentType.isDocument(path) -> {
                SmartSwitchContentType.MEDIA_DOCS.type
            }
            else -> {
                mimeType
            }
        }
    }
}
