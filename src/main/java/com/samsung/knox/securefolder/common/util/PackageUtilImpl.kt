/*
 * Looks up version numbers, calendar metadata and APK archive labels through the injected
 * PackageManager. Each installed-package lookup catches NameNotFoundException, records it in a
 * named History log and returns a fallback (0, an empty string or null) instead of throwing.
 * Context, PackageManager and the three logs are resolved from Koin lazily, on first use.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageUtilImpl : KoinComponent, PackageUtil {

    private val tag = javaClass.simpleName

    private val context: Context by inject()
    private val packageManager: PackageManager by inject()
    /**
     * Three separate History instances are chosen by Koin qualifier, so provisioning failures, app
     * lookups and backup/restore archive parsing each go to their own log.
     */
    private val provisioningHistory: History by inject(named("provisioningHistory"))
    private val appHistory: History by inject(named("applicationHistory"))
    private val smartSwitchHistory: History by inject(named("backupRestoreHistory"))

    override fun getPackageVersion(packageName: String): Long {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            provisioningHistory.t(e)
            return 0L
        }
    }

    override fun getSecureFolderVersion(): String {
        return try {
            packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            provisioningHistory.t(e)
            return ""
        }
    }

    override fun getContactVersion(): Long {
        return try {
            // ContactNameUtil is fetched from Koin on every call instead of being held in a field,
            // so the contacts package name is read again each time.
            packageManager.getPackageInfo(get<ContactNameUtil>().contactPackageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            appHistory.t(e)
            return 0
        }
    }

    override fun getCalendarMetaData(): Bundle? {
        return try {
            // The result can be null even when the calendar app is installed, because metaData is
            // null if the app declares no meta-data; a null return does not by itself mean the app
            // is missing.
            packageManager
                .getApplicationInfo("com.samsung.android.calendar", PackageManager.GET_META_DATA)
                .metaData
        } catch (e: PackageManager.NameNotFoundException) {
            appHistory.t(e)
            return null
        }
    }

    override fun getAppNameFromPackageArchiveFile(apkPath: String): String {
        val packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0)
        if (packageInfo == null) {
            smartSwitchHistory.d(
                tag,
                "getAppNameFromPackageArchiveFile: package info is null"
            )
            return ""
        }
        // Point the archive's application info at the APK so its label resources can be loaded
        packageInfo.applicationInfo.sourceDir = apkPath
        packageInfo.applicationInfo.publicSourceDir = apkPath
        // loadLabel falls back to the package name when the APK defines no label.
        return packageInfo.applicationInfo.loadLabel(packageManager).toString()
    }

}
