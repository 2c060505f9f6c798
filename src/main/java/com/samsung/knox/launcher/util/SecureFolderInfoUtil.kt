/*
 * Declares one method, getAppName, taking no arguments and returning a String.
 */
package com.samsung.knox.launcher.util

interface SecureFolderInfoUtil {
    fun getAppName(): String
}
