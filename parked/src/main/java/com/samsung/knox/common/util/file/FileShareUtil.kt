/*
 * Contract for resolving a shared Uri to a file system path string.
 */
package com.samsung.knox.common.util.file

import android.content.ContentResolver
import android.net.Uri

interface FileShareUtil {
    fun getFilePathFromUri(uri: Uri, contentResolver: ContentResolver): String
}
