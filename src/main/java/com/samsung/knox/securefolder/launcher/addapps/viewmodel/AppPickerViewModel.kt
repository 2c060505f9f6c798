/*
 * Base view model for the app picker: it turns lists of Item into grouped picker rows, keeps
 * per-group checked counts in sync as rows are toggled, and sends screen events through LiveData.
 * updateItemsWithList must run before any group lookup or count update, because it fills itemMap,
 * groupListMap and groupCount. The keys of those maps are packageName + activityName. Subclasses
 * supply the picker list and the selection logic, and are expected to call updateGroupSelect and
 * updateGroupSelectAll so each group's sub-label matches its count.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.picker.model.AppData
import androidx.picker.model.AppData.ListCheckBoxAppDataBuilder
import androidx.picker.model.AppInfo

import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.addapps.model.HeaderLabel
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.constant.SubIconConst
import com.samsung.knox.securefolder.launcher.util.KeyEventHelper

import androidx.picker.model.AppInfoData
import androidx.picker.model.GroupAppData


abstract class AppPickerViewModel : ViewModelBase() {
    val layoutHelper: LayoutHelper by lazy { getKoin().get() }

    val saLogging: SALogging by lazy { getKoin().get() }

    val selectAllText: LiveData<String> = MutableLiveData()
    val selectAll: LiveData<Event<Boolean>> = MutableLiveData()
    val selectedCount: LiveData<Int> = MutableLiveData(0)
    /**
     * Starts at -1, a value no real item count can take, until a subclass posts the loaded total.
     */
    val totalCount: LiveData<Int> = MutableLiveData(TOTAL_ITEM_COUNT_ON_LOADING)
    val actionSearch: LiveData<Event<Intent>> = MutableLiveData()
    val finish: LiveData<Event<Intent>> = MutableLiveData()

    fun getAppPickerSelectLayoutPadding(parentMinWidth: Int, parentWidth: Int): Int {
        return layoutHelper.getContentsPadding(parentMinWidth, parentWidth)
    }

    abstract val appPickerItems: LiveData<List<AppData>>
    abstract fun getAppBarNSelectedText(): String
    abstract fun checkStateSyncList(appList: List<Item>): List<Item>
    abstract fun updatePickerItems()
    abstract fun updateSelect(info: AppInfo, state: Boolean)
    abstract fun updateSelectAll(state: Boolean)
    abstract fun updateSelectAllText()
    abstract fun sendAddedCount()
    /**
     * While search is open this returns false, so the key is not handled as a search shortcut
     * again.
     */
    fun isSearchOpenKeyEvent(event: KeyEvent): Boolean {
        return if (isOpenSearch) {
            false
        } else keyEventHelper.isSearchKeyEvent(event)
    }

    fun isSelectAllKeyEvent(event: KeyEvent): Boolean {
        return if (isOpenSearch) {
            false
        } else keyEventHelper.isSelectAllKeyEvent(event)
    }

    /**
     * Uses setValue, so it must be called on the main thread; the selected count travels in the
     * "result" extra.
     */
    fun finish(numOfSelectedItems: Int) = (finish as MutableLiveData<Event<Intent>>).setValue(
        Event(getKoin().get<Intent>().putExtra("result", numOfSelectedItems))
    )

    private val iconUtil: IconTransfer by lazy { getKoin().get() }
    private val keyEventHelper: KeyEventHelper by lazy { getKoin().get() }
    /**
     * Several keys can point to the same group, one for each app in that group.
     */
    private val groupListMap = mutableMapOf<String, GroupAppData>()
    /**
     * Checked count per group, which drives the group's sub-label.
     */
    private val groupCount = mutableMapOf<GroupAppData, Int>()
    val itemMap: MutableMap<String, Item> = mutableMapOf()
    var searchQuery: String = ""
    private var searchViewHasFocus = true

    /**
     * Builds one group from the list and appends it to items, or does nothing when the list is
     * null or empty. Keys are packageName + activityName, so an app that appears twice overwrites
     * its earlier entry in itemMap and groupListMap. Example: three items with two checked give a
     * group with the sub-label "2".
     */
    fun updateItemsWithList(
        items: MutableList<AppData>,
        listItemLiveData: LiveData<List<Item>>,
        headerLabel: HeaderLabel
    ) {
        val switchItems = mutableListOf<AppInfoData>()
        var checkCount = 0
        if (!listItemLiveData.value.isNullOrEmpty()) {
            listItemLiveData.value?.forEach {
                switchItems.add(makeAppData(it))
                itemMap.put(it.packageName + it.activityName, it)
                if (it.isChecked) {
                    checkCount++
                }
            }

            val groupAppData = AppData.GroupAppDataBuilder(headerLabel.getTitle())
                .setDataList(switchItems)
                .setSublabel(makeSubLabel(checkCount))
                .build()

            items.add(groupAppData)
            makeGroupDataSet(switchItems, groupAppData, checkCount)
        }
    }

    private fun makeGroupDataSet(
        switchItems: List<AppInfoData>,
        groupData: GroupAppData,
        checkCount: Int
    ) {
        switchItems.forEach { item ->
            groupListMap[item.packageName + item.activityName] = groupData
        }
        groupCount[groupData] = checkCount
    }

    /**
     * Moves the stored count up or down by one. A group with no stored count gives 0. The
     * sub-label is set before clamping: from 0, unchecking gives -1, which makes the label "" and
     * is then returned as 0.
     */
    private fun calculateGroupCount(group: GroupAppData, isChecked: Boolean): Int {
        var count = groupCount[group]?.let { countNotNull ->
            if (isChecked) {
                countNotNull + 1
            } else {
                countNotNull - 1
            }
        } ?: 0
        group.subLabel = makeSubLabel(count)

        if (count < 0) {
            count = 0
        }

        return count
    }

    fun getGroupAppData(appKey: String): GroupAppData? {
        return groupListMap[appKey]
    }

    // Several apps share one group, so each group is returned once
    fun getGroupList(): Collection<GroupAppData> {
        return groupListMap.values.distinct()
    }

    /**
     * The AppInfo key is built from user type, package and activity. Only PRIVATE_PROFILE items
     * get a badge sub-icon; every other item has a null sub-icon.
     */
    fun makeAppData(app: Item): AppInfoData {
        val appIcon = app.icon
        val appKey = AppInfo(
            app.userType.value,
            app.packageName,
            app.activityName
        )
        val subIcon = app.userType.takeIf {
            it == UserType.PRIVATE_PROFILE
        }?.let {
            iconUtil.resourceToDrawable(SubIconConst.SECURE_FOLDER_USER_BADGE_ICON) //TODO: Check this part if it is sub-icon
        }

        return ListCheckBoxAppDataBuilder(appKey)
            .setIcon(iconUtil.byteArrayToDrawable(appIcon))
            .setSubIcon(subIcon)
            .setLabel(app.label)
            .setSelected(app.isChecked)
            .build()
    }

    fun onClickSelectAll(view: View) {
        //TODO: this code is not a ideal way. and also it is hard to mock on unit test
        val checkBox: CheckBox = view as AppCompatCheckBox
        if (checkBox.isChecked.equals(selectAll.value)) {
            return
        }
        (selectAll as MutableLiveData<Event<Boolean>>).postValue(Event(checkBox.isChecked))
    }

    /**
     * Only ACTION_SEARCH intents are forwarded to actionSearch; any other action, or a null
     * intent, is only logged.
     */
    fun handleIntent(intent: Intent?) {
        intent?.let {
            when (it.action) {
                Intent.ACTION_SEARCH -> (actionSearch as MutableLiveData<Event<Intent>>).postValue(Event(it))
                else -> history.e(tag, "Unknown Intent received")
            }
            return
        }

        history.e(tag, "Intent is null")
    }

    /**
     * Keys that have no group are ignored. The returned count is clamped at 0, and it is what gets
     * stored and shown.
     */
    fun updateGroupSelect(appKey: String, isChecked: Boolean) {
        groupListMap[appKey]?.let { group ->
            val count: Int = calculateGroupCount(group, isChecked)
            group.subLabel = makeSubLabel(count)
            groupCount[group] = count
        }

    }

    private fun makeSubLabel(count: Int): String {
        // A zero count gives an empty label, so no "0" is shown.
        return if (count > 0) count.toString() else ""
    }

    /**
     * Checking all sets every group's count to its dataList size; clearing sets it to 0. Only
     * groups already in groupCount are touched.
     */
    fun updateGroupSelectAll(isChecked: Boolean) {
        groupCount.keys.stream().forEach { group ->
            if (isChecked) {
                groupCount[group] = group.dataList.size
            } else {
                groupCount[group] = 0
            }
            group.subLabel = makeSubLabel(groupCount[group] ?: 0)
        }
    }

    var isOpenSearch = false
    fun sendSearchEventLog() {
        this.saLogging.insertEventLog(
            "220",
            "SFE2202"
        )
    }

    fun setSearchViewHasFocus(hasFocus: Boolean) {
        this.searchViewHasFocus = hasFocus
    }

    abstract fun getAddAppsFolderMarginStart(parentMinWidth: Int, parentWidth: Int): Int

    companion object {
        private const val TOTAL_ITEM_COUNT_ON_LOADING = -1
    }
}
