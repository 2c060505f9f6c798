/*
 * Answers store package queries through the package manager. Icon loading uses the Context's
 * PackageManager directly. The enabled and launcher checks go through PackageManagerHelper, using
 * a user id that is resolved once. Each result is written to the launcher history.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class StoreInfoHelperImpl : StoreInfoHelper, KoinComponent {

    private val tag = "StoreInfoHelperImpl"
    private val history: History by inject(named("launcherHistory"))

    private val context: Context by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Resolved on the first query and reused for every later PackageManagerHelper call.
     */
    private val userId: Int by lazy { getKoin().get<UserHandleWrapper>().semGetMyUserId() }

    override fun getKoin(): Koin = GlobalContext.get()

    private fun hasLauncherActivity(packageName: String) : Boolean {
        val result = packageManagerHelper.hasLauncherActivity(packageName, userId)
        history.i(tag, "hasLauncherActivity($packageName) : $result")
        return result
    }

    private fun isPackageEnable(packageName: String) : Boolean {
        val result = packageManagerHelper.isPackageEnableAsUser(packageName, userId)
        history.i(tag, "isPackageEnable($packageName) : $result")
        return result
    }

    /**
     * Returns the unbadged icon, or null when the package manager cannot find the package. Other
     * exceptions are not caught here.
     */
    override fun getStoreIcon(packageName: String): Drawable? {
        return try {
            val appInfo = context.packageManager.getApplicationInfo(packageName,
                PackageManager.GET_META_DATA
            )
            appInfo.loadUnbadgedIcon(context.packageManager).also {
                history.i(tag, "getStore Icon success (${appInfo.packageName})")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(tag, "getStoreIcon NameNotFoundException : $packageName")
            null
        }
    }

    /**
     * The enabled state is checked first. The launcher-activity lookup runs only for an enabled
     * package, so a disabled package produces a single history line.
     */
    override fun isPossibleForLaunch(packageName: String): Boolean {
        if (!isPackageEnable(packageName))
            return false
        if(!hasLauncherActivity(packageName))
            return false
        return true
    }

}
