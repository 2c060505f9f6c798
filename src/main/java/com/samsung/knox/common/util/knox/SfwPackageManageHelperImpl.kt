package com.samsung.knox.common.util.knox

import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.common.wrapper.bbccommon.SfwPmWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwPackageManageHelperImpl constructor() : KoinComponent, SfwPackageManageHelper {

    private val tag = SfwPackageManageHelperImpl::class.java.simpleName

    /**
     * Logs to the shared provisioning history, not the application history.
     */
    private val history: History by inject(named("provisioningHistory"))
    private val sfwPmWrapper: SfwPmWrapper by inject()

    /**
     * Unlike the methods below, this catches nothing, so lookup failures reach the caller.
     */
    override fun getPackageUidAsUser(packageName: String, userId: Int): Int {
        return sfwPmWrapper.getPackageUidAsUser(packageName, userId)
    }

    override fun getApplicationInfoAsUser(
        packageName: String,
        flags: Int,
        userId: Int
    ): ApplicationInfo? {
        // Only NameNotFoundException is logged and turned into null; any other exception still
        // propagates.
        return try {
            sfwPmWrapper.getApplicationInfoAsUser(packageName, flags, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.i(
                tag,
                "PmWrapper.getApplicationInfoAsUser(" + packageName + ", " + flags + ", " + userId + ") NameNotFoundException."
            )
            null
        }
    }

    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        // A missing package is logged and returns -2 instead of throwing.
        return try {
            sfwPmWrapper.installExistingPackageAsUser(packageName, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.i(
                tag,
                "PmWrapper.installExistingPackageAsUser(" + packageName + ", " + userId + ") NameNotFoundException."
            )
            -2
        }
    }

    override fun isExternalStorageApp(packageName: String, userId: Int): Boolean {
        // A missing package gives null here, so the result is false rather than an exception.
        val applicationInfo = getApplicationInfoAsUser(packageName, 0x80, userId)
        // 0x40000: ApplicationInfo.FLAG_EXTERNAL_STORAGE
        return applicationInfo != null && applicationInfo.flags and 0x40000 != 0
    }

    override fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    ) {
        // Passes arguments through unchanged; exceptions from the wrapper are not caught.
        sfwPmWrapper.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags)
    }

    override fun clearCrossProfileIntentFilters(userId: Int) {
        sfwPmWrapper.clearCrossProfileIntentFilters(userId)
    }

    override fun deletePackageAsUser(packageName: String, flags: Int, userId: Int) {
        sfwPmWrapper.deletePackageAsUser(packageName, flags, userId)
    }
}
