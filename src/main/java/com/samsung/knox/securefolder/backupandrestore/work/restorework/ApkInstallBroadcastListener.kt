/*
 * Receives one install result: success, or failure with a PackageInstaller status code.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

interface ApkInstallBroadcastListener {
    fun success()
    fun failure(errorCode : Int)
}
