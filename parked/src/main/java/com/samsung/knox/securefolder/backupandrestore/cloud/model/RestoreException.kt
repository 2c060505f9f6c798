/*
 * Restore failure exception that carries a RestoreExceptionType and a list of item strings that
 * starts empty.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import android.os.RemoteException

class RestoreException(
    val type: RestoreExceptionType,
    message: String? = null
) : RemoteException(message) {
    val itemList: MutableList<String> = ArrayList()
}
