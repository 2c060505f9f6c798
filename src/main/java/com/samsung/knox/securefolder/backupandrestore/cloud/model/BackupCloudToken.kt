/*
 * Backup cloud token built from an authorization and a trace id, optionally holding the last
 * snapshot.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.LastSnapShot

class BackupCloudToken(
    override val authorization: String,
    backupTraceId: String,
    private val lastSnapShot: LastSnapShot? = null
) : CloudToken() {
    override val traceId = backupTraceId

    /**
     * Runs after traceId above is set, because Kotlin initializes in declaration order; moving
     * this block higher would validate an unset traceId.
     */
    init {
        checkValidation()
    }

    override fun toString(): String {
        return super.toString() + System.lineSeparator() +
                "lastSnapShot: $lastSnapShot"
    }
}
