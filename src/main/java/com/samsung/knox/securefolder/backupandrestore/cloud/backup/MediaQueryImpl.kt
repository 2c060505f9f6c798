/*
 * Lists files from the device's MediaStore as CloudItems for one ItemType, reading only each row's
 * DATA column as the local path. queryMediaItems scans the whole image, audio or video collection.
 * queryDocumentItems turns DocumentType extensions into MIME types, joins them into an OR
 * selection and queries the shared files collection. Both hand the cursor to
 * getCloudItemsFromCursor, and both log and return an empty list when the resolver gives no
 * cursor. URIs and columns resolve lazily, so an unsupported type throws IllegalArgumentException
 * on first use rather than at construction.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.DocumentType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.qualifier

class MediaQueryImpl(private val type: ItemType) : MediaQuery, KoinComponent {
    private val tag = "MediaQueryImpl"

    private val context: Context by inject()
    private val history: History by inject(qualifier("backupRestoreHistory"))

    /**
     * DOCUMENTS has no entry here, so calling queryMediaItems on a DOCUMENTS instance throws when
     * this is first read; documents are queried through documentUri instead.
     */
    private val mediaUri: Uri by lazy {
        when (type) {
            ItemType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ItemType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            ItemType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> {
                throw IllegalArgumentException("Unknown Item type[$type]")
            }
        }
    }
    /**
     * The external volume's Files collection covers every indexed file, so the MIME selection
     * alone decides which rows count as documents.
     */
    private val documentUri: Uri by lazy { MediaStore.Files.getContentUri("external") }
    private val columns: Array<String> by lazy {
        when (type) {
            ItemType.IMAGE -> arrayOf(MediaStore.Images.Media.DATA)
            ItemType.AUDIO -> arrayOf(MediaStore.Audio.Media.DATA)
            ItemType.VIDEO -> arrayOf(MediaStore.Video.Media.DATA)
            ItemType.DOCUMENTS -> arrayOf(MediaStore.Files.FileColumns.DATA)
            else -> {
                throw IllegalArgumentException("Unknown Item type[$type]")
            }
        }
    }

    /**
     * Extensions that MimeTypeMap does not know are skipped, so the list can be shorter than
     * DocumentType or empty. Extensions that share a MIME type add duplicate entries.
     */
    private fun getSelectionArgsFromExtensions(): List<String> {
        return buildList {
            for (docType in DocumentType.values()) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(docType.extension)?.also {
                    add(it)
                }
            }
        }
    }

    /**
     * One placeholder clause per argument keeps each ? aligned with selectionArgs by index. For
     * two types the builder holds two clauses, each ending in " OR "; trimming three characters
     * leaves them joined by one OR with a trailing space. The only caller returns early on an
     * empty list, so there is a clause to trim.
     */
    private fun createDocumentQuerySelection(selectionArgs: List<String>): String {
        val sb = StringBuilder()
        for (i in selectionArgs.indices) {
            sb.append(MediaStore.Files.FileColumns.MIME_TYPE + "=? OR ")
        }

        // discard trailing "OR "
        sb.delete(sb.length - 3, sb.length)

        return sb.toString()
    }

    private fun emptyMediaItems(): List<CloudItem> {
        history.w(tag, "queryMediaItems() - cursor is null!")
        return emptyList()
    }

    private fun emptyDocumentItems(): List<CloudItem> {
        history.w(tag, "queryDocumentItems() - cursor is empty!")
        return emptyList()
    }

    /**
     * Walks the cursor forward from before its first row, and each row's DATA value becomes a
     * CloudItem tagged with this instance's type. The caller's use block closes the cursor
     * afterwards.
     */
    private fun getCloudItemsFromCursor(cursor: Cursor): List<CloudItem> {
        if (cursor.count == 0) {
            history.w(tag, "getCloudItemsFromCursor() - cursor is empty!")
            return emptyList()
        } else {
            history.d(tag, "getCloudItemsFromCursor() - cursor count[" + cursor.count + "]")
        }

        val cloudItems = mutableListOf<CloudItem>()
        while (cursor.moveToNext()) {
            val dataColumnIndex = cursor.getColumnIndex(columns[0])
            val localPath = cursor.getString(dataColumnIndex)
            cloudItems.add(CloudItem(localPath, type = type))
        }

        return cloudItems
    }

    /*
     * Returns list of media items on the device of a particular type
     */
    override fun queryMediaItems(): List<CloudItem> {
        // The return inside use leaves the function once the cursor is closed. The elvis branch
        // runs only when query returns null.
        context.contentResolver.query(mediaUri, columns, null, null)?.use { cursor ->
            history.d(tag, "queryMediaItems() - mediaUri[$mediaUri], columns[$columns]")
            return getCloudItemsFromCursor(cursor)
        } ?: return emptyMediaItems()
    }

    /*
     * Returns list of documents on the device of all mime-types from DocumentType enum.
     */
    override fun queryDocumentItems(): List<CloudItem> {
        val selectionArgs: List<String> = getSelectionArgsFromExtensions()
        // An empty list would leave no clause to build a selection from, so the query is skipped.
        if (selectionArgs.isEmpty()) {
            history.w(tag, "queryDocumentItems() - selectionArgs is empty!")
            return emptyList()
        }

        val selection = createDocumentQuerySelection(selectionArgs)
        return queryDocumentItems(selection, selectionArgs.toTypedArray())
    }

    private fun queryDocumentItems(selection: String?, selectionArgs: Array<String>?): List<CloudItem> {
        context.contentResolver.query(documentUri, columns, selection, selectionArgs, null)?.use { cursor ->
            history.d(tag, "queryDocumentItems() - documentUri[$documentUri], columns[$columns]")
            return getCloudItemsFromCursor(cursor)
        } ?: return emptyDocumentItems()
    }

}
