/*
 * Declares package lookups: the Secure Folder version, a package's version as a Long, an APK's app
 * name, the contact version and calendar metadata.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Bundle

interface PackageUtil {
    fun getSecureFolderVersion(): String
    fun getPackageVersion(packageName: String): Long
    fun getAppNameFromPackageArchiveFile(apkPath: String): String?
    fun getContactVersion(): Long
    fun getCalendarMetaData(): Bundle?
}
