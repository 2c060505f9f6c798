/*
 * Reads version information through the package manager wrapper, always passing 0 as the flags. A
 * missing package does not throw to the caller. The NameNotFoundException is recorded in the
 * application history, and the method returns 0 or an empty string instead.
 */
package com.samsung.knox.common.util

import android.content.pm.PackageManager
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageVersionImpl : KoinComponent, PackageVersion {

    private val tag = this::class.java.simpleName

    /**
     * Dependencies
     */
    private val packageManagerWrapper by inject<PackageManagerWrapper>()
    private val history by inject<History>(named("applicationHistory"))

    override fun getLongVersionCode(packageName: String): Long {
        return try {
            packageManagerWrapper.getPackageInfo(
                packageName, 0
            ).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            history.t(e)
            // A missing package reports version code 0, so callers cannot tell it apart from a
            // package whose real version code is 0.
            0
        }
    }

    override fun getLongVersionCodeAsUser(packageName: String, userId: Int): Long {
        return try {
            packageManagerWrapper.semGetPackageInfoAsUser(
                packageName,
                0,
                userId
            ).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // For this one package, a short warning is logged in place of the full exception
            // trace.
            if (packageName == "com.samsung.android.voc") {
                history.w(tag, "Samsung Members is not installed")
            } else {
                history.t(e)
            }
            return 0
        }
    }

    override fun getVersion(packageName: String): String {
        return try {
            // versionName may be null, and it is mapped to an empty string, the same value
            // returned when the package is missing.
            packageManagerWrapper.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            history.t(e)
            ""
        }
    }
}
