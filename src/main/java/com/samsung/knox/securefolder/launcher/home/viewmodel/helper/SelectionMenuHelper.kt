/*
 * Declares the bottom selection menu contract: two LiveData getters for menu state and visibility,
 * and two update methods fed with the selected items and the launcher state type.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType

interface SelectionMenuHelper {

    fun getSelectionMenuState(): LiveData<SelectionMenuState>

    fun getSelectionMenuVisible(): LiveData<Boolean>

    fun updateSelectionMenu(selectedItems: List<Item>)

    fun updateSelectionMenuVisibility(launcherStateType: LauncherStateType)
}
