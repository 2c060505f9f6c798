/*
 * Declares a yes-or-no check that is run against an APK file path.
 */
package com.samsung.knox.securefolder.backupandrestore.util

interface SignatureTokenChecker {
    fun checkIsTarget(apkPath: String): Boolean
}
