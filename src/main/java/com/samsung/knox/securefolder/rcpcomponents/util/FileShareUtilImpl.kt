/*
 * Turns a file or content Uri into a filesystem path. getFilePathFromUri dispatches on the scheme.
 * File Uris return their decoded path. Content Uris go through getAuthority, and only the media
 * authority leads to a ContentResolver query that reads the _data column. An unknown or null
 * scheme, a null authority or a null file path throws IllegalArgumentException.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import android.content.ContentResolver
import android.net.Uri

import com.samsung.knox.securefolder.common.ext.use

import java.util.Locale

class FileShareUtilImpl : FileShareUtil {
    private fun getAuthority(uri: Uri): String {
        val authority = uri.authority ?: throw IllegalArgumentException("uri authority is null!")
        // Drops any prefix up to the last "@" and lowercases the rest, so "0@Media" becomes
        // "media". A trailing "@" keeps the whole authority.
        val index = authority.lastIndexOf("@")

        return if (index == -1 || index == authority.length - 1) {
            authority.lowercase(Locale.getDefault())
        } else {
            authority.substring(index + 1).lowercase(Locale.getDefault())
        }
    }

    private fun getFilePathFromContentScheme(uri: Uri, contentResolver: ContentResolver): String {
        val authority = getAuthority(uri)
        var filePath = ""

        // Only the "media" authority is queried. Any other content authority yields
        // "".
        if (authority == "media") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor ?: return filePath

            cursor.use {
                // moveToNext steps onto the first row, and an empty result leaves filePath as "".
                // A missing _data column makes getColumnIndexOrThrow throw.
                if (it.moveToNext() && it.count > 0) {
                    val columnIndex = it.getColumnIndexOrThrow("_data")
                    filePath = it.getString(columnIndex)
                }
            }
        }
        return filePath
    }

    /**
     * Uri.path is already decoded, so it is used as is. A null path throws rather than returning
     * "".
     */
    private fun getFilePathFromFileScheme(uri: Uri) = uri.path
        ?: throw IllegalArgumentException("uri path is null!")

    override fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String {
        return when (uri.scheme) {
            "file" -> {
                getFilePathFromFileScheme(uri)
            }

            "content" -> {
                getFilePathFromContentScheme(uri, contentResolver)
            }

            else -> {
                throw IllegalArgumentException("Don't support uri.scheme[${uri.scheme}]!")
            }
        }
    }
}
