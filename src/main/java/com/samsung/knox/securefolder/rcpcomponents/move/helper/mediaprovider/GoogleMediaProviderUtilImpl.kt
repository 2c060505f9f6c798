/*
 * Reads and writes the Google MediaStore metadata kept for a moved file: the download URI and
 * owning package from the downloads table, and the favorite flag from the files table. The public
 * queryFilesTable looks up a source path in both tables by its _data column and merges the two
 * results into one Bundle. The update methods write the same fields back to a destination row
 * chosen by its id. Both table URIs point at the external volume and are built lazily on first
 * use.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo

/**
 * Google specification for [MediaProviderUtil]
 *
 * The media files supported by Android are divided into two storage provider tables:
 * - files table - contains most of media files.
 * - downloads table - managed media files downloaded by user.
 */
class GoogleMediaProviderUtilImpl : AbstractMediaProviderUtilImpl(MediaProviderType.Google) {

    override val mediaProviderInfoMethod: String get() = "GetGoogleMediaProviderInfo"

    private val filesUri by lazy { getFilesContentUri() }
    override val mediaProviderUri get() = filesUri

    override val columnId: String get() = "_id"

    private val downloadsUri by lazy { getDownloadsContentUri() }

    /**
     * Runs the downloads query first and the files query second, both matching _data against
     * srcPath. When a lookup finds no row, its Bundle lacks the keys. The merged Bundle then holds
     * null for the two strings and 0 for is_favorite, because Bundle.getInt falls back to 0.
     */
    override fun queryFilesTable(contentResolver: ContentResolver, srcPath: String): Bundle {
        val selectionArgs = arrayOf(srcPath)
        val bundle = getKoin().get<Bundle>()
        val downloadBundle = queryDownloadTable(contentResolver, selectionArgs)
        bundle.putString("download_uri", downloadBundle.getString("download_uri"))
        bundle.putString("owner_package_name", downloadBundle.getString("owner_package_name"))
        bundle.putInt("is_favorite", queryFilesTable(contentResolver, selectionArgs).getInt("is_favorite"))
        return bundle
    }

    /**
     * use closes the cursor when done and also accepts a null cursor. Only the first matching row
     * is read, so any other rows with the same path are ignored.
     */
    private fun queryDownloadTable(contentResolver: ContentResolver, selectionArgs: Array<String>): Bundle {
        val projection = arrayOf("download_uri", "owner_package_name")
        val selection = "_data=?"
        return contentResolver.query(
            downloadsUri,
            projection,
            selection,
            selectionArgs,
            null
        ).use {
            when {
                it == null -> getKoin().get<Bundle>().apply {
                    history.e(tag, "queryDownloadTable() - cursor is null")
                }
                it.moveToFirst() -> getKoin().get<Bundle>().apply {
                    putString("download_uri", it.getString(it.getColumnIndex("download_uri")))
                    putString("owner_package_name", it.getString(it.getColumnIndex("owner_package_name")))
                }
                else -> getKoin().get<Bundle>().apply {
                    history.e(tag, "queryDownloadTable() - cursor is empty")
                }
            }
        }
    }

    /**
     * Follows the same pattern as queryDownloadTable, but against the files URI from
     * mediaProviderUri, and it reads only is_favorite.
     */
    private fun queryFilesTable(contentResolver: ContentResolver, selectionArgs: Array<String>): Bundle {
        val projection = arrayOf("is_favorite")
        val selection = "_data=?"
        return contentResolver.query(
            mediaProviderUri,
            projection,
            selection,
            selectionArgs,
            null
        ).use {
            when {
                it == null -> getKoin().get<Bundle>().apply {
                    history.e(tag, "queryFilesTable() - cursor is null")
                }
                it.moveToFirst() -> getKoin().get<Bundle>().apply {
                    putInt("is_favorite", it.getInt(it.getColumnIndex("is_favorite")))
                }
                else -> getKoin().get<Bundle>().apply {
                    history.e(tag, "queryFilesTable() - cursor is empty")
                }
            }
        }
    }

    override fun updateDownloadTable(id: Long, mpInfo: MPInfo) {
        // The id appended to the URI selects a single row, so the update passes no selection. The
        // returned row count is only logged, not checked.
        val uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL, id)
        val values = getKoin().get<ContentValues>().apply {
            put("download_uri", mpInfo.downloadUri)
            put("owner_package_name", mpInfo.ownerPackageName)
        }
        val count = context.contentResolver.update(uri, values, null, null)
        history.d(tag, "updateDownloadTable() - count[$count], uri[$uri], values[$values]")
    }

    override fun updateFilesTable(id: Long, mpInfo: MPInfo) {
        // Writes only is_favorite, the one value the private queryFilesTable reads, to the files
        // row with this id.
        val uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL, id)
        val values = getKoin().get<ContentValues>().apply {
            put("is_favorite", mpInfo.favorite)
        }
        val count = context.contentResolver.update(uri, values, null, null)
        history.d(tag, "updateFilesTable() - count[$count], uri[$uri], values[$values]")
    }

    override fun updateUserTagTable(id: Long, mpInfo: MPInfo) {
        // do nothing
    }

    companion object {
        private fun getFilesContentUri(): Uri {
            return MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }

        private fun getDownloadsContentUri(): Uri {
            return MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }
    }
}
