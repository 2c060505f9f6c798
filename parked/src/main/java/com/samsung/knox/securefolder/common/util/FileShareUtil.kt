/*
 * Contract for resolving a content Uri to a file path string through a ContentResolver.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ContentResolver
import android.net.Uri

interface FileShareUtil {
    fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String
}
