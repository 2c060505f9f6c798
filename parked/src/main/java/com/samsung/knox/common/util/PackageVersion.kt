/*
 * Reads a package's version name and long version code, optionally per user.
 */
package com.samsung.knox.common.util

interface PackageVersion {
    fun getVersion(packageName: String): String
    fun getLongVersionCode(packageName: String): Long
    fun getLongVersionCodeAsUser(packageName: String, userId: Int): Long
}
