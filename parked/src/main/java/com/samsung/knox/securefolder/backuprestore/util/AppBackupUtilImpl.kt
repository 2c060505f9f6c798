package com.samsung.knox.securefolder.backuprestore.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.backuprestore.PackagePolicyUtil
import com.samsung.knox.securefolder.common.util.PackageUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * A utility class for handling backup and restore operations related to apps
 *
 * This class provides methods for:
 * - Finding app that can be backed-up.
 * - Retrieving the version of apps.
 */
class AppBackupUtilImpl : AppBackupUtil, KoinComponent {
    /**
     * Tag used for logging.
     */
    private val tag = this.javaClass.simpleName

    /**
     * Utility to access package-related information.
     */
    private val packageUtil: PackageUtil by inject()

    /**
     * Utility to perform policy checks for packages.
     */
    private val packagePolicyUtil: PackagePolicyUtil by inject()

    /**
     * Utility to access user handle.
     */
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * Lazy initialization of the current user ID.
     */
    private val userId by lazy {
        // Resolved once on first use and then reused for every package checked in
        // getInstalledAppsCanBeBackedUp.
        userHandleWrapper.semGetMyUserId()
    }

    /**
     * Instance for managing packages.
     */
    private val packageManager: PackageManager by inject()

    /**
     * History utility instance for logging operation history.
     */
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Retrieves a list of installed app that can be backed up
     *
     * @return A list of [ApplicationInfo] objects representing installed app that are eligible for backup.
     */
    override fun getInstalledAppsCanBeBackedUp(): List<ApplicationInfo> {
        val result = ArrayList<ApplicationInfo>()

        // GET_META_DATA makes each returned ApplicationInfo carry its metaData bundle.
        val packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        for (packageInfo in packages) {
            val packageName = packageInfo.packageName
            // Check if the app is available for backup
            if (packagePolicyUtil.isAvailableToBeBackedUpAndRestored(
                    packageName,
                    userId
                )
            ) {
                // Add the app info to the result list if it is available
                result.add(packageInfo)
            }
        }
        // Logs the excluded count: 120 installed with 100 eligible logs "20/120 apps are filtered
        // out."
        history.i(
            tag,
            "${packages.size - result.size}/${packages.size} apps are filtered out."
        )
        // Return the list
        return result.toList()
    }

    /**
     * Keys come only from the eligible list, so filtered-out packages never appear. HashMap keeps
     * no order, and a repeated package name would keep the last version read.
     */
    override fun getInstalledPackageVersionMap(): Map<String, Long> {
        val installedApps = getInstalledAppsCanBeBackedUp()

        // Create a map of package names to version codes.
        val packageVersionMap = HashMap<String, Long>()

        installedApps.forEach { installedApp ->
            val packageName = installedApp.packageName
            // Version is read per package through packageUtil, not from the ApplicationInfo.
            val packageVersion = packageUtil.getPackageVersion(packageName)
            packageVersionMap[packageName] = packageVersion
        }

        return packageVersionMap
    }
}
