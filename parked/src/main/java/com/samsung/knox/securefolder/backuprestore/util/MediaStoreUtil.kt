/*
 * Declares the media store operations used by Smart Switch backup: querying media for the selected
 * content types, categorizing and re-addressing items, and listing backup files as JSON.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.database.Cursor
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import org.json.JSONObject

interface MediaStoreUtil {

    fun queryMedia(selectedItems: List<SmartSwitchContentType>): Cursor?
    fun getMediaCategory(mimeType: String, path: String): String
    fun buildNewUri(mediaId: Long): String
    fun getMediaRelativePath(path: String): String
    fun querySmartSwitchBackupFiles(): List<JSONObject>

}
