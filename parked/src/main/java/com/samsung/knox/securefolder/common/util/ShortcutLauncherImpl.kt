/*
 * Launches an app when the hosting activity was started from a shortcut. The activity's intent
 * must carry a true FromShortcut flag, and its extras are turned into an AppInfo. In safe mode, a
 * non-system app gets a disabled-app toast; otherwise the app's launch intent is started for its
 * user. Results and failures are written to the injected application history.
 */
package com.samsung.knox.securefolder.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.AppInfo
import android.content.pm.PackageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutLauncherImpl constructor(private val activity: Activity) :
    ShortcutLauncher, KoinComponent {
    private val tag = javaClass.simpleName
    private val packageManager: PackageManager by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val sfwAmWrapper: SfwAmWrapper by inject()
    private val history: History by inject(named("applicationHistory"))

    /**
     * Returns false when the activity has no intent or the flag is absent; otherwise the result
     * comes from launchIntent, so true means this class took over the launch.
     */
    override fun launchActivityAsShortcut(): Boolean = activity.intent?.let { intent ->
        if (!hasShortcutBundle(intent)) {
            return false
        }
        return launchIntent(intent.extras)
    } ?: false

    private fun hasShortcutBundle(intent: Intent): Boolean {
        return intent.getBooleanExtra("FromShortcut", false)
    }

    private fun launchIntent(
        bundle: Bundle?
    ): Boolean {
        // A flagged intent without extras is logged as an error and reported as unhandled, so the
        // caller can go on with its normal start.
        if (bundle != null) {
            val appInfo = AppInfo(bundle)
            // Both branches return true: a blocked launch in safe mode still counts as handled, so
            // the caller does not proceed as if no shortcut were present.
            return if (isDisabledAppInSafeMode(appInfo)) {
                true
            } else {
                startActivity(appInfo)
                true
            }
        } else {
            history.e(tag, "launchIntent() - form shortcut but extra is null!")
            return false
        }
    }

    private fun isDisabledAppInSafeMode(
        appInfo: AppInfo
    ): Boolean {
        // Safe mode is checked first, so the system-app lookup only runs in safe mode, and system
        // apps are never blocked here.
        return if (packageManager.isSafeMode && !isSystemApp(appInfo)) {
            // also keeps the toast's true result while logging a warning with the package name.
            showDisabledToast().also {
                history.w(tag, "showDisabledToast() - packageName[${appInfo.packageName}]")
            }
        } else {
            false
        }
    }

    private fun isSystemApp(appInfo: AppInfo): Boolean =
        packageManagerHelper.isSystemApp(appInfo.packageName, appInfo.userId)


    private fun showDisabledToast(): Boolean {
        Toast.makeText(activity, R.string.downloaded_app_disabled, Toast.LENGTH_SHORT).show()
        return true
    }

    private fun startActivity(
        appInfo: AppInfo
    ) {
        // Starts the app's launch intent as AppInfo.userId with no options bundle; only
        // ActivityNotFoundException is caught and logged, and the caller still returns true.
        try {
            sfwAmWrapper.startActivityAsUser(activity, appInfo.launchIntent, null, appInfo.userId)
            history.i(tag, "launchIntent() - $appInfo")
        } catch (exception: ActivityNotFoundException) {
            history.t(exception)
            history.e(tag, "launchIntent() - occur exception[${exception.message}]")
        }
    }
}
