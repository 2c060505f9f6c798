/*
 * Resolves a Uri to a file path string. File URIs return their path directly. Content URIs are
 * queried through the ContentResolver, reading the DATA column of the first row, but only when the
 * authority, lowercased and without a "user@" prefix, is "media". Any other scheme throws
 * IllegalArgumentException. Other authorities or an empty query result give an empty string.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import java.util.Locale

class FileShareUtilImpl : FileShareUtil {

    override fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String {
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> getFilePathFromFileScheme(uri)
            ContentResolver.SCHEME_CONTENT -> getFilePathFromContentScheme(uri, contentResolver)
            else -> throw IllegalArgumentException("Don't support uri.scheme[${uri.scheme}]!")
        }
    }

    private fun getFilePathFromFileScheme(uri: Uri): String {
        return uri.path ?: throw IllegalArgumentException("uri path is null!")
    }

    private fun getFilePathFromContentScheme(uri: Uri, contentResolver: ContentResolver): String {
        var filePath = ""
        // Only the "media" authority is queried; other content URIs yield an empty
        // string.
        if (getAuthority(uri) == "media") {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                cursor.moveToNext()
                // An empty cursor leaves filePath as the empty string returned below.
                if (cursor.count > 0) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                }
            }
        }
        return filePath
    }

    private fun getAuthority(uri: Uri): String {
        val authority = uri.authority
                ?: throw IllegalArgumentException("uri authority is null!")

        // Drop any "user@" prefix from the authority
        var start = authority.lastIndexOf("@")
        // A trailing "@" keeps the whole authority. For example, "10@media" gives lastIndexOf 2,
        // so start becomes 3 and "media" is returned.
        if (start == -1 || start == authority.length - 1) {
            start = 0
        } else {
            start++
        }
        return authority.substring(start).toLowerCase(Locale.getDefault())
    }
}
