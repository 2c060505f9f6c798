/*
 * Filters the device's installed applications down to those the injected PackagePolicyUtil allows
 * to be backed up and restored for the current user. It also logs how many were dropped. All
 * dependencies are injected through Koin.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppBackupUtilImpl : AppBackupUtil, KoinComponent {

    private val tag = "AppBackupUtilImpl"

    private val packageVersion by inject<PackageVersion>()
    private val packagePolicyUtil by inject<PackagePolicyUtil>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    /**
     * Resolved on the first call to getInstalledAppsCanBeBackedUp and then reused for every
     * package checked.
     */
    private val userId by lazy { userHandleWrapper.semGetMyUserId() }
    private val packageManager by inject<PackageManager>()
    private val history by inject<History>(named("backupRestoreHistory"))

    override fun getInstalledAppsCanBeBackedUp(): List<ApplicationInfo> {
        val packageList = mutableListOf<ApplicationInfo>()

        // Get installed applications
        val installedApps = packageManager.getInstalledApplications(PACKAGE_MANAGER_FLAGS)

        for (app in installedApps) {
            if (packagePolicyUtil.isAvailableToBeBackedUpAndRestored(app.packageName, userId)) {
                packageList.add(app)
            }
        }

        // For example, 120 installed and 100 kept logs "20/120 apps are filtered out."
        history.i(tag, "${installedApps.size - packageList.size}/${installedApps.size} apps are filtered out.")
        // Returns a read-only copy, so callers cannot change the working list.
        return packageList.toList()
    }

    companion object {
        // PackageManager Flags
        private const val PACKAGE_MANAGER_FLAGS = PackageManager.GET_META_DATA
    }
}
