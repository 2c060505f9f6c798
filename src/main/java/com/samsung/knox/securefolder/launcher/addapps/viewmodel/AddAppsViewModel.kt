/*
 * Backs an app picker that adds apps either to the home screen or to a folder, chosen by whether
 * parentId keeps its Int.MIN_VALUE default. Repository LiveData lists are mapped through
 * checkStateSyncList so each item's checked flag matches selectedList. A MediatorLiveData rebuilds
 * appPickerItems whenever the installable or folder list, or the hidden list, emits. Selection
 * calls keep selectedList and selectedCount in step and refresh the select-all text. onClickAdd
 * logs the count and calls finish before handing the selection and the hidden list to AddAppsTask.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.picker.model.AppData
import androidx.picker.model.AppInfo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.salogging.defaultstatus.AppListChunksDetail
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.addapps.model.HeaderLabel
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Int.MIN_VALUE marks home mode; any other value is a folder id that is written into each item
 * when it is selected.
 */
class AddAppsViewModel (
    private val parentId: Int = Int.MIN_VALUE
) : AppPickerViewModel() {

    companion object {
        private const val SCREEN_ID = "220"
        private const val SFE_2201 = "SFE2201"  // AddApps
        private const val SFE_2203 = "SFE2203"  // Open Play Store
        private const val SFE_2204 = "SFE2204"  // Open Galaxy Store
        private const val SFE_2205 = "SFE2205"  // AddApps - Installable App List Chunks
        private const val SFE_2206 = "SFE2206"  // AddApps - Hidden App List Chunks
    }

    private val repository: RepositoryUtil by inject()

    private val addAppsTask: AddAppsTask by inject()

    private val _launchAppStore = MutableLiveData<Event<Intent>>()
    val launchAppStore: LiveData<Event<Intent>>
        get() = _launchAppStore

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * before the lists below exist.
     */
    init {
        history.d(tag, "init() - parentId[$parentId]")
    }

    private val installableList: LiveData<List<Item>>  =
        repository
            .mainUserAppListLiveData
            .map {
               // checkStateSyncList edits the emitted items in place and returns the same list;
               // the event log receives the list size through AppListChunksDetail.get on every
               // emission.
               checkStateSyncList(it).also {
                   history.d(tag, "installableList load")
                   saLogging.insertEventLog(
                       SCREEN_ID, SFE_2205, AppListChunksDetail.get(it.size))
               }
            }

    private val profileAppList: LiveData<List<Item>>  =
        repository
            .getProfileAppListWithoutFolderLiveData(true, Int.MIN_VALUE)
            .map {
                checkStateSyncList(it).also {
                    history.d(tag, "profileAppList load")
                }
            }

    private val hiddenList: LiveData<List<Item>>  =
        repository
            .hiddenAppListLiveData
            .map {
                checkStateSyncList(it).also {
                    history.d(tag, "hiddenList load")
                    saLogging.insertEventLog(
                        SCREEN_ID, SFE_2206, AppListChunksDetail.get(it.size))
                }
            }

    private val selectedList = mutableListOf<Item>()

    /**
     * Created as a MediatorLiveData but exposed as LiveData, so init can add sources and
     * updatePickerItems can cast it to post values.
     */
    override val appPickerItems: LiveData<List<AppData>> = MediatorLiveData()

    /**
     * Matches by id with a linear scan per item, so an item keeps its check mark across reloads
     * while its id stays in selectedList.
     */
    override fun checkStateSyncList(appList: List<Item>): List<Item> {
        appList.forEach { item ->
            item.isChecked = selectedList.find { it.id == item.id } != null
        }
        return appList
    }

    /**
     * This block must stay below the list properties, or it would read them before they are
     * assigned.
     */
    init {
        val mediator = appPickerItems as MediatorLiveData<List<AppData>>
        // Home mode shows the installable list and folder mode shows the profile list; the hidden
        // list is added in both, and any emission rebuilds the whole picker.
        if(isHome()) {
            mediator.addSource(installableList) {
                updatePickerItems()
            }
        } else {
            mediator.addSource(profileAppList) {
                updatePickerItems()
            }
        }
        mediator.addSource(hiddenList) {
            updatePickerItems()
        }
    }

    private fun isHome(): Boolean = (parentId == Int.MIN_VALUE)

    override fun getAddAppsFolderMarginStart(width: Int, height: Int): Int =
        if (isHome()) {
            // For example, a contents width of 1000 pixels gives a margin of 500 in home mode.
            layoutHelper.getContentsWidthPixel(width, height) / 2
        } else {
            0
        }

    override fun getAppBarNSelectedText(): String {
        val selected = selectedCount.value ?: 0
        val total = totalCount.value ?: 0
        // Either count being zero shows the plain title; otherwise 3 selected gives the n_selected
        // plural for 3.
        return when {
            selected == 0 -> get<Resources>().getString(R.string.add_apps)
            total == 0 -> get<Resources>().getString(R.string.add_apps)
            else -> get<Resources>().getQuantityString(
                R.plurals.n_selected,
                selected,
                selected
            )
        }
    }

    fun onClickAdd() {
        sendAddedCount()
        // hiddenList.value is null if the hidden source has not emitted yet.
        addAppsTask.run(selectedList, hiddenList.value, isHome())
    }

    fun onClickGalaxyStore() {
        _launchAppStore.value = Event(galaxyStoreData.intent)
        saLogging.insertEventLog(SCREEN_ID, SFE_2204)
    }

    fun onClickPlayStore() {
        _launchAppStore.value = Event(playStoreData.intent)
        saLogging.insertEventLog(SCREEN_ID, SFE_2203)
    }

    override fun sendAddedCount() {
        val size = selectedCount.value ?: 0
        saLogging.insertEventLog(SCREEN_ID, SFE_2201, value = size)
        finish(size)
    }

    override fun updatePickerItems() {
        val items = mutableListOf<AppData>()
        // itemMap is refilled by updateItemsWithList. totalCount is set at once while the list is
        // posted, so observers can see the new count before the new list.
        itemMap.clear()
        if (isHome()) {
            updateItemsWithList(items, installableList, HeaderLabel.INSTALLABLE)
        } else {
            updateItemsWithList(items, profileAppList, HeaderLabel.FOLDER)
        }
        updateItemsWithList(items, hiddenList, HeaderLabel.HIDDEN)
        (totalCount as MutableLiveData<Int>).value = itemMap.size
        (appPickerItems as MutableLiveData<List<AppData>>).postValue(items)
        updateSelectAllText()
    }

    override fun updateSelect(info: AppInfo, state: Boolean) {
        history.d(tag, "updateSelect() - appInfo[$info], state[$state]")
        // The key is the package name joined to the activity name. With no match, the selection is
        // unchanged, but selectedCount is still republished.
        val item = itemMap[info.packageName + info.activityName]
        item?.let {
            it.parentId = parentId
            if (state) {
                selectedList.add(it)
            } else {
                selectedList.remove(it)
            }
            it.isChecked = state
        }

        (selectedCount as MutableLiveData<Int>).value = selectedList.size
        updateSelectAllText()
    }

    override fun updateSelectAll(state: Boolean) {
        // A true state replaces the selection with every item in itemMap and stamps each with
        // parentId; false leaves it empty.
        selectedList.clear()
        if (state) {
            itemMap.values.stream().forEach {
                it.parentId = parentId
                selectedList.add(it)
            }
        }
        (selectedCount as MutableLiveData<Int>).value = selectedList.size

        updateSelectAllText()
    }

    override fun updateSelectAllText() {
        val selectedCount = selectedCount.value ?: 0
        val totalCount= totalCount.value ?: 0

        (selectAllText as MutableLiveData<String>).postValue(
            if (selectedCount == 0 || totalCount == 0) "0" else selectedCount.toString()
        )
    }

    /**
     * Resolved by named qualifiers; each store click wraps that store's intent in a new Event.
     */
    val playStoreData: StoreInfo by inject(named("play_store"))

    val galaxyStoreData: StoreInfo by inject(named("galaxy_store"))
}
