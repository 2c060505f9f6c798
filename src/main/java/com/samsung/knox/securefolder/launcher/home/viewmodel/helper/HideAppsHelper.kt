/*
 * Declares two suspending operations, each taking a list of Item and returning nothing.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import com.samsung.knox.securefolder.common.model.Item

interface HideAppsHelper {
    suspend fun performHide(selectedItemList: List<Item>)
    suspend fun performAddHiddenApps(itemList: List<Item>)
}
