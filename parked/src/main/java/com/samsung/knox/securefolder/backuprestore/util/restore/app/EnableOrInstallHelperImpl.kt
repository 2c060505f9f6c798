/*
 * Goes through the restored apps whose packages are not enabled for the current user. For each one
 * it enables the package, installs it for this user as an existing package, or marks it for
 * removal from the list. The choice rests on whether the package is enabled, and whether it exists
 * for user 0 and for the current user. Marked entries are removed only after the loop finishes.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History

import java.util.ArrayList

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EnableOrInstallHelperImpl : EnableOrInstallHelper, KoinComponent {
    private val TAG = javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val packageManagerHelper by inject<PackageManagerHelper>()
    /**
     * Looked up once on first use and then reused for every check and install call.
     */
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    override fun enableOrInstallPackage(
        restoredAppList: ArrayList<RestoreApp>
    ) {
        val deleteList = mutableListOf<RestoreApp>()
        // Apps already enabled for this user are left untouched and stay in the list.
        restoredAppList.filter {
            !packageManagerHelper.isPackageEnableAsUser(it.packageName, userId)
        }.forEach {
            when (getPackageStatus(it)) {
                INSTALLED -> {
                    history.i(TAG, "enablePackage : ${it.packageName}")
                    packageManagerHelper.enablePackage(it.packageName)
                }
                NOT_INSTALLED -> {
                    history.i(TAG, "installExistingPackageAsUser : ${it.packageName}")
                    packageManagerHelper.installExistingPackageAsUser(it.packageName, userId)
                }
                NOT_EXISTS -> {
                    history.i(TAG, "deleteList : ${it.packageName}")
                    deleteList.add(it)
                }
            }
        }
        // Removes only the entries marked NOT_EXISTS. Enabled and installed entries remain.
        restoredAppList.removeAll(deleteList)
    }

    // Owner user (0) has the package but this user does not -> install it; otherwise drop it from the list
    private fun getPackageStatus(it: RestoreApp) =
        if (!packageManagerHelper.isEnabledPackage(it.packageName)) {
            // When isEnabledPackage returns false, the package is enabled rather than installed.
            INSTALLED
        } else if (packageManagerHelper.confirmAppExistenceAsUser(it.packageName, 0)) {
            if (packageManagerHelper.confirmAppExistenceAsUser(it.packageName, userId)) {
                // The current user already has the package, so it is treated as not existing and
                // removed from the list.
                NOT_EXISTS
            } else {
                NOT_INSTALLED
            }
        } else {
            // Absent for user 0 as well, so there is nothing to install from.
            NOT_EXISTS
        }

    /**
     * These codes come only from getPackageStatus and are read only by the when in
     * enableOrInstallPackage.
     */
    private companion object {
        const val NOT_INSTALLED = 0
        const val INSTALLED = 1
        const val NOT_EXISTS = 2
    }
}
