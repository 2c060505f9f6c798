/*
 * Installs one package from a base APK and its split APK files.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import java.io.File

interface ApkInstaller {
    fun execute(baseApk: File, splitApks: Array<File>, packageName: String)
}
