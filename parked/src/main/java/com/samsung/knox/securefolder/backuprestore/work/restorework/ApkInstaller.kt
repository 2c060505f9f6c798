/*
 * Contract for installing one package from a base APK file plus its split APK files.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import java.io.File

interface ApkInstaller {
    fun execute(
        baseApk: File,
        splitApks: Array<File>,
        packageName: String
    )
}
