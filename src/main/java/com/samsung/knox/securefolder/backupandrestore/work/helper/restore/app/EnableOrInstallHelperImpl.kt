/*
 * Makes sure each private-profile app from a restore is installed and enabled for the current user
 * before it is kept. Entries of any other user type are dropped. A kept entry whose package is not
 * already enabled for the user gets one of two fixes: it is installed from the existing package if
 * absent, or enabled otherwise. An install failure surfaces as IllegalArgumentException, which
 * drops only that entry. Steps and failures are logged to the backup-restore history.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp
import com.samsung.knox.securefolder.common.constant.PackageManagerInstallResult
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EnableOrInstallHelperImpl : EnableOrInstallHelper, KoinComponent {
    private val tag = "EnableOrInstallHelperImpl"
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Resolved on first use, so the user handle wrapper is only looked up when a package check
     * runs.
     */
    private val userId: Int by lazy {
        getKoin().get<UserHandleWrapper>().semGetMyUserId()
    }
    private val packageManagerHelper: PackageManagerHelper by inject()

    private fun isUserProfilePackage(app: RestoreApp): Boolean {
        return app.userType == UserType.PRIVATE_PROFILE
    }

    /**
     * Example: take three entries, one of another user type and one whose install returns a result
     * other than 1. The returned list holds only the remaining entry.
     */
    override fun enableOrInstallPackage(restoredAppList: List<RestoreApp>): List<RestoreApp> =
        restoredAppList
            .filter { app -> isUserProfilePackage(app) }
            .mapNotNull { app ->
                try {
                    // Packages already enabled for userId skip both the install and the enable
                    // step.
                    if (isNeedToCheckPackageStatus(app)) {
                        if (!isInstalledInProfile(app)) {
                            installPackageOnProfile(app)
                        } else if (!isEnabledPackage(app)) {
                            enablePackageOnProfile(app)
                        }
                    }
                    app
                } catch (e: IllegalArgumentException) {
                    null
                }
            }

    private fun isNeedToCheckPackageStatus(app: RestoreApp) =
        !packageManagerHelper.isPackageEnableAsUser(app.packageName, userId)

    private fun isInstalledInProfile(app: RestoreApp): Boolean {
        return packageManagerHelper.confirmAppExistenceAsUser(app.packageName, userId)
    }

    private fun isEnabledPackage(app: RestoreApp): Boolean {
        return packageManagerHelper.isEnabledPackage(app.packageName)
    }

    private fun enablePackageOnProfile(app: RestoreApp) {
        history.i(tag, "enablePackageOnProfile(" + app.packageName + ")")
        packageManagerHelper.enablePackage(app.packageName)
    }

    private fun installPackageOnProfile(app: RestoreApp) {
        history.i(tag, "installPackageOnProfile() - [" + app.packageName + "]")
        // The try is an expression, so let below receives the install result.
        // NameNotFoundException is turned into IllegalArgumentException so the caller's catch
        // drops the entry.
        try {
            packageManagerHelper.installExistingPackageAsUser(app.packageName, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(tag, "installPackageOnProfile() - can't install package!! [" + e.message + "]")
            throw IllegalArgumentException()
        }.let {
            // 1 is the successful install result
            if (1 != it) {
                history.e(
                    tag, "installPackageOnProfile() - [" + app.packageName +
                        "] cannot install!! [reason: " +
                        PackageManagerInstallResult.getReason(it) + "]"
                )
                // Thrown rather than returned so that enableOrInstallPackage leaves this app out
                // of its result.
                throw IllegalArgumentException()
            }
        }
    }
}
