/*
 * Declares lookups of a package's version code, optionally as another user, and its version name.
 */
package com.samsung.knox.securefolder.common.util

interface PackageVersion {
    fun getLongVersionCodeAsUser(packageName: String, userId: Int): Long
    fun getLongVersionCode(packageName: String): Long
    fun getVersion(packageName: String): String?
}
