/*
 * Reads and writes a media file's metadata in the secmedia content provider, as the Sec variant of
 * the abstract media-provider helper. queryFilesTable finds a row by its exact file path and
 * copies its id, path, captured url and captured app into a Bundle. It then adds the file's user
 * tags, which come from a separate tag table keyed by that id. The update methods go the other
 * way: updateFilesTable writes the captured url and app to the row with the given id, and
 * updateUserTagTable inserts one tag row per tag. The id passed to the updates must be the
 * secmedia row id, because both the row uri and the sec_media_id column use it.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo
import org.koin.core.component.get

class SecMediaProviderUtilImpl : AbstractMediaProviderUtilImpl(MediaProviderType.Sec) {

    /**
     * Parsed once, on first use; both the tag query and the bulk insert use this uri.
     */
    private val secMediaProviderUserTagUri: Uri by lazy { Uri.parse("content://secmedia/cmh/usertag") }

    override val mediaProviderInfoMethod = "GetSecMediaProviderInfo"

    override val mediaProviderUri: Uri by lazy { Uri.parse("content://secmedia/media") }

    override val columnId = "_id"

    /**
     * Collects every tag linked to one secmedia row. A null cursor gives an empty list rather than
     * an error, so callers treat "no tags" and "query failed" alike.
     */
    private fun queryUserTagTable(secMediaId: Long, contentResolver: ContentResolver): ArrayList<String> {
        val selectionArgs = arrayOf(secMediaId.toString())
        val projection = arrayOf("tag")
        val selection = "sec_media_id=?"

        val cursor = contentResolver.query(secMediaProviderUserTagUri, projection, selection, selectionArgs, null /* sortOrder */)
        if (cursor == null) {
            history.e(tag, "queryUserTagTable() - cursor for userTag is null")
            return arrayListOf()
        }

        cursor.use {
            val userTags = ArrayList<String>()
            while (cursor.moveToNext()) {
                // Column 0 is "tag", since the projection holds only that column.
                userTags.add(cursor.getString(0 /* columnIndex */))
            }
            history.d(tag, "queryUserTagTable() - tags size[${userTags.size}] list[$userTags]")
            return userTags
        }

    }

    /**
     * Only the first matching row is read. If the cursor is null or has no rows, the result is the
     * Bundle from Koin's get(), so callers get a Bundle either way.
     */
    override fun queryFilesTable(contentResolver: ContentResolver, srcPath: String): Bundle {
        val selectionArgs = arrayOf(srcPath)
        val projection = arrayOf(
                "_id",
                "_data",
                "captured_url",
                "captured_app",
                "is_favorite")
        val selection = "_data=?"

        val cursor = contentResolver.query(mediaProviderUri, projection, selection, selectionArgs, null /* sortOrder */)
        if (cursor == null) {
            history.e(tag, "queryFilesTable() - cursor is null")
            return get()
        }

        cursor.use {
            if (cursor.moveToFirst()) {
                val bundle = get<Bundle>()
                // The row id is read first because the tag lookup below needs it.
                val id: Long = cursor.getLong(cursor.getColumnIndex("_id"))
                bundle.putLong("_id", id)
                bundle.putString("_data", cursor.getString(cursor.getColumnIndex("_data")))
                bundle.putString("captured_url", cursor.getString(cursor.getColumnIndex("captured_url")))
                bundle.putString("captured_app", cursor.getString(cursor.getColumnIndex("captured_app")))
                val userTags = queryUserTagTable(id, contentResolver)
                // The "tag" key is set only when tags exist, so an untagged file's Bundle has no
                // "tag" entry at all.
                if (userTags.isNotEmpty()) {
                    bundle.putStringArrayList("tag", userTags)
                }
                return bundle
            } else {
                history.e(tag, "queryFilesTable() - cursor is empty")
            }
        }
        return get()
    }

    override fun updateFilesTable(id: Long, mpInfo: MPInfo) {
        val uri = Uri.parse("content://secmedia/media/${id}")
        val values = get<ContentValues>()
        values.put("captured_url", mpInfo.capturedUrl)
        values.put("captured_app", mpInfo.capturedApp)

        // The row is addressed by the id in the uri, so no selection is passed.
        val count = context.contentResolver.update(uri, values, null /* selection */, null /* selectionArgs */)
        history.d(tag, "updateFilesTable() - count[$count], uri[$uri], values[$values]")
    }

    override fun updateDownloadTable(id: Long, mpInfo: MPInfo) {}

    /**
     * A null or empty tag list returns before any provider call. Otherwise every tag becomes its
     * own row sent in a single bulkInsert; e.g. id 5 with tags ["a","b"] inserts (5,"a") and
     * (5,"b").
     */
    override fun updateUserTagTable(id: Long, mpInfo: MPInfo) {
        val userTags = mpInfo.userTags
        if (userTags == null || userTags.isEmpty()) {
            history.i(tag, "updateUserTagTable() - userTags is null or empty")
            return
        }

        val valuesList = ArrayList<ContentValues>()
        for (userTag in mpInfo.userTags) {
            val contentValues = get<ContentValues>()
            contentValues.put("sec_media_id", id)
            contentValues.put("tag", userTag)
            valuesList.add(contentValues)
        }
        val count = context.contentResolver.bulkInsert(secMediaProviderUserTagUri, valuesList.toTypedArray())
        history.i(tag, "updateUserTagTable() - count[$count], uri[$secMediaProviderUserTagUri], valuesList[$valuesList]")
    }
}
