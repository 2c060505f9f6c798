/*
 * Queries the external MediaStore files table for smart-switch backup and turns rows into relative
 * paths and user-qualified URIs. queryMedia filters by content type through buildSelection and
 * buildSelectionArguments, which must stay in step so that each '?' gets exactly one argument in
 * order. querySmartSwitchBackupFiles lists the files under the smart-switch backup directory, maps
 * each to a BACKUP-relative path and a URI from buildNewUri, and collects them as JSON objects.
 * Dependencies come from Koin; mainUserId and mediaUri are resolved lazily, once per instance.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.DocumentType
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The MediaStoreUtilImpl class contains logic to support calls mediastore for smart-switch backup
 */
class MediaStoreUtilImpl : MediaStoreUtil, KoinComponent {

    private val tag = "MediaStoreUtilImpl"

    private val context: Context by inject()

    /**
     * The qualifier picks the History binding registered as backupRestoreHistory, so these logs go
     * to the backup and restore history.
     */
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * Resolved on first use; insertUserInfoToUri looks for this id followed by @ to decide whether
     * a URI already names a user.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * The files table of the external volume, so a single query covers images, video, audio and
     * documents alike.
     */
    private val mediaUri: Uri by lazy { MediaStore.Files.getContentUri("external") }

    /**
     * This function builds the selection clause dynamic in order to query Cursor.
     * A document selection adds one "_data like ?" per document extension,
     * any other selection adds one "mime_type like ?".
     *
     * @param listSelections: list filter selections
     */
    private fun buildSelection(listSelections: List<SmartSwitchContentType>): String {
        // An empty list gives an empty selection, and buildSelectionArguments then gives an empty
        // array for the same list.
        if (listSelections.isEmpty()) return ""
        val selectionStr = StringBuilder()
        for (selectionIndex in listSelections.indices) {
            if (listSelections[selectionIndex] == SmartSwitchContentType.Document) {
                // These placeholders must match the Document patterns in buildSelectionArguments
                // in number and order, otherwise every later argument shifts onto the wrong
                // clause.
                selectionStr.append("_data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? OR _data like ? ")
            } else {
                selectionStr.append("mime_type like ?")
            }
            // OR goes between entries, never after the last, e.g. [Image, Video] gives "mime_type
            // like ? OR mime_type like ?" with arguments image/% and video/%.
            if (selectionIndex != listSelections.size - 1) {
                selectionStr.append(" OR ")
            }

        }
        return selectionStr.toString()
    }

    /**
     * This function builds selection argument dynamic in order to filter data.
     * In our case we select media (image, video, audio, document)
     * If list document is selected then there will be list of DocumentType ex: like ?, like ?
     * @param listSelections: list filter selections
     */
    private fun buildSelectionArguments(listSelections: List<SmartSwitchContentType>): Array<String> {
        val listSelectionArgs = arrayListOf<String>()
        listSelections.forEach {
            when(it) {
                // LIKE patterns: % matches any run of characters, so image/% matches every image
                // MIME subtype.
                SmartSwitchContentType.Image -> listSelectionArgs.add("image/%")
                SmartSwitchContentType.Video -> listSelectionArgs.add("video/%")
                SmartSwitchContentType.Audio -> listSelectionArgs.add("audio/%")
                SmartSwitchContentType.Document -> {
                    // Documents are matched by the end of the _data path rather than by MIME type;
                    // %/%.pdf matches any path holding a slash and ending in .pdf.
                    listSelectionArgs.add("%/%.doc")
                    listSelectionArgs.add("%/%.docx")
                    listSelectionArgs.add("%/%.gul")
                    listSelectionArgs.add("%/%.hwp")
                    listSelectionArgs.add("%/%.pdf")
                    listSelectionArgs.add("%/%.ppt")
                    listSelectionArgs.add("%/%.pptx")
                    listSelectionArgs.add("%/%.txt")
                    listSelectionArgs.add("%/%.xks")
                    listSelectionArgs.add("%/%.xls")
                    listSelectionArgs.add("%/%.xlsx")
                    listSelectionArgs.add("%/%.htm")
                    listSelectionArgs.add("%/%.html")
                }
                else -> {}
            }
        }
        history.d(tag, "buildSelectionArguments: $listSelectionArgs")
        return listSelectionArgs.toTypedArray()
    }

