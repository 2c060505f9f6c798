/*
 * Declares suspending conversions into an Item from either a launcher activity plus user id, or an
 * AppInfo.
 */
package com.samsung.knox.launcher.util

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.model.AppInfo

interface AppConverter {
    suspend fun convertToApp(activityInfo: LauncherActivityInfo, userId: Int): Item
    suspend fun convertToApp(appInfo: AppInfo): Item
}
