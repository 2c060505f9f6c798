/*
 * Declares suspending operations for adding apps to the hidden list and hiding the selected items.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import com.samsung.knox.common.model.Item

interface HideAppsHelper {
    suspend fun performAddHiddenApps(addAppList: List<Item>)
    suspend fun performHide(selectedItemList: List<Item>)
}
