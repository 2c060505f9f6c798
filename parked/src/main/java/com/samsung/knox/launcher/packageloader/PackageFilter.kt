package com.samsung.knox.launcher.packageloader

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.common.model.Item

/**
 * This interface allows to create Pipeline stage filters. It aims to filter information based on rules specified in implementing class.
 */
interface PackageFilter {

    /**
     * Rules used to provide information on whether the app with given launcher information should be included or not
     *
     * @param launcherActivityInfo pertains to the app being considered
     * @return true if this item should be admitted into the outcome, false otherwise
     */
    suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean

    /**
     * Updates the filter with the given app
     *
     * @param app app being considered to be filtered
     */
    fun update(app: Item) {}
}
