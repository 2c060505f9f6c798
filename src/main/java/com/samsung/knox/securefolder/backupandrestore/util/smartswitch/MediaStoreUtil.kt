/*
 * Declares the MediaStore helpers for smart-switch backup: per-user content URIs, media category
 * and relative path mapping, filtered media queries, and a backup-file listing as JSON.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.database.Cursor

import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType

import org.json.JSONObject

interface MediaStoreUtil {

    fun buildNewUri(mediaId: Long): String

    fun getMediaCategory(mimeType: String, path: String): String

    fun getMediaRelativePath(path: String): String

    fun queryMedia(selectedItems: List<SmartSwitchContentType>): Cursor?

    fun querySmartSwitchBackupFiles(): List<JSONObject>

}
