/*
 * Declares resolving a Uri to a file path through a ContentResolver.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import android.content.ContentResolver
import android.net.Uri

interface FileShareUtil {
    fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String
}
