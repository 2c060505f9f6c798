package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.view.View
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState

/**
 * Tracks the launcher's selected items and exposes the selection UI state as LiveData.
 */
interface SelectionHelper {

    fun getNSelectedCountText(): LiveData<Resource<String>>

    fun getSelectAllChecked(): LiveData<Event<Boolean>>

    fun getShowSelectAppBar(): LiveData<Boolean>

    fun getSelectionMenuState(): LiveData<SelectionMenuState>

    fun getSelectionMenuVisible(): LiveData<Boolean>

    fun getUninstall(): LiveData<Boolean>

    fun addSelectedItem(item: Item)

    fun addSelectedItemLongClick(item: Item)

    fun appendItemList(itemList: List<Item>)

    suspend fun disable()

    fun getSelectedCountText(): String

    /**
     * SelectionHelperImpl returns its backing list, so callers' changes alter the selection.
     */
    fun getSelectedItemList(): MutableList<Item>

    /**
     * In SelectionHelperImpl this is true only when the item's id matches the first selected item.
     */
    fun isSelectedItem(item: Item): Boolean

    fun onClickSelectAll(view: View)

    fun onResume()

    fun removeSelectedItem(item: Item)

    fun setCurrentState(currentState: LauncherState)

    suspend fun uninstall()

    fun uninstallComplete()

    fun updateNSelectedCountText()

    fun updateSelectedItems(isChecked: Boolean, items: List<Item>)

    fun updateSelectionMenu()
}
