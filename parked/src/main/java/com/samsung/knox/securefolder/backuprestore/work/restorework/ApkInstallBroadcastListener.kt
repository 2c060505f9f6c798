/*
 * Callback contract for the outcome of one package install: success, or failure with a status
 * code.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

interface ApkInstallBroadcastListener {
    fun success()
    fun failure(errorCode: Int)
}
