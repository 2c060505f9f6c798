/*
 * Declares the contract for ordering a list of app icon entries.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import com.samsung.knox.securefolder.common.model.AppIconInfo

interface AppIconInfoSortingHelper {
    fun getSortedList(infoList: List<AppIconInfo>): List<AppIconInfo>
}
