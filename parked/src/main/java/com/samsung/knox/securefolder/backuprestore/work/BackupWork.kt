/*
 * Defines a suspending backup entry point taking a path string, plus a Callback reporting size,
 * file JSON, success or error.
 */
package com.samsung.knox.securefolder.backuprestore.work

import com.samsung.knox.securefolder.backuprestore.model.BackupResult

import org.json.JSONObject

interface BackupWork {
    interface Callback {
        fun result(backupSize: Long, fileJsonObjects: List<JSONObject?>?)
        fun onSuccess(backupResult: BackupResult)
        fun onError()
    }
    suspend fun startBackup(path: String): Boolean
}
