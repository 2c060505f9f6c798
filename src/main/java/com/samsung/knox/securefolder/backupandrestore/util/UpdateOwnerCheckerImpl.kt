/*
 * Works out which package installed an app, or owns its updates, by asking the package manager
 * wrapper for both values and choosing one. Each private lookup writes its raw result to the
 * backup/restore history before returning, and the public method logs its final choice, so every
 * call leaves three history entries.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class UpdateOwnerCheckerImpl: UpdateOwnerChecker, KoinComponent {
    private val tag = javaClass.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get (qualifier = named("backupRestoreHistory"))
    }

    private val packageManagerWrapper: PackageManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get ()
    }

    private fun getInstallingPackageName(packageName: String): String {
        val result = packageManagerWrapper.getInstallingPackageName(packageName)
        history.i(tag, "PackageManager::getInstallingPackageName($packageName) -> result [$result]")
        // A null installer becomes an empty string, so the chooser can test both results with
        // isNotEmpty alone.
        return result ?: ""
    }

    private fun getUpdateOwnerPackageName(packageName: String): String {
        val result = packageManagerWrapper.getUpdateOwnerPackageName(packageName)
        history.i(tag, "PackageManager::getUpdateOwnerPackageName($packageName) -> result [$result]")
        return result
    }

    // Prefers the update owner and falls back to the installing package.
    override fun getInstallerPackageName(packageName: String): String {
        val installingPackage = getInstallingPackageName(packageName)
        val updateOwnerPackage = getUpdateOwnerPackageName(packageName)
        // Both lookups have already run, so both are logged even when the update owner wins; for
        // example, owner "" and installer "com.a" gives "com.a", and two empty values give "".
        val result = if (updateOwnerPackage.isNotEmpty()) {
            updateOwnerPackage
        } else if (installingPackage.isNotEmpty()) {
            installingPackage
        } else {
            ""
        }
        history.i(tag, "getInstallerPackageName($packageName) -> result [$result]")

        return result
    }
}
