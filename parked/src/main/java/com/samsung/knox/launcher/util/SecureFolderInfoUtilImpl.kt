/*
 * Returns this app's display name by looking up the package's ApplicationInfo through an injected
 * helper and loading its label. If the lookup returns null, it logs an error and falls back to the
 * bundled app_name string.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.content.pm.ApplicationInfo
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.knox.SfwPackageManageHelper
import com.samsung.knox.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderInfoUtilImpl : SecureFolderInfoUtil, KoinComponent {
    private val tag = SecureFolderInfoUtilImpl::class.java.simpleName
    private val context: Context by inject()
    private val sfwPackageManageHelper: SfwPackageManageHelper by inject()
    private val history: History by inject(named("applicationHistory"))

    override fun getAppName(): String {
        val applicationInfo = applicationInfo
        if (applicationInfo == null) {
            history.e(tag, "applicationInfo is null")
            return context.getString(R.string.app_name)
        }
        return applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * A custom getter, so every read repeats the lookup for this context's own package name;
     * nothing is cached between calls.
     */
    private val applicationInfo: ApplicationInfo?
        get() {
            val packageName = context.applicationInfo.packageName
            return sfwPackageManageHelper.getApplicationInfoAsUser(packageName, 0, 0)
        }
}
