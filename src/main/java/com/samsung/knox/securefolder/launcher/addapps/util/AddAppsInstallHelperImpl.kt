/*
 * Installs a list of packages for this process's user, running on the default dispatcher and
 * handling one package at a time in list order. A package that is already enabled is installed as
 * an existing package for the user. Any other package is enabled instead. Each step is logged to
 * the launcher history. A failure on one package is caught and logged, so the remaining packages
 * are still processed. Most collaborators are resolved lazily from Koin, but the user id is read
 * when the object is built.
 */
package com.samsung.knox.securefolder.launcher.addapps.util

import android.content.pm.PackageManager
import android.os.Binder
import com.samsung.knox.securefolder.common.constant.PackageManagerInstallResult
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AddAppsInstallHelperImpl : AddAppsInstallHelper, KoinComponent {

    private val tag = "AddAppsInstallHelperImpl"
    private val history: History by lazy { get(named("launcherHistory")) }
    private val dispatcherProvider: DispatcherProvider by lazy { get() }
    private val packageManagerHelper: PackageManagerHelper by lazy { get() }

    /**
     * This is resolved eagerly, so UserHandleWrapper must already be registered in Koin when the
     * object is constructed.
     */
    private val userId: Int = get<UserHandleWrapper>().semGetMyUserId()
    /**
     * The list is only read, never changed. A failed package does not fail the call.
     */
    override suspend fun installPackages(list: MutableList<String>) = withContext(dispatcherProvider.default) {
        history.d(tag, "PackagesInstallThread : before starting install " + list.size)
        list.forEach { packageName ->
            installPackage(packageName)
        }
    }


    /**
     * Installs the package for the current user if it is enabled, otherwise enables it
     *
     * @param packageName packageName to be installed
     */
    private fun installPackage(packageName: String) {
        // Any exception is logged at info level and then swallowed, so the caller gets no signal
        // that this package failed.
        try {
            val enabledPackage = packageManagerHelper.isEnabledPackage(packageName)
            history.d(tag, "packageName : $packageName Enable state : $enabledPackage")
            if (enabledPackage) {
                installExistingPackage(packageName)
            } else {
                enablePackage(packageName)
            }
        } catch (e: Exception) {
            history.i(tag, "Exception : " + e.message)
        }
    }

    private fun installExistingPackage(packageName: String) {
        history.d(
            tag,
            "installExistingPackage($packageName) - current user : $userId," +
                " Calling Uid : ${Binder.getCallingUid()}"
        )
        // A NameNotFoundException is logged as a throwable here. Other exceptions go up to the
        // catch in installPackage.
        try {
            val installExistingPackageAsUser = packageManagerHelper.installExistingPackageAsUser(
                packageName = packageName,
                userId = userId
            )
            // The numeric result is logged through PackageManagerInstallResult.getReason rather
            // than as a raw code.
            history.i(
                tag,
                "installExistingPackage($packageName) " +
                    "- installed result [${PackageManagerInstallResult.getReason(installExistingPackageAsUser)}]"
            )
        } catch (e: PackageManager.NameNotFoundException) {
            history.t(e)
        }
    }

    private fun enablePackage(packageName: String) {
        // If enabling throws, the log line below is skipped and installPackage's catch records the
        // error.
        packageManagerHelper.enablePackage(packageName)
        history.d(tag, "enablePackage : $packageName")
    }
}
