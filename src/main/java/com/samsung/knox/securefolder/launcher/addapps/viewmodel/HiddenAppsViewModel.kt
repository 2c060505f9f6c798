/*
 * Drives the picker screen for choosing which apps are hidden. Each repository list, hidden apps
 * included, passes through checkStateSyncList, which checks items whose position is -1 and
 * rebuilds selectedList. Each new list then triggers updatePickerItems, which rebuilds itemMap,
 * the picker rows and the counts. User toggles go through updateSelect or updateSelectAll, which
 * edit selectedList and refresh selectedCount and the select-all text. onClickAdd compares the
 * picker's selections with each item's checked state, hides newly selected items, unhides
 * deselected ones, logs both counts and finishes with the selected count.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.picker.model.AppData
import androidx.picker.model.AppInfoData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.SelectionOptionHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import androidx.picker.model.AppInfo
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject

class HiddenAppsViewModel : AppPickerViewModel() {

    private val repository: RepositoryUtil by inject()
    private val selectionOptionMenuHelper: SelectionOptionHelper by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()
    override val appPickerItems: LiveData<List<AppData>> = MediatorLiveData()
    /**
     * Items the user currently has selected; rebuilt from hidden items on each repository update,
     * then changed by the select calls.
     */
    private val selectedList = ArrayList<Item>()

    /**
     * Every repository emission is run through checkStateSyncList here, so each item's isChecked
     * reflects its stored hidden state before picker rows are built from it.
     */
    private val profileAppList: LiveData<List<Item>> =
        repository.itemListWithHiddenAppLiveData.map { itemList ->
            val itemListCheckState = checkStateSyncList(itemList)
            if (obneNo.loggingPackageLoader) {
                history.d(tag, "getItemListWithHiddenAppLiveData load size(${itemListCheckState.size}): $itemListCheckState")
            } else {
                history.d(tag, "getItemListWithHiddenAppLiveData load size(${itemListCheckState.size})")
            }
            itemListCheckState
        }

    init {
        (appPickerItems as MediatorLiveData<List<AppData>>).addSource(profileAppList) {
            updatePickerItems()
        }
    }

    /**
     * Always returns zero, whatever the width and height.
     */
    override fun getAddAppsFolderMarginStart(width: Int, height: Int) = 0

    private fun updateItemsWithListAllApps(
        items: MutableList<AppData>,
        profileAppList: LiveData<List<Item>>
    ) {
        profileAppList.value?.let { itemList ->
            var count = 0
            itemList.forEach { item ->
                items.add(makeAppData(item))
                // Keys join package and activity name, e.g. "com.a" + ".Main"; an item with the
                // same joined key replaces the earlier one, so itemMap.size can be smaller than
                // the number of rows added.
                itemMap[item.packageName + item.activityName] = item
                if (item.isChecked) {
                    count++
                }
            }
            history.i(
                tag,
                "updateItemsWithListAllApps() - itemMap size(${itemMap.size}), count[$count]"
            )
        }
    }

    override fun checkStateSyncList(appList: List<Item>): List<Item> {
        selectedList.clear()
        appList.forEach { item ->
            // position -1 marks an app that is currently hidden
            if (item.position == -1) {
                selectedList.add(item)
            }
            // An item is checked if any item with the same id has been added to selectedList so
            // far, which includes itself when its position is -1.
            item.isChecked = (selectedList.firstOrNull { it.id == item.id } != null)
        }
        return appList
    }

    override fun updatePickerItems() {
        val items: MutableList<AppData> = mutableListOf()
        itemMap.clear()
        // itemMap is cleared first so keys from a previous list cannot be matched by updateSelect
        // or onClickAdd; totalCount below is set at once while the rows are posted, so counts may
        // reach observers before the rows do.
        updateItemsWithListAllApps(items, profileAppList)
        (totalCount as MutableLiveData<Int>).value = itemMap.size

        (appPickerItems as MutableLiveData<List<AppData>>).postValue(items)
        (selectedCount as MutableLiveData<Int>).value = selectedList.size
        updateSelectAllText()
    }


    /**
     * Returns items to hide as first and items to unhide as second; each AppData must be an
     * AppInfoData or the cast throws.
     */
    private fun getUpdateHiddenList(appList: List<AppData>): Pair<List<Item>, List<Item>> {
        val updateHideList = mutableListOf<Item>()
        val updateAddList = mutableListOf<Item>()
        appList.forEach { listItem ->
            updateHiddenApp(listItem as AppInfoData, updateHideList, updateAddList)
        }

        return Pair(updateHideList, updateAddList)
    }

    private suspend fun insertHideEventLogging(addSize: Int, removeSize:Int) {
        val map = hashMapOf<String, String>(
            "Added apps" to addSize.toString(),
            "Removed apps" to removeSize.toString()
        )
        saLoggingHelper.launcherEventLogging("230", "SFE2301", map, -1)
    }

    override fun updateSelect(info: AppInfo, state: Boolean) {
        val item = itemMap[info.packageName + info.activityName]
        // Rows without a matching itemMap entry are logged and ignored, leaving the selection
        // unchanged.
        if (item == null) {
            history.w(
                tag, "updateSelect() - info.packageName[${info.packageName}], " +
                        "info.activityName[${info.activityName}] can't find!"
            )
            return
        }
        if (state) {
            selectedList.add(item)
        } else {
            selectedList.remove(item)
        }
        (selectedCount as MutableLiveData<Int>).value = selectedList.size
        history.d(tag, "updateSelect() - selectedCount(${selectedCount.value})")
        updateSelectAllText()
    }

    private fun updateHiddenApp(
        appData: AppInfoData,
        updateHideList: MutableList<Item>,
        updateAddList: MutableList<Item>
    ) {
        val item = itemMap[appData.packageName + appData.activityName]
        if (item == null) {
            history.w(
                tag, "updateSelect() - appData.packageName[${appData.packageName}], " +
                        "appData.activityName[${appData.activityName}] can't find!"
            )
            return
        }
        // Unchanged rows are skipped; a changed row's item takes the picker state here, so the
        // item is updated in place before the hide or unhide runs.
        if (appData.isSelected == item.isChecked) {
            return
        }
        item.isChecked = appData.isSelected
        if (item.isChecked) {
            updateHideList.add(item)
        } else {
            updateAddList.add(item)
        }
    }

    override fun updateSelectAll(state: Boolean) {
        selectedList.clear()
        // Selecting all copies every itemMap value, one per joined key; clearing leaves the list
        // empty.
        if (state) {
            itemMap.values.forEach {
                selectedList.add(it)
            }
        }
        (selectedCount as MutableLiveData<Int>).value = selectedList.size
        history.i(tag, "updateSelect() - _selectedCount(${selectedCount.value})")
        updateSelectAllText()
    }

    override fun updateSelectAllText() {
        val total = totalCount.value ?: 0
        // With total 5 and selected 2 the posted text is "2"; if either count is 0 or unset it is
        // "0".
        val selected = selectedCount.value ?: 0
        (selectAllText as MutableLiveData<String>).postValue(if (total == 0 || selected == 0) "0" else selected.toString())

        history.i(tag, "updateSelectAllText() - totalCount[$total], selectedCount($selected)")
    }

    override fun getAppBarNSelectedText(): String {
        val selectedCount = selectedCount.value ?: 0
        val totalCount = totalCount.value ?: 0
        // An empty list and an empty selection both show the plain title; otherwise, for example
        // with 3 selected, the plural string gets 3 as both quantity and format argument.
        if (totalCount == 0) {
            return resources.getString(R.string.hidden_apps)
        } else if (selectedCount == 0) {
            return resources.getString(R.string.hidden_apps)
        } else {
            return get<Resources>().getQuantityString(
                R.plurals.n_selected,
                selectedCount,
                selectedCount
            )
        }
    }

    fun isButtonEnabled(appDataList: List<AppData>): Boolean {
        appDataList.forEach { listItem ->
            val item = itemMap[listItem.appInfo.packageName + listItem.appInfo.activityName]
            // The cast to AppInfoData runs only for rows found in itemMap; the button is enabled
            // once any found row differs from its stored checked state.
            if (item != null && ((listItem as AppInfoData).isSelected != item!!.isChecked)) {
                return true
            }
        }
        return false
    }

    fun onClickAdd(appDataList: List<AppData>) {
        if (appDataList.isEmpty()) {
            return
        }
        val updatePair = getUpdateHiddenList(appDataList)
        // Hides run before unhides inside one coroutine; the log records unhidden items as added
        // and hidden items as removed.
        viewModelScope.launch {
            selectionOptionMenuHelper.performHide(updatePair.first)
            selectionOptionMenuHelper.performAddHiddenApps(updatePair.second)
            insertHideEventLogging(updatePair.second.size, updatePair.first.size)
        }
        // Called without waiting for the coroutine, so finish can run before hiding and unhiding
        // complete.
        sendAddedCount()
    }

    override fun sendAddedCount() {
        val selected = selectedCount.value ?: 0
        // Reports the current selection count, or 0 when it is unset.
        finish(selected)
    }
}
