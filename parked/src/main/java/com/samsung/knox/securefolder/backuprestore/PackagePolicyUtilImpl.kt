/*
 * Decides whether the app in a package may take part in backup and restore. The one public check
 * applies three filters in order. It refuses apps flagged as system or updated system apps, then
 * packages on the exact-name list or the prefix list. Only the remaining packages are decided by
 * InstallableChecker. Koin injects the logger (the one qualified as the backup/restore history),
 * the checker and the package-manager wrapper.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.util.InstallableChecker
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackagePolicyUtilImpl : PackagePolicyUtil, KoinComponent {

    private val tag: String = this.javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val installableChecker: InstallableChecker by inject()
    private val sfwPmWrapper: SfwPmWrapper by inject()

    private val backupRestoreBlockList = listOf(
        "com.samsung.knox.bnr",
        "com.sec.enterprise.knox.cloudmdm.smdms.agent.global.myknox",
        "com.sec.knox",
        "com.sec.enterprise.knox.express",
        "com.samsung.knox.myknoxfeedback"
    )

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

    /**
     * The check returns false at the first filter that rejects. So the installability check and
     * its log line run only for packages that are neither system apps nor blocked.
     */
    override fun isAvailableToBeBackedUpAndRestored(
        packageName: String,
        userId: Int,
        isBackup: Boolean
    ): Boolean {

        // System apps should not be backed up or restored.
        if (isSystemApp(packageName)) return false

        // Block list apps should not be backed up or restored.
        if (isBlockListApp(packageName)) return false

        // isBackup is passed through unchanged, so the same package can get different answers for
        // backup and for restore.
        val isInstallable = installableChecker.isInstallableInContainer(packageName, isBackup)

        history.d(
            tag,
            "isAvailableToBeBackedUpAndRestored() - packageName[$packageName] is installable to $isInstallable"
        )
        return isInstallable
    }

    /**
     * The lookup always asks about user 0 with GET_META_DATA. A package that is not found there
     * gives null and counts as not a system app, so it falls through to the later filters. Either
     * flag alone is enough to return true.
     */
    private fun isSystemApp(packageName: String): Boolean {
        val appInfo =
            sfwPmWrapper.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, 0)
                ?: return false
        return (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
    }

    private fun isBlockListApp(packageName: String): Boolean {
        if (backupRestoreBlockList.contains(packageName)) {
            history.d(tag, "package is in backup and restore block list: $packageName")
            return true
        }

        // These entries are prefix matches, not exact ones. For example, "com.sony.foo" is caught
        // by "com.sony.". Because "lgt.call" has no trailing dot, "lgt.caller" is caught as well.
        for (blockListApp in backupRestoreBlockListOtherCompany) {
            if (packageName.startsWith(blockListApp)) {
                history.d(
                    tag,
                    "package is in backup and restore other company apps block list: $packageName"
                )
                return true
            }
        }
        return false
    }
}
