/*
 * A restore failure that carries a RestoreExceptionType and an item list. It is thrown as an
 * Android RemoteException.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import android.os.RemoteException

class RestoreException(
    val type: RestoreExceptionType,
    message: String? = null,
) :
    RemoteException(message) {
    /**
     * Starts empty, and its public type is the read-only List.
     */
    val itemList: List<String> = ArrayList()
}
