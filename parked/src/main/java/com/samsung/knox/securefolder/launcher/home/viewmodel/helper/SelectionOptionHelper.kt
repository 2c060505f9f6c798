package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import androidx.lifecycle.j0_2
import com.samsung.knox.securefolder.common.model.Item

/**
 * Actions on the current selection; the list-taking operations suspend, so callers must run them
 * inside a coroutine.
 */
interface SelectionOptionHelper {
    val uninstall: j0_2<Boolean>

    fun onResume()
    suspend fun uninstall(selectedItemList: List<Item>)
    suspend fun disable(selectedItemList: List<Item>)
    suspend fun performHide(selectedItemList: List<Item>)
    suspend fun performAddHiddenApps(addAppList: List<Item>)
    fun uninstallComplete()
}
