/*
 * Decides whether a package may take part in backup and restore by running checks in a fixed
 * order: system-app flags first, then two block lists, then an InstallableChecker query that
 * receives isBackup. The first two checks reject early without consulting the checker; only
 * packages passing both reach it, and its answer is logged and returned. Dependencies are pulled
 * from Koin lazily.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.InstallableChecker
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PackagePolicyUtilImpl : PackagePolicyUtil, KoinComponent {
    private val tag = PackagePolicyUtilImpl::class.java.simpleName
    private val history by lazy {
        getKoin().get<History>(named("backupRestoreHistory"))
    }
    private val installableChecker by lazy {
        getKoin().get<InstallableChecker>()
    }
    private val packageManagerWrapper by lazy {
        getKoin().get<PackageManagerWrapper>()
    }

    /**
     * Read once and cached; isSystemApp looks packages up under this user.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    /**
     * Matched by whole name only: 'com.sec.knox' is blocked, but 'com.sec.knox.foo' is not blocked
     * by this list.
     */
    private val backupRestoreBlockList = listOf(
        "com.samsung.knox.bnr",
        "com.sec.enterprise.knox.cloudmdm.smdms.agent.global.myknox",
        "com.sec.knox",
        "com.sec.enterprise.knox.express",
        "com.samsung.knox.myknoxfeedback",
        "com.sec.android.easyMover"
    )

    /**
     * Matched as prefixes with startsWith, so any package whose name begins with one of these
     * entries is blocked.
     */
    private val backupRestoreBlockListOtherCompany = listOf(
        "com.lge.",
        "com.lg.",
        "com.lgu.",
        "com.lguplus.",
        "lgt.call",
        "com.uplus",
        "com.mnet.app",
        "com.htc.",
        "com.sony.",
        "com.sonyericsson.",
        "com.vivo."
    )

    override fun isAvailableToBeBackedUpAndRestored(packageName: String, userId: Int, isBackup: Boolean): Boolean {
        if (isSystemApp(packageName)) {
            return false
        }
        if (isBlockListApp(packageName)) {
            return false
        }
        val isInstallable = installableChecker.isInstallableInContainer(packageName, isBackup)
        history.d(
            tag,
            "isAvailableToBeBackedUpAndRestored()" +
                    " - packageName[$packageName] is installable to $isInstallable"
        )
        return isInstallable
    }

    private fun isBlockListApp(packageName: String): Boolean {
        if (backupRestoreBlockList.contains(packageName)) {
            history.d(tag, "package is in backup and restore block list: $packageName")
            return true
        }
        for (app in backupRestoreBlockListOtherCompany) {
            if (packageName.startsWith(app)) {
                history.d(tag, "package is in backup and restore other company apps block list: $packageName")
                return true
            }
        }
        return false
    }

    /**
     * A package for which the wrapper returns no info is not treated as a system app and goes on
     * to the block-list and installable checks; otherwise either the system flag or the
     * updated-system-app flag is enough to return true.
     */
    private fun isSystemApp(packageName: String): Boolean {
        val packageInfo: ApplicationInfo? = packageManagerWrapper.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, mainUserId)
        if (packageInfo == null) {
            return false
        }
        return (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (packageInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
    }
}
