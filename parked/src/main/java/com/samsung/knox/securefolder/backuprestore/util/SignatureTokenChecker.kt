/*
 * Declares a yes/no test on the APK at a given path.
 */
package com.samsung.knox.securefolder.backuprestore.util

interface SignatureTokenChecker {
    fun checkIsTarget(apkPath: String): Boolean
}