    /**
     * Returns 'Backup' directory for files located in 'Smartswitch' directory
     */
    private fun getBackupRelativePath(filePath: String): String {
        // Every occurrence of the smart-switch backup directory is swapped for /BACKUP/, so
        // <backup directory>rest becomes /BACKUP/rest; a path without it comes back unchanged.
        return filePath.replace(
            BackupRestorePath().smartSwitchBackupDirectory,
            "${File.separator}BACKUP${File.separator}"
        )
    }

    /**
     * Cuts the last four characters, the length of ".zip", from the file name: app.zip under the
     * backup directory becomes /BACKUP/APP/app/app.zip; a name of four characters or fewer gives
     * an empty folder name.
     */
    private fun getRelativePathForSplitZip(zipSplitFile: File): String {
        val k = zipSplitFile.name.length
        val fileName = if (k > 4) zipSplitFile.name.substring(0, k - 4) else ""
        return zipSplitFile.path.replace(
            BackupRestorePath().smartSwitchBackupDirectory,
            "${File.separator}BACKUP${File.separator}APP${File.separator}${fileName}${File.separator}"
        )
    }

    private fun insertUserInfoToUri(uri: String): String {
        // The check looks for the main user's id followed by @, while the id inserted below is the
        // calling user's own, taken from semGetMyUserId.
        if (uri.contains("$mainUserId@")) return uri
        val uriStringBuilder = StringBuilder(uri)
        // We have to insert "<CurrentUserId>@" after "content://" to get the correct URI,
        // and then read the media from this uri.
        val totalLen = "content://".length
        uriStringBuilder.insert(totalLen, "${userHandleWrapper.semGetMyUserId()}@")
        return uriStringBuilder.toString()
    }

    /**
     * @param mediaId mediaStore content ID
     */
    override fun buildNewUri(mediaId: Long): String {
        // The row id is appended to mediaUri and the result is passed through insertUserInfoToUri,
        // so callers always get the user-qualified form.
        val originalUri = "$mediaUri/$mediaId"
        return insertUserInfoToUri(originalUri)
    }

    override fun getMediaCategory(mimeType: String, path: String): String {
        // Tests run in order: image, video and audio by substring of the MIME type, then the
        // document test on the path; the first hit wins, and anything else returns the MIME type
        // unchanged.
        return when {
            mimeType.contains(SmartSwitchContentType.Image.type) -> {
                SmartSwitchContentType.Image.type
            }
            mimeType.contains(SmartSwitchContentType.Video.type) -> {
                SmartSwitchContentType.Video.type
            }
            mimeType.contains(SmartSwitchContentType.Audio.type) -> {
                SmartSwitchContentType.Audio.type
            }
            DocumentType.isDocument(path) -> {
                SmartSwitchContentType.Document.type
            }
            else -> mimeType
        }
    }

    override fun getMediaRelativePath(path: String): String {
        // Every occurrence of the external storage root becomes /FILES, so <root>/DCIM/a.jpg maps
        // to /FILES/DCIM/a.jpg.
        return path.replace(
            BackupRestorePath().externalStorageDirectory,
            "${File.separator}FILES"
        )
    }

    /**
     * This function queries data from MediaStore with below selections
     * list filter selections
     * @param selectedItems: list filter selections
     */
    override fun queryMedia(selectedItems: List<SmartSwitchContentType>): Cursor? {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
        )

