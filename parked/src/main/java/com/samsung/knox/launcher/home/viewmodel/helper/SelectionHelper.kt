/*
 * Declares the contract for selecting launcher items and acting on them. It exposes a mutable list
 * of selected items and a list of hidden items, along with observable state held in K_2 values.
 * Its actions include uninstall, disable, hide and performHide, which are suspend functions and so
 * must be called from a coroutine.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import android.view.View
import androidx.lifecycle.K_2
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.home.viewmodel.state.LauncherState

interface SelectionHelper {

    val bottomBarMenuState: K_2<LauncherState>
    val hiddenDialogTitle: String
    val selectedItemList: MutableList<Item>

    suspend fun uninstall()
    suspend fun disable()
    suspend fun hide()

    fun dismissHiddenDialog()


    fun updateBottomBar()
    fun appendItemList(itemList: List<Item>)
    fun addSelectedItemLongClick(item: Item)
    fun addSelectedItem(item: Item)
    fun removeSelectedItem(item: Item)
    fun isSelectedItem(item: Item): Boolean

    fun uninstallComplete()

    fun onClickSelectAll(view: View?)
    fun updateSelectedItems(isChecked: Boolean, items: List<Item>)
    suspend fun performHide()
    fun onResume()
    fun setCurrentState(currentState: LauncherState)
    fun updateSelectedCountText()
    fun performHiddenCancel()

    val bottomBarVisible: K_2<Boolean>
    val selectedCountText: K_2<String?>
    val selectAllChecked: K_2<Boolean>
    val uninstall: K_2<Boolean>
    val hiddenItemList: MutableList<Item>
    val showHiddenDialogFragment: K_2<Boolean>
    val showSelectAllLayout: K_2<Boolean>
}
