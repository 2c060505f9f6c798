package com.samsung.knox.securefolder.launcher

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.os.UserHandle
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Apps on the test device, as the launcher service lists them for a user. */
object LauncherTestApps {

    /**
     * An app with one launcher activity for [userId]. The package manager plays the profile's, so only apps of the
     * profile are installed there ([inPackageManager]); an owner's app is only listed by the launcher service. [flags] adds ApplicationInfo flags.
     */
    fun install(app: Application, packageName: String, className: String, label: String, userId: Int, inPackageManager: Boolean = true, flags: Int = 0) {
        val applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            this.flags = ApplicationInfo.FLAG_INSTALLED or flags
            enabled = true
        }
        val activityInfo = ActivityInfo().apply {
            this.packageName = packageName
            name = className
            nonLocalizedLabel = label
            this.applicationInfo = applicationInfo
            enabled = true
            exported = true
        }
        val user = UserHandle.of(userId)
        val internal = LauncherActivityInfoInternal(activityInfo, IncrementalStatesInfo(false, 1f, 0L), user)
        val info = ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ReflectionHelpers.ClassParameter.from(android.content.Context::class.java, app),
            ReflectionHelpers.ClassParameter.from(LauncherActivityInfoInternal::class.java, internal),
        )
        shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(user, info)
        if (inPackageManager) {
            shadowOf(app.packageManager).installPackage(
                PackageInfo().apply {
                    this.packageName = packageName
                    this.applicationInfo = applicationInfo
                    activities = arrayOf(activityInfo)
                }
            )
        }
    }
}
