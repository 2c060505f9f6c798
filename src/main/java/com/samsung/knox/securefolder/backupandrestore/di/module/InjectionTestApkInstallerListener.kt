package com.samsung.knox.securefolder.backupandrestore.di.module

import com.samsung.knox.securefolder.backupandrestore.work.restorework.ApkInstallerListener

/**
 * Empty ApkInstallerListener for the injection test's ApkInstaller; install success and failure are ignored.
 */
class InjectionTestApkInstallerListener : ApkInstallerListener {
    override fun success(packageName: String) { }
    override fun failure(errorCode: Int, packageName: String) { }
}
