/*
 * Remote exception that carries a backup failure type; uploadSize and availableCloudSpace start at
 * zero and are set by callers after construction.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import android.os.RemoteException

class BackupException(
    val type: BackupExceptionType,
    message: String? = null
) : RemoteException(message) {
    var uploadSize: Long = 0
    var availableCloudSpace: Long = 0

    override fun toString(): String =
        "BackupException { type[$type], message[$message], uploadSize[$uploadSize], availableCloudSpace[$availableCloudSpace] }"
}
