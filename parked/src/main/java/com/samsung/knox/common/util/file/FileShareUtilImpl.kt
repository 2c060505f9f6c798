/*
 * Resolves a shared Uri to a path by its scheme. A file Uri gives its path directly, a content Uri
 * is looked up through the ContentResolver, and any other scheme throws IllegalArgumentException.
 * A content Uri is only queried when its authority, with any user-info part removed and
 * lowercased, contains "media". The path then comes from the MediaStore DATA column of the first
 * row.
 */
package com.samsung.knox.common.util.file

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import com.samsung.knox.common.ext.use
import java.util.Locale

class FileShareUtilImpl : FileShareUtil {

    override fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String {
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                getFilePathFromContentScheme(uri, contentResolver)
            }

            ContentResolver.SCHEME_FILE -> {
                getFilePathFromFileScheme(uri)
            }

            else -> {
                throw IllegalArgumentException("Don't support uri.scheme[${uri.scheme}]!")
            }
        }
    }

    private fun getFilePathFromContentScheme(uri: Uri, contentResolver: ContentResolver): String {
        val authority = getAuthority(uri)
        var filePath = ""
        if (authority.contains("media")) {
            // A null cursor, an empty result or a non-media authority all leave filePath empty, so
            // callers get an empty string instead of an exception.
            contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToNext() && cursor.count > 0) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the result
                        // has no DATA column, and that error reaches the caller.
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    }
                }
        }
        return filePath
    }

    private fun getFilePathFromFileScheme(uri: Uri): String {
        // A file Uri without a path throws rather than returning an empty string.
        return uri.path ?: throw IllegalArgumentException("uri path is null!")
    }

    private fun getAuthority(uri: Uri): String {
        // A null authority throws IllegalArgumentException through the elvis branch below.
        return uri.authority?.let {
            val len = it.length
            val index = it.lastIndexOf("@")
            // With no "@", or with "@" as the last character, the whole authority is kept.
            // Otherwise only the part after the last "@" is kept, so "user@Media" gives "media".
            if (index == -1 || index == len - 1)
                it.lowercase(Locale.getDefault())
            else
                it.substring(it.lastIndexOf("@") + 1).lowercase(Locale.getDefault())
        } ?: throw IllegalArgumentException("uri authority is null!")
    }
}
