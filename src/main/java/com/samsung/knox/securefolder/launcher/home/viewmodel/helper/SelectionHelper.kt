/*
 * Declares the contract for tracking which launcher items are selected and for exposing the
 * select-mode UI as LiveData: app bar visibility, the count label, select-all clicks, bottom menu
 * state and visibility, and uninstall requests. Callers report state changes through
 * setCurrentState and item changes through the add, remove and update methods, and the
 * implementation keeps the LiveData in step.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState

interface SelectionHelper {

    val nSelectedCountText: LiveData<Resource<String>>

    val selectAllChecked: LiveData<Event<Boolean>>

    val showSelectAppBar: LiveData<Boolean>

    val selectionMenuState: LiveData<SelectionMenuState>

    val selectionMenuVisible: LiveData<Boolean>

    val uninstall: LiveData<Event<Pair<Intent, String>>>

    fun addSelectedItem(item: Item)

    fun addSelectedItemLongClick(item: Item)

    fun appendItemList(itemList: List<Item>)

    suspend fun disable()

    fun getSelectedCountText(): String

    /**
     * Mutable and exposed directly, so changes made through it skip the count text and menu
     * updates.
     */
    val selectedItemList: MutableList<Item>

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
