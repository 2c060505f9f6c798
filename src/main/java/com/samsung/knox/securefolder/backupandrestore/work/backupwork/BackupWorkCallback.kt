/*
 * Receives backup outcomes. Every method has an empty default body, so an implementer overrides
 * only the events it needs.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import org.json.JSONObject

interface BackupWorkCallback {
    fun onSuccess(backupResult: BackupResult) {}
    fun onError() {}
    fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {}
}