        // The cursor comes back unsorted and open, or null if the resolver returns null; the
        // caller owns closing it.
        return context.contentResolver.query(
            mediaUri,
            projection,
            buildSelection(selectedItems),
            buildSelectionArguments(selectedItems),
            null
        )
    }

    /**
     * This function queries all smartSwitch backup files
     */
    override fun querySmartSwitchBackupFiles(): List<JSONObject> {
        // Only rows that pass the size and extension check are returned; a row that throws
        // IllegalArgumentException is dropped, while a JSONException still adds a partly filled
        // object.
        val contentList: MutableList<JSONObject> = ArrayList()

        val backupRestoreFileUtil = get<BackupRestoreFileUtil>()
        val selection = "_data LIKE ?"
        // Prefix match on _data, so files in subfolders of the backup directory are included too.
        val selectionArgs = arrayOf("${BackupRestorePath().smartSwitchBackupDirectory}%")

        // builder only gathers a log line of names and sizes and never feeds the returned list.
        var builder = StringBuilder("[")
        val cursor = context.contentResolver.query(
            mediaUri,
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            ),
            selection, selectionArgs, null
        )
        // use closes the cursor even when a row throws; a null cursor skips the loop and the log,
        // and an empty list is returned.
        cursor?.use {
            while (it.moveToNext()) {
                try {
                    // Filename column tells out which file is being backed up in smartswitch.
                    var fileName = it.getString(
                        it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    )
                    val filepath = it.getString(
                        it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    )
                    var relativePath: String = getBackupRelativePath(filepath)
                    // Any path containing .zip, not only one ending in it, is treated as a split
                    // archive: its path moves under /BACKUP/APP/<name>/ and its file name comes
                    // from the File returned by createFile.
                    if (filepath.contains(".zip")) {
                        var zipFile = backupRestoreFileUtil.createFile(filepath)
                        relativePath = getRelativePathForSplitZip(zipFile)
                        fileName = zipFile.name
                    }
                    val fileSize = it.getLong(
                        it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                    )
                    // Skipping corrupt files which have zero size or no extensions
                    if (fileSize == 0L || backupRestoreFileUtil.getFileExtension(relativePath).isEmpty()) {
                        history.e(
                            tag,
                            "Corrupt File is present in backup with size 0 or no extension. Skipping file, Path: $relativePath Size: $fileSize"
                        )
                        // A skipped row adds neither a log entry nor a JSON object.
                        continue
                    }

                    // Each file adds "{FileName:a.jpg, Size:1024}," to the log line; the trailing
                    // comma is removed after the loop.
                    builder.append("{FileName:${fileName}")
                    builder.append(", Size:${fileSize}")
                    builder.append("},")

                    val uri: String = buildNewUri(
                        it.getLong(
                            it.getColumnIndexOrThrow(
                                MediaStore.Files.FileColumns._ID
                            )
                        )
                    )
                    // The JSONObject comes from Koin for each row and holds four keys: URI,
                    // filepath, filename and size.
                    val content = get<JSONObject>()
                    try {
                        content.put("URI", uri)
                        content.put("filepath", relativePath)
                        content.put("filename", fileName)
                        content.put("size", fileSize)
                    } catch (e: JSONException) {
                        history.e(tag, "JSONException occurred while putting file info")
                        e.printStackTrace()
                    }
                    contentList.add(content)
                } catch (e: IllegalArgumentException) {
                    // getColumnIndexOrThrow raises IllegalArgumentException when a column is
                    // missing; the row is logged and dropped, and the loop moves on to the next
                    // row.
                    history.e(tag, "IllegalArgumentException occurred while putting file info")
                    e.printStackTrace()
                }
            }
            // Drops the last character, which is the trailing comma after the final entry; when no
            // row was logged it removes the "[" instead, so the log reads just "]".
            builder.deleteCharAt(builder.length - 1).append("]")
            builder = StringBuilder("SmartSwitch Backup Files:$builder")
            history.d(tag, builder.toString())
        }
        return contentList
    }

}
