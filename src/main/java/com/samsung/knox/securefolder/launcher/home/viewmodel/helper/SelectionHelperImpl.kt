/*
 * Keeps the ordered list of selected launcher items and turns changes to that list, and to the
 * launcher state, into LiveData updates for the select-mode screen. In Selection state, each add
 * or remove and each select-all change refreshes the count text. It then hands the list and the
 * current state type to SelectionMenuHelper, whose own LiveData objects are exposed here
 * unchanged. Moving to HomeIdle through setCurrentState empties the selection. Disable and
 * uninstall requests drop folders from the selection, back out of the current state and pass the
 * rest to SelectionOptionHelper.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import com.samsung.knox.securefolder.launcher.util.InstallUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SelectionHelperImpl constructor(
    private var currentState: LauncherState
) : KoinComponent, SelectionHelper {

    private val tag = SelectionHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val resources: Resources by inject()

    private val selectionMenuHelper: SelectionMenuHelper by inject()

    private val selectionOptionMenuHelper: SelectionOptionHelper by inject()

    private val installUtil: InstallUtil by inject()

    override val showSelectAppBar = MutableLiveData(false)

    override val nSelectedCountText = MutableLiveData<Resource<String>>(Resource.Empty)

    override val selectAllChecked: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * Read from the injected helper while the object is being built, so SelectionMenuHelper must
     * be resolvable at construction; the LiveData instance is shared, so updates made through
     * updateSelectionMenu reach observers of this property.
     */
    override val selectionMenuVisible: LiveData<Boolean> = selectionMenuHelper.getSelectionMenuVisible()

    override val selectionMenuState: LiveData<SelectionMenuState> = selectionMenuHelper.getSelectionMenuState()

    override val uninstall: LiveData<Event<Pair<Intent, String>>> = selectionOptionMenuHelper.uninstall

    override val selectedItemList: MutableList<Item> by lazy { mutableListOf<Item>() }

    /**
     * Used outside Selection state: the item goes to index 0 and neither the count text nor the
     * menu is refreshed.
     */
    private fun addSelectedItemFirst(newSelectedItem: Item) =
        selectedItemList.let { it.add(0, newSelectedItem) }

    private fun addSelectedItemInSelectionState(newSelectedItem: Item) {
        selectedItemList.add(newSelectedItem)
        updateNSelectedCountText()
        updateSelectionMenu()
    }

    private fun clearSelectedItemList() {
        selectedItemList.clear()
        history.d(tag, "clearSelectedItemList()")
    }

    /**
     * Builds a new list, so later changes to selectedItemList do not affect the result; an empty
     * selection or one holding only folders gives an empty list.
     */
    private fun getFolderRemovedSelectionList(): List<Item> {
        val folderRemovedSelectionList = mutableListOf<Item>()
        selectedItemList.forEach { item ->
            if (!item.isFolder()) {
                folderRemovedSelectionList.add(item)
            }
        }
        return folderRemovedSelectionList
    }

    private fun isHomeIdlState(): Boolean = currentState.type == LauncherStateType.HomeIdle

    private fun isSelectionState(): Boolean = currentState.type == LauncherStateType.Selection

    private fun updateSelectionAppBar() {
        showSelectAppBar.value = isSelectionState()
    }

    override fun addSelectedItem(item: Item) {
        when (currentState.type) {
            LauncherStateType.Selection -> addSelectedItemInSelectionState(item)
            else -> addSelectedItemFirst(item)
        }
        history.d(
            tag,
            "addSelectedItem() - currentStateType[${currentState.type}], " +
                "selectedItemList[${selectedItemList}]"
        )
    }

    /**
     * Removes one existing occurrence before inserting at index 0, so a long-pressed item that was
     * already selected ends up first rather than listed twice.
     */
    override fun addSelectedItemLongClick(item: Item) =
        selectedItemList.let {
            it.remove(item)
            it.add(0, item)
        }

    override fun appendItemList(itemList: List<Item>) {
        selectedItemList.addAll(itemList)
    }

    override suspend fun disable() {
        history.i(tag, "disable()")
        val folderRemovedSelectionList = getFolderRemovedSelectionList()
        // The non-folder list is taken before onBackPressed, so the helper gets the selection as
        // it stood even if the state change empties selectedItemList through setCurrentState.
        currentState.onBackPressed()
        selectionOptionMenuHelper.disable(folderRemovedSelectionList)
    }

    /**
     * Gives bare digits, for example "3" for three items, unlike updateNSelectedCountText, which
     * formats the plural string.
     */
    override fun getSelectedCountText(): String =
        if (selectedItemList.isEmpty()) {
            resources.getString(R.string.select_items)
        } else {
            selectedItemList.size.toString()
        }

    /**
     * Compares ids only with the entry at index 0; any other selected item returns false, and an
     * empty list returns false.
     */
    override fun isSelectedItem(item: Item): Boolean =
        if (selectedItemList.isEmpty()) {
            false
        } else {
            item.id == selectedItemList[0].id
        }

    override fun onClickSelectAll(view: View) {
        val checked = (view as AppCompatCheckBox).isChecked
        history.d(tag, "onClickSelectAll() - checked[$checked]")
        selectAllChecked.value = Event(checked)
    }

    override fun onResume() = selectionOptionMenuHelper.onResume()

    override fun removeSelectedItem(item: Item) {
        selectedItemList.remove(item)
        updateNSelectedCountText()
        updateSelectionMenu()
        history.d(
            tag,
            "removeSelectedItem() - currentStateType[${currentState.type}], " +
                "selectedItemList[${selectedItemList}]"
        )
    }

    override fun setCurrentState(currentState: LauncherState) {
        history.d(tag, "setCurrentState() - currentState[${currentState.type}]")
        // The new state is stored before the HomeIdl check, and the list is cleared before
        // updateSelectionMenu runs, so the menu then sees an empty list and reports NoItems.
        this.currentState = currentState
        if (isHomeIdlState()) {
            clearSelectedItemList()
        }
        updateSelectionMenu()
        updateSelectionAppBar()
    }

    override suspend fun uninstall() {
        history.i(tag, "uninstall()")
        val folderRemovedSelectionList = getFolderRemovedSelectionList()
        currentState.onBackPressed()
        selectionOptionMenuHelper.uninstall(folderRemovedSelectionList)
    }

    override fun uninstallComplete() = selectionOptionMenuHelper.uninstallComplete()

    override fun updateNSelectedCountText() {
        // For example, 3 selected items pass 3 as both the quantity and the format argument to the
        // n_selected plurals; an empty list uses select_items instead.
        val resultText = if (selectedItemList.size == 0) {
            resources.getString(R.string.select_items)
        } else {
            resources.getQuantityString(
                R.plurals.n_selected,
                selectedItemList.size,
                selectedItemList.size
            )
        }
        nSelectedCountText.value = Resource.Success(resultText)
    }

    override fun updateSelectedItems(isChecked: Boolean, items: List<Item>) {
        // Clearing first makes this a replace, not a merge: unchecked leaves the list empty, and
        // checked leaves exactly the given items.
        clearSelectedItemList()
        if (isChecked) {
            updateSelectedItems(items)
        }
        updateNSelectedCountText()
        updateSelectionMenu()
    }

    override fun updateSelectionMenu() {
        selectionMenuHelper.updateSelectionMenuVisibility(currentState.type)
        selectionMenuHelper.updateSelectionMenu(selectedItemList)
    }

    private fun updateSelectedItems(items: List<Item>) {
        // Fills in uninstallType on the caller's Item objects themselves, only where it is still
        // NONE, so the menu state computed from this list can tell Uninstall from Disable.
        items.forEach { item ->
            if (item.uninstallType == UninstallType.NONE) {
                item.uninstallType = installUtil.getUninstallType(item)
            }
        }
        selectedItemList.addAll(items)
    }
}
