/*
 * Looks up version codes and names through the package manager wrapper, turning a missing package
 * into 0L or an empty string after logging the exception.
 */
package com.samsung.knox.securefolder.common.util

import android.content.pm.PackageManager.NameNotFoundException
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageVersionImpl : KoinComponent, PackageVersion {
    private val tag = "PackageVersionImpl"
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    private val history by inject<History>(named("applicationHistory"))

    override fun getLongVersionCode(packageName: String): Long {
        return try {
            // Flags value 0 asks for no extra package info; only the version code is read.
            packageManagerWrapper.getPackageInfo(packageName, 0).longVersionCode
        } catch (e: NameNotFoundException) {
            history.t(e)
            0L
        }
    }

    override fun getLongVersionCodeAsUser(packageName: String, userId: Int): Long {
        return try {
            return packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId).longVersionCode
        } catch (e: NameNotFoundException) {
            // A missing install of this one package is logged as a warning rather than as a
            // throwable; either way the result is 0L.
            if (packageName != "com.samsung.android.voc") {
                history.t(e)
            } else {
                history.w(tag, "Samsung Members is not installed")
            }

            0L
        }
    }

    /**
     * Returns a non-null String: an empty string both when the package is missing and when its
     * versionName is null.
     */
    override fun getVersion(packageName: String): String {
        try {
            val packageInfo = packageManagerWrapper.getPackageInfo(packageName, 0)
            packageInfo.versionName?.let {
                return it
            }
        } catch (e: NameNotFoundException) {
            history.t(e)
        }
        return ""
    }
}
