/*
 * Both callbacks default to doing nothing, so implementers override only what they need.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

interface ApkInstallerListener {
    fun success(packageName: String) {}
    fun failure(errorCode: Int, packageName: String) {}
}
