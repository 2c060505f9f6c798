package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import android.content.pm.PackageManager

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EnableOrInstallHelperImpl: EnableOrInstallHelper, KoinComponent {

    private val tag = "EnableOrInstallHelperImpl"

    private val history: History by inject(named("backupRestoreHistory"))

    private val packageManagerHelper by lazy { inject<PackageManagerHelper>().value }
    /**
     * Resolved once on first use and reused for every package call.
     */
    private val userId by lazy { inject<UserHandleWrapper>().value.semGetMyUserId() }

    private fun enablePackageOnProfile(app: RestoreApp) {
        history.v(tag, "enablePackageOnProfile(${app.packageName})")
        packageManagerHelper.enablePackage(app.packageName)
    }

    /**
     * Install the existing package in the profile, skip restoring the app if it fails
     * @param [restoredAppList] app list to be restored
     * @param [app] the app to be installed
     */
    private fun installPackageOnProfile(restoredAppList: ArrayList<RestoreApp>, app: RestoreApp) {
        history.v(tag, "installPackageOnProfile() - [${app.packageName}]")
        try {
            val installingReturnCode =
                packageManagerHelper.installExistingPackageAsUser(app.packageName, userId)
            // Only a return code of 1 counts as success; any other code drops the app.
            if (1 == installingReturnCode) return

            // installing is failed
            history.e(
                tag,
                "installPackageOnProfile() - [${app.packageName}] cannot install!! " +
                        "[reason: $installingReturnCode]"
            )
            skipRestoreProcessing(restoredAppList, app)
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(tag, "installPackageOnProfile() - can't install package!! [${e.message}]")
            // A missing package drops only this app instead of stopping the whole pass.
            skipRestoreProcessing(restoredAppList, app)
        }
    }

    private fun isEnabledPackage(app: RestoreApp): Boolean = packageManagerHelper.isEnabledPackage(app.packageName)

    private fun isInstalledInProfile(app: RestoreApp): Boolean {
        return packageManagerHelper.confirmAppExistenceAsUser(app.packageName, userId)
    }

    /**
     * @param [app] the RestoreApp to be restored
     * @return true if the package is not enabled for the user, so it needs to be enabled or installed
     */
    private fun isNeedToCheckPackageStatus(app: RestoreApp) : Boolean {
        return !packageManagerHelper.isPackageEnableAsUser(app.packageName, userId)
    }

    private fun isUserOwnerPackage(app: RestoreApp) : Boolean {
        return app.userType == UserType.USER_OWNER
    }

    private fun skipRestoreProcessing(restoredAppList: ArrayList<RestoreApp>, app: RestoreApp) {
        history.v(tag, "skipRestoreProcessing(${app.packageName})")
        // Removes the first element equal to app.
        restoredAppList.remove(app)
    }

    override fun enableOrInstallPackage(restoredAppList: ArrayList<RestoreApp>) {
        // Filter the apps first to reduce the number of packageManager calls.
        val remainingApps = ArrayList<RestoreApp>()
        // A separate list lets the loop below remove entries from restoredAppList without changing
        // what it iterates.
        restoredAppList.forEach { app ->
            if (isNeedToCheckPackageStatus(app)) {
                remainingApps.add(app)
            }
        }
        remainingApps.forEach { app ->
            //  If the package originated from the owner, skip restoring it
            if (isUserOwnerPackage(app)) {
                // Enabled owner packages never reach here because the first pass filters them out.
                skipRestoreProcessing(restoredAppList, app)
                return@forEach
            }

            if (!isInstalledInProfile(app)) {
                // After an install attempt no enable step runs for this app.
                installPackageOnProfile(restoredAppList, app)
                return@forEach
            }

            //  check is the package disabled or not, if this app disabled enable it
            if (!isEnabledPackage(app)) {
                // The result is not checked, so the app stays in the list either way.
                enablePackageOnProfile(app)
            }
        }
    }
}
