/*
 * Installs packages for the current user one at a time on the default dispatcher and records each
 * step in the application history. Each package that is already enabled is installed as an
 * existing package for the user id captured at construction. A disabled package is only enabled
 * and is not installed in that call. Results are logged, not returned, and every exception is
 * caught per package, so the loop always continues with the next name.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import android.content.pm.PackageManager
import android.os.Binder
import android.os.RemoteException
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppChooserInstallHelperImpl : KoinComponent, AppChooserInstallHelper {
    private val TAG: String = javaClass.simpleName

    /**
     * Resolved eagerly when the object is built, while sfwPmWrapper and history resolve lazily on
     * first use.
     */
    private val userId = get<UserHandleWrapper>().semGetMyUserId()
    private val packageManagerHelper = get<PackageManagerHelper>()
    private val sfwPmWrapper by inject<SfwPmWrapper>()
    private val history by inject<History>(named("applicationHistory"))

    override suspend fun installPackages(list: List<String>) {
        // The packages are processed in list order, and the call suspends until every one has been
        // handled.
        withContext(Dispatchers.Default) {
            history.d(TAG, "PackagesInstallThread : before starting install ${list.size}")
            for (packageName in list) {
                installPackage(packageName)
            }
        }
    }

    private fun installPackage(packageName: String) {
        try {
            val isEnabled = packageManagerHelper.isEnabledPackage(packageName)
            history.d(TAG, "packageName : $packageName Enable state : $isEnabled")
            if (isEnabled) {
                val installReturn =
                    sfwPmWrapper.installExistingPackageAsUser(packageName, userId)
                history.d(
                    TAG, "Install return flag : " + installReturn + ", current user : "
                            + userId + " Calling Uid : " + Binder.getCallingUid()
                )
                // Only INSTALL_SUCCEEDED counts as success; any other return code is logged as a
                // failure.
                if (installReturn == PackageManager.INSTALL_SUCCEEDED) {
                    history.d(TAG, "Awesome! Package installed : $packageName")
                } else {
                    history.e(TAG, "Package install failed : $packageName")
                }
            } else {
                packageManagerHelper.enablePackage(packageName)
            }
        } catch (e: Exception) {
            // These three types are logged to history, NameNotFoundException only prints a stack
            // trace, and any other exception is dropped without a record.
            if (e is RemoteException || e is SecurityException || e is IllegalArgumentException) {
                history.e(TAG, "Exception : " + e.message)
            } else if (e is PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
