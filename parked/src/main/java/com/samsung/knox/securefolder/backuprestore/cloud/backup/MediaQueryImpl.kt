/*
 * Lists file paths from MediaStore for the single ItemType given at construction, which decides
 * which lazy Uri and projection are resolved. Media types query their own table; documents query
 * the general files table, filtered by MIME types derived from DocumentType extensions. Both paths
 * feed getCloudItemsFromCursor, which turns each row into a CloudItem named by its path. A null
 * cursor, an empty cursor or an empty MIME type list each yield an empty list and log a line to
 * history.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.common.util.DocumentType
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MediaQueryImpl(private val type: ItemType) : KoinComponent, MediaQuery {
    private val tag: String = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Resolved on first use, so calling queryMediaItems on a DOCUMENTS instance throws
     * IllegalArgumentException at that point, since no branch covers it.
     */
    private val mediaUri: Uri by lazy {
        when (type) {
            ItemType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ItemType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            ItemType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> throw IllegalArgumentException("Unknown Item type[$type]")
        }
    }

    private val documentUri: Uri by lazy {
        MediaStore.Files.getContentUri("external")
    }

    /**
     * Each listed type projects the same single DATA column, which getCloudItemsFromCursor reads
     * as columns[0].
     */
    private val columns: Array<String> by lazy {
        when (type) {
            ItemType.IMAGE -> arrayOf(MediaStore.Files.FileColumns.DATA)
            ItemType.AUDIO -> arrayOf(MediaStore.Files.FileColumns.DATA)
            ItemType.VIDEO -> arrayOf(MediaStore.Files.FileColumns.DATA)
            ItemType.DOCUMENTS -> arrayOf(MediaStore.Files.FileColumns.DATA)
            else -> throw IllegalArgumentException("Unknown Item type[$type]")
        }
    }


    /**
     * The use block closes the cursor after conversion; a null cursor skips it and falls through
     * to emptyMediaItems.
     */
    override fun queryMediaItems(): List<CloudItem> =
        context.contentResolver.query(
            /* uri = */ mediaUri,
            /* projection = */ columns,
            /* queryArgs = */ null,
            /* cancellationSignal = */ null
        )?.use {
            history.d(tag, "queryMediaItems() - mediaUri[$mediaUri], columns[$columns]")
            getCloudItemsFromCursor(it)
        } ?: emptyMediaItems()

    private fun emptyMediaItems(): List<CloudItem> {
        history.w(tag, "queryMediaItems() - cursor is null!")
        return emptyList()
    }

    private fun getCloudItemsFromCursor(cursor: Cursor): List<CloudItem> {
        if (cursor.count == 0) {
            history.w(tag, "getCloudItemsFromCursor() - cursor is empty!")
            return emptyList()
        } else {
            history.d(tag, "getCloudItemsFromCursor() - cursor count[${cursor.count}]")
            return mutableListOf<CloudItem>().apply {
                // A fresh cursor sits before the first row, so moveToNext visits every row once;
                // each row adds one item whose name is the DATA path string.
                while (cursor.moveToNext()) {
                    val itemPath =
                        cursor.getString(cursor.getColumnIndex(columns[0]))
                    add(CloudItem(itemName = itemPath, type = type))
                }
            }
        }
    }

    override fun queryDocumentItems(): List<CloudItem> {
        val mimeTypes: List<String> = getSelectionArgsFromExtensions()
        // Without this guard, an empty list would reach createDocumentQuerySelection, where
        // delete(length - 3, length) would get a negative start.
        if (mimeTypes.isEmpty()) {
            history.w(tag, "queryDocumentItems() - selectionArgs is empty!")
            return emptyList()
        }

        val selectionBuilder: String = createDocumentQuerySelection(mimeTypes)
        val selectionArgs: Array<String> = mimeTypes.toTypedArray()

        return queryDocumentItems(selectionBuilder, selectionArgs)
    }

    private fun getSelectionArgsFromExtensions(): List<String> = mutableListOf<String>().apply {
        // Extensions that MimeTypeMap does not know return null and are skipped; if two extensions
        // map to one MIME type, both copies are kept.
        DocumentType.values().forEach { documentType ->
            val mimeType: String? =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(documentType.extension)

            if (mimeType != null) {
                add(mimeType)
            }
        }
    }

    /**
     * Builds one placeholder per argument, for example two arguments give "mime_type=? OR
     * mime_type=? OR ", and dropping the last three characters leaves "mime_type=? OR mime_type=?
     * ".
     */
    private fun createDocumentQuerySelection(selectionArgs: List<String>) =
        StringBuilder().apply {
            repeat(selectionArgs.size) {
                // one "mime_type=?" condition per selection argument.
                append(MediaStore.Files.FileColumns.MIME_TYPE)
                append("=? OR ")
            }
            // delete last 'OR ' of string.
            delete(length - 3, length)
        }.toString()

    private fun queryDocumentItems(selection: String, selectionArgs: Array<String>): List<CloudItem> =
        context.contentResolver.query(
            /* uri = */ documentUri,
            /* projection = */ columns,
            /* selection = */ selection,
            /* selectionArgs = */ selectionArgs,
            /* sortOrder = */ null
        )
            ?.use {
                history.d(tag, "queryDocumentItems() - documentUri[$documentUri], columns[$columns]")
                getCloudItemsFromCursor(it)
            } ?: emptyDocumentItems()

    /**
     * Reached only when the resolver returns a null cursor; a cursor with zero rows is handled in
     * getCloudItemsFromCursor instead.
     */
    private fun emptyDocumentItems(): List<CloudItem> {
        history.w(tag, "queryDocumentItems() - cursor is empty!")
        return emptyList()
    }
}
