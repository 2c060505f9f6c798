/*
 * Derives the bottom selection menu's state from the selected items and its visibility from the
 * launcher state type, holding both in MutableLiveData that the getters return. The same instances
 * are returned on every call, so observers see each change the update methods make.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SelectionMenuHelperImpl() : KoinComponent, SelectionMenuHelper {

    private val tag = SelectionMenuHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    /**
     * Both start hidden and in the NoItems state until the first update.
     */
    private val selectionMenuVisible = MutableLiveData(false)

    private val selectionMenuState = MutableLiveData(SelectionMenuState.NoItems)

    override fun getSelectionMenuState(): MutableLiveData<SelectionMenuState> = selectionMenuState

    override fun getSelectionMenuVisible(): MutableLiveData<Boolean> = selectionMenuVisible

    /**
     * A null or empty list gives false; otherwise the result is true if at least one item is
     * marked DISABLE.
     */
    private fun canDisableItems(selectedItems: List<Item>?): Boolean =
        if (selectedItems.isNullOrEmpty()) {
            false
        } else {
            selectedItems.any { item ->
                item.uninstallType == UninstallType.DISABLE
            }
        }

    private fun canUninstallItems(selectedItems: List<Item>?): Boolean =
        if (selectedItems.isNullOrEmpty()) {
            false
        } else {
            selectedItems.any { item ->
                item.uninstallType == UninstallType.UNINSTALL
            }
        }

    private fun isSelection(launcherStateType: LauncherStateType): Boolean =
        launcherStateType == LauncherStateType.Selection

    /**
     * Skips the write when the value is already equal, so observers are not notified again for an
     * unchanged state.
     */
    private fun updateBottomBarMenu(newState: SelectionMenuState) {
        if (getSelectionMenuState().value == newState) return
        getSelectionMenuState().value = newState
    }

    private fun updateValue(bottomBarVisible: Boolean) {
        if (getSelectionMenuVisible().value == bottomBarVisible) return
        getSelectionMenuVisible().value = bottomBarVisible
    }

    override fun updateSelectionMenu(selectedItems: List<Item>) {
        // Checks run in order, so uninstall wins: one UNINSTALL item plus one DISABLE item gives
        // Uninstall, only DISABLE items give Disable, and items that are all neither give
        // AllMenuDisable.
        when {
            selectedItems.isEmpty() -> SelectionMenuState.NoItems.let { state ->
                updateBottomBarMenu(state)
            }
            canUninstallItems(selectedItems) -> SelectionMenuState.Uninstall.let { state ->
                updateBottomBarMenu(state)
            }
            canDisableItems(selectedItems) -> SelectionMenuState.Disable.let { state ->
                updateBottomBarMenu(state)
            }
            else -> SelectionMenuState.AllMenuDisable.let { state ->
                updateBottomBarMenu(state)
            }
        }
    }

    override fun updateSelectionMenuVisibility(launcherStateType: LauncherStateType) {
        // Visible only for the Selection type; every other type hides the menu, and each call is
        // logged even when the value is unchanged.
        isSelection(launcherStateType).also { bottomBarVisible ->
            history.d(
                tag,
                "updateSelectionMenuVisibility() - selectionMenuVisible[$bottomBarVisible]"
            )
            updateValue(bottomBarVisible)
        }
    }
}
