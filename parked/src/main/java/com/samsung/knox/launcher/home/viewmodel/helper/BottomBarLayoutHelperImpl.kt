/*
 * Works out the bottom bar's visibility and menu state for the launcher. updateBottomBar shows the
 * bar only in the Selection launcher state. updateBottomBarMenu chooses one menu state from the
 * uninstall types of the selected items. Each path keeps a private copy of the last value and
 * publishes a new value only when it differs; menu changes also go to HomeMenu.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UninstallType
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.home.constant.BottomBarMenuState
import com.samsung.knox.launcher.home.helper.menu.HomeMenu
import com.samsung.knox.launcher.home.viewmodel.state.LauncherStateType
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class BottomBarLayoutHelperImpl : KoinComponent, BottomBarLayoutHelper {
    private val tag = BottomBarLayoutHelperImpl::class.java.simpleName
    private val history by lazy { getKoin().get<History>(named("launcherHistory")) }
    private val configurationWrapper by lazy { getKoin().get<ConfigurationWrapper>() }

    /**
     * Holds the last published visibility, which updateValue compares against to skip repeated
     * updates; it starts as hidden.
     */
    private var _bottomBarVisible = false
    override val bottomBarVisible = MutableLiveData(_bottomBarVisible)

    private var _bottomBarMenuState = BottomBarMenuState.Uninstall
    override val bottomBarMenuState = MutableLiveData(_bottomBarMenuState)

    override fun updateBottomBar(launcherStateType: LauncherStateType) {
        val bottomBarVisible = isSelection(launcherStateType)
        history.d(tag, "updateBottomBar() - bottomBarVisible[${bottomBarVisible}]")
        updateValue(bottomBarVisible)
    }

    /**
     * The checks run in priority order, so a mixed selection takes the first match. For example,
     * one UNINSTALL item plus one DISABLE item gives Uninstall, and DISABLE plus SYSTEM gives
     * Disable. A non-empty selection that matches none of the three types falls through to
     * AllMenuDisable.
     */
    override fun updateBottomBarMenu(selectedItems: List<Item>) {
        if (selectedItems.isEmpty()) {
            updateBottomBarMenu(BottomBarMenuState.AllMenuDisable)
            return
        }

        if (canUninstallItems(selectedItems)) {
            updateBottomBarMenu(BottomBarMenuState.Uninstall)
            return
        }

        if (canDisableItems(selectedItems)) {
            updateBottomBarMenu(BottomBarMenuState.Disable)
            return
        }

        // By this point no UNINSTALL or DISABLE item is selected, so any SYSTEM item leads to the
        // CanNotDisable state.
        if (canHideItems(selectedItems)) {
            updateBottomBarMenu(BottomBarMenuState.CanNotDisable)
            return
        }

        updateBottomBarMenu(BottomBarMenuState.AllMenuDisable)
    }

    /**
     * An unchanged state returns early, so neither HomeMenu nor the LiveData gets a duplicate
     * update.
     */
    private fun updateBottomBarMenu(newState: BottomBarMenuState) {
        if (_bottomBarMenuState == newState) return
        _bottomBarMenuState = newState
        HomeMenu.setBottomBarMenuState(_bottomBarMenuState)
        bottomBarMenuState.l(_bottomBarMenuState)
    }


    private fun canDisableItems(selectedItems: List<Item>): Boolean {
        if (selectedItems.isEmpty()) return false

        return selectedItems.any {
            it.uninstallType == UninstallType.DISABLE
        }
    }

    private fun canHideItems(selectedItems: List<Item>): Boolean {
        if (selectedItems.isEmpty()) return false

        return selectedItems.any {
            it.uninstallType == UninstallType.SYSTEM
        }
    }

    private fun canUninstallItems(selectedItems: List<Item>): Boolean {
        if (selectedItems.isEmpty()) return false

        return selectedItems.any {
            it.uninstallType == UninstallType.UNINSTALL
        }
    }

    private fun isSelection(launcherStateType: LauncherStateType): Boolean{
        return launcherStateType == LauncherStateType.Selection
    }

    private fun updateValue(bottomBarVisible: Boolean) {
        if (_bottomBarVisible == bottomBarVisible) return
        _bottomBarVisible = bottomBarVisible
        this.bottomBarVisible.l(_bottomBarVisible)
    }
}
