/*
 * Declares suspending conversions that turn either an AppInfo or a LauncherActivityInfo plus a
 * user id into the shared Item model.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.model.AppInfo

interface AppConverter {
    /** Convert AppInfo to Item */
    suspend fun convertToApp(appInfo: AppInfo): Item

    /** Convert LauncherActivityInfo to Item */
    suspend fun convertToApp(activityInfo: LauncherActivityInfo, userId: Int): Item
}
