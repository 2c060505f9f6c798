/*
 * Exposes bottom bar visibility and menu state as read-only LiveData, with update calls that take
 * the launcher state and the currently selected items.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.launcher.home.constant.BottomBarMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType

interface BottomBarLayoutHelper {
    val bottomBarVisible: LiveData<Boolean>
    val bottomBarMenuState: LiveData<BottomBarMenuState>

    fun updateBottomBar(launcherStateType: LauncherStateType)
    fun updateBottomBarMenu(selectedItems: List<Item>)
}
