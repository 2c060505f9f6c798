/*
 * Installs, for a Secure Folder user, each package from the policy's default list plus one fixed
 * package that exists on the device but not yet for that user. run switches to the IO dispatcher,
 * checks the user id, extends the list, installs through the package manager helper, and then
 * reports success to the callback. Every check and install outcome is written to the provisioning
 * history log.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.constant.PackageManagerInstallResult
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Use this class to install the packages automatically as user.
 * A package is installed for the user when it exists on the device but is not yet installed for that user.
 */
@Suppress("TooGenericExceptionCaught", "MagicNumber")
class InstallAppsTask(
    private val callback: ProvisioningTaskCallback
) : ProvisioningTask {

    private val tag = "InstallAppsTask"

    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Read from the policy parser once per task instance, on first access, so later runs reuse and
     * extend the same list.
     */
    private val packageList: MutableList<String> by lazy {
        getKoin().get<PolicyParser>().defaultPackageList
    }

    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            // For a user that is not a Secure Folder, the task logs and returns without calling
            // the callback at all.
            if (!personaManagerUtil.isSecureFolderId(userId)) {
                history.w(tag, "run() : not exist $userId")
                return@withContext
            }

            packageList.add("com.sec.android.app.vepreload")
            history.d(tag, "Default app list size: ${packageList.size}")
            installApps(userId)

            // Reached after every package is processed, even when some installs failed or were not
            // found.
            callback.onSuccess(this@InstallAppsTask)
        }
    }

    // Installs each package that exists on the device but not for the user, pausing briefly after each successful install.
    private suspend fun installApps(userId: Int) {
        for (packageName in packageList) {
            try {
                // The device-wide check runs first and short-circuits, so the per-user query only
                // happens for packages present on the device.
                if (isPackageInstalled(packageName) && !isPackageInstalledAsUser(packageName, userId)) {
                    val result = installExistingPackageAsUser(packageName, userId)
                    if (result == PackageManagerInstallResult.INSTALL_SUCCEEDED) {
                        // Pauses only after a successful install; a failed result moves straight
                        // to the next package.
                        delay(100)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                history.w(tag, "installApps() : packageName[$packageName], result: Not Found")
            }
        }
    }

    private fun installExistingPackageAsUser(
        packageName: String,
        userId: Int
    ): PackageManagerInstallResult {
        // The helper's raw result code is mapped to the enum. A success is logged at info level,
        // and any other result at error level.
        val result = PackageManagerInstallResult.get(
            packageManagerHelper.installExistingPackageAsUser(packageName, userId)
        )
        when (result) {
            PackageManagerInstallResult.INSTALL_SUCCEEDED -> {
                history.i(tag, "installExistingPackageAsUser() : packageName[$packageName], result[$result]")
            }
            else -> {
                history.e(tag, "installExistingPackageAsUser() : packageName[$packageName], result[$result]")
            }
        }
        return result
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        val result = packageManagerHelper.isPackageInstalled(packageName)
        if (!result) {
            history.d(tag, "isPackageInstalled() - is not installed package[$packageName]")
        }
        return result
    }

    private fun isPackageInstalledAsUser(packageName: String, userId: Int): Boolean {
        val result = packageManagerHelper.isPackageInstalledAsUser(packageName, userId)
        // Logged as a warning because this package is skipped, not installed again.
        if (result) {
            history.w(tag, "isPackageInstalledAsUser() - already installed package[$packageName]")
        }
        return result
    }
}
