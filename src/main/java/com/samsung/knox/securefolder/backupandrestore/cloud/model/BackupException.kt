/*
 * RemoteException subtype carrying a BackupExceptionType plus a mutable upload size and available
 * cloud space, both defaulting to 0.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import android.os.RemoteException

/**
 * 클라우드 백업 관련 예외
 */
class BackupException(
    val type: BackupExceptionType,
    message: String? = null
) : RemoteException(message) {

    /**
     * Set after construction, since the constructor takes only the type and the message.
     */
    var uploadSize: Long = 0

    var availableCloudSpace: Long = 0

    override fun toString(): String {
        return "BackupException {" +
                " type[$type]," +
                " message[$message]," +
                " uploadSize[$uploadSize]," +
                " availableCloudSpace[$availableCloudSpace]" +
                " }"
    }
}
