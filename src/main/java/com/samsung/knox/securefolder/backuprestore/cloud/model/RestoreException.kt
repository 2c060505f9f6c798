/*
 * A RemoteException that carries a RestoreExceptionType and a mutable list of strings that callers
 * fill.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import android.os.RemoteException

class RestoreException (val type: RestoreExceptionType, message: String? = null) : RemoteException(message) {
    val itemList: MutableList<String> = mutableListOf()
}
