/*
 * Receives install outcomes per package name, with an error code on failure.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

interface ApkInstallerListener {
    fun success(packageName: String)
    fun failure(errorCode: Int, packageName: String)
}
