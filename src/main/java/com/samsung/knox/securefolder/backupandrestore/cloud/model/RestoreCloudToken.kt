/*
 * Cloud token for restore that reuses the backup trace id and runs checkValidation on
 * construction.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

class RestoreCloudToken(
    override val authorization: String,
    backupTraceId: String
) : CloudToken() {
    override val traceId: String = backupTraceId
    init {
        checkValidation()
    }
}
