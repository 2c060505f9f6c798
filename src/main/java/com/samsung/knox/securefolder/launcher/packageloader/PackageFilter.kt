/*
 * Contract for filtering launcher activities, plus an optional hook for passing in app updates.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.model.Item

interface PackageFilter {
    suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean

    /**
     * The default does nothing, so filters that need no updates need not override it.
     */
    fun update(app: Item) { }
}
