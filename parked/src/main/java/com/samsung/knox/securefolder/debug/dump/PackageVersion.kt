/*
 * Returns an installed package's versionName from the injected PackageManager. If the package is
 * not found, the exception is recorded on the "applicationHistory" History and an empty string is
 * returned.
 */
package com.samsung.knox.securefolder.debug.dump

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageVersion: KoinComponent {
    private val packageManager: PackageManager by inject()
    private val exceptionHistory: History by inject(named("applicationHistory"))

    fun getVersion(packageName: String): String {
        return try {
            val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            exceptionHistory.t(e)
            ""
        }
    }

}
