package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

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

/**
 * Keeps one ordered selection list whose index 0 is what isSelectedItem checks. It sets
 * MutableLiveData values directly, so it is called on the main thread.
 */
class SelectionHelperImpl constructor(
    private var currentState: LauncherState
) : KoinComponent, SelectionHelper {

    private val tag = SelectionHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val resources: Resources by inject()

    private val selectionMenuHelper: SelectionMenuHelper by inject()

    private val selectionOptionMenuHelper: SelectionOptionHelper by inject()

    private val installUtil: InstallUtil by inject()

    private val showSelectAppBar = MutableLiveData(false)

    private val nSelectedCountText = MutableLiveData<Resource<String>>(Resource.Empty)

    private val selectAllChecked: MutableLiveData<Event<Boolean>> = MutableLiveData()

    private val selectionMenuVisible: LiveData<Boolean> = selectionMenuHelper.getSelectionMenuVisible()

    private val selectionMenuState: LiveData<SelectionMenuState> = selectionMenuHelper.getSelectionMenuState()

    private val uninstall: LiveData<Boolean> = selectionOptionMenuHelper.getUninstall()

    private val selectedItemList: MutableList<Item> by lazy { mutableListOf<Item>() }

    override fun getNSelectedCountText(): MutableLiveData<Resource<String>> = nSelectedCountText

    override fun getSelectAllChecked(): MutableLiveData<Event<Boolean>> = selectAllChecked

    override fun getShowSelectAppBar(): MutableLiveData<Boolean> = showSelectAppBar

    override fun getSelectionMenuState(): LiveData<SelectionMenuState> = selectionMenuState

    override fun getSelectionMenuVisible(): LiveData<Boolean> = selectionMenuVisible

    override fun getUninstall(): LiveData<Boolean> = uninstall

    private fun addSelectedItemFirst(newSelectedItem: Item) =
        getSelectedItemList().let { it.add(0, newSelectedItem) }

    private fun addSelectedItemInSelectionState(newSelectedItem: Item) {
        getSelectedItemList().add(newSelectedItem)
        updateNSelectedCountText()
        updateSelectionMenu()
    }

    private fun clearSelectedItemList() {
        getSelectedItemList().clear()
        history.d(tag, "clearSelectedItemList()")
    }

    private fun getFolderRemovedSelectionList(): List<Item> {
        val folderRemovedSelectionList = mutableListOf<Item>()
        getSelectedItemList().forEach { item ->
            if (!item.isFolder()) {
                folderRemovedSelectionList.add(item)
            }
        }
        return folderRemovedSelectionList
    }

    private fun isHomeIdlState(): Boolean = currentState.getType() == LauncherStateType.HomeIdle

    private fun isSelectionState(): Boolean = currentState.getType() == LauncherStateType.Selection

    private fun updateSelectionAppBar() {
        getShowSelectAppBar().value = isSelectionState()
    }

    /**
     * In Selection state the item is appended and the count and menu refresh. In any other state
     * it goes to index 0 with no refresh.
     */
    override fun addSelectedItem(item: Item) {
        when (currentState.getType()) {
            LauncherStateType.Selection -> addSelectedItemInSelectionState(item)
            else -> addSelectedItemFirst(item)
        }
        history.d(
            tag,
            "addSelectedItem() - currentStateType[${currentState.getType()}], " +
                "selectedItemList[${getSelectedItemList()}]"
        )
    }

    /**
     * Removing first stops a repeated long click from duplicating the item, and it always ends at
     * index 0.
     */
    override fun addSelectedItemLongClick(item: Item) =
        getSelectedItemList().let {
            it.remove(item)
            it.add(0, item)
        }

    /**
     * Duplicates are kept, and neither the count text nor the menu is refreshed.
     */
    override fun appendItemList(itemList: List<Item>) {
        getSelectedItemList().addAll(itemList)
    }

    override suspend fun disable() {
        history.i(tag, "disable()")
        // Copied before onBackPressed() so the list to disable survives if the state change clears
        // the selection (setCurrentState clears it on HomeIdle). Folders are left out.
        val folderRemovedSelectionList = getFolderRemovedSelectionList()
        currentState.onBackPressed()
        selectionOptionMenuHelper.disable(folderRemovedSelectionList)
    }

    /**
     * Plain count, e.g. "3" for three items. updateNSelectedCountText builds the plural text
     * instead.
     */
    override fun getSelectedCountText(): String =
        if (getSelectedItemList().isEmpty()) {
            resources.getString(R.string.select_items)
        } else {
            getSelectedItemList().size.toString()
        }

    override fun getSelectedItemList(): MutableList<Item> = selectedItemList

    override fun isSelectedItem(item: Item): Boolean =
        if (getSelectedItemList().isEmpty()) {
            false
        } else {
            // Only the head of the list counts, so later items return false even when present.
            item.getId() == getSelectedItemList()[0].getId()
        }

    override fun onClickSelectAll(view: View) {
        // Throws ClassCastException unless view is an AppCompatCheckBox.
        val checked = (view as AppCompatCheckBox).isChecked
        history.d(tag, "onClickSelectAll() - checked[$checked]")
        getSelectAllChecked().value = Event(checked)
    }

    override fun onResume() = selectionOptionMenuHelper.onResume()

    override fun removeSelectedItem(item: Item) {
        getSelectedItemList().remove(item)
        updateNSelectedCountText()
        updateSelectionMenu()
        history.d(
            tag,
            "removeSelectedItem() - currentStateType[${currentState.getType()}], " +
                "selectedItemList[${getSelectedItemList()}]"
        )
    }

    override fun setCurrentState(currentState: LauncherState) {
        history.d(tag, "setCurrentState() - currentState[${currentState.getType()}]")
        this.currentState = currentState
        // Clearing before updateSelectionMenu lets the menu see the empty list on return to
        // HomeIdle.
        if (isHomeIdlState()) {
            clearSelectedItemList()
        }
        updateSelectionMenu()
        updateSelectionAppBar()
    }

    override suspend fun uninstall() {
        history.i(tag, "uninstall()")
        // Same order as disable(): copy the list without folders, then leave the state.
        val folderRemovedSelectionList = getFolderRemovedSelectionList()
        currentState.onBackPressed()
        selectionOptionMenuHelper.uninstall(folderRemovedSelectionList)
    }

    override fun uninstallComplete() = selectionOptionMenuHelper.uninstallComplete()

    override fun updateNSelectedCountText() {
        val resultText = if (getSelectedItemList().size == 0) {
            resources.getString(R.string.select_items)
        } else {
            // Size is both the quantity and the format argument, so 3 picks the plural form and
            // fills in 3.
            resources.getQuantityString(
                R.plurals.n_selected,
                getSelectedItemList().size,
                getSelectedItemList().size
            )
        }
        getNSelectedCountText().value = Resource.Success(resultText)
    }

    override fun updateSelectedItems(isChecked: Boolean, items: List<Item>) {
        // Clearing first means unchecking empties the selection, and checking replaces it rather
        // than adding to it.
        clearSelectedItemList()
        if (isChecked) {
            updateSelectedItems(items)
        }
        updateNSelectedCountText()
        updateSelectionMenu()
    }

    override fun updateSelectionMenu() {
        // Visibility follows the state type, and menu contents follow the list.
        selectionMenuHelper.updateSelectionMenuVisibility(currentState.getType())
        selectionMenuHelper.updateSelectionMenu(getSelectedItemList())
    }

    private fun updateSelectedItems(items: List<Item>) {
        items.forEach { item ->
            if (item.getUninstallType() == UninstallType.NONE) {
                item.setUninstallType(installUtil.getUninstallType(item))
            }
        }
        getSelectedItemList().addAll(items)
    }
}
