/*
 * Tracks which backup content types the user checks and reports the count, the select-all state
 * and the final choice to the UI through LiveData events. The request must be read from the intent
 * first, because the displayed list is filtered by its receive version. The view then registers
 * enabled items, fetches their sizes and toggles checks. onClickDone writes the total size and the
 * selected types into the request and emits its bundle.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoData
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoFactory
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.Event
import org.koin.core.component.KoinComponent

class BackupItemSelectionActivityViewModel : ViewModel(), KoinComponent {

    /**
     * Changes only through updateCheck, one step per real state change, and is compared with the
     * enabled item count to drive the select-all button.
     */
    val checkCount = MutableLiveData<Int>(0)
    val allButtonChange = MutableLiveData<Event<Boolean>>()
    val onClickAll = MutableLiveData<Event<Boolean>>()
    val done = MutableLiveData<Event<Long>>()
    val smartSwitchRequestBundle = MutableLiveData<Event<Bundle>>()

    private val itemSizeInfoFactory by lazy { getKoin().get<ItemSizeInfoFactory>() }

    private val enabledItems: MutableList<SmartSwitchContentType> = mutableListOf()
    private val checkStates: HashMap<String, Boolean> = HashMap(hashMapOf())
    /**
     * Filled only as a side effect of getItemSize, so only items whose size was fetched count
     * toward the total.
     */
    private val sizeInfoMap: HashMap<String, ItemSizeInfoData> = HashMap(hashMapOf())
    private var smartSwitchRequest = SmartSwitchRequest()

    fun getDisplayItemList(): Array<SmartSwitchContentType> {
        val backupItemList = mutableListOf<SmartSwitchContentType>()

        val sfVersion = smartSwitchRequest.sfReceiveVersion

        // Each entry that isPossibleToBackup accepts for the request's version is listed in enum
        // order and reset to unchecked.
        SmartSwitchContentType.entries.forEach { backupItem ->
            if (backupItem.isPossibleToBackup(sfVersion)) {
                backupItemList += backupItem
                // Default state is unchecked
                checkStates[backupItem.type] = false
            }
        }
        return backupItemList.toTypedArray()
    }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    fun addEnabledItem(item: SmartSwitchContentType) {
        enabledItems += item
    }

    fun getEnabledItems(): Array<SmartSwitchContentType> = enabledItems.toTypedArray()

    private fun getSelectedItems(): Set<String> = enabledItems
        .filter { checkStates[it.type] == true }
        .map { it.type }
        .toSet()

    /**
     * mapNotNull drops checked items with no cached size, so they add zero; for example, checked
     * items sized 100 and 250 plus one unsized item give 350.
     */
    private fun getSelectedItemsSize(): Long = enabledItems
        .filter { checkStates[it.type] == true }
        .mapNotNull { sizeInfoMap[it.type] }
        .sumOf { it.size }

    fun getCheckState(itemKey: String) = checkStates[itemKey] ?: false

    fun getItemSize(key: String): ItemSizeInfoData =
        itemSizeInfoFactory.getInfo(key).also { sizeInfoMap[key] = it }

    fun updateCheck(key: String, value: Boolean) {
        // Skipping repeated values keeps checkCount from drifting when the view reports the same
        // state twice.
        if (checkStates[key] != value) {
            checkStates[key] = value
            updateCheckCount(value)
        }
    }

    private fun updateCheckCount(plus: Boolean) {
        if (plus) checkCount.value = checkCount.value?.plus(1)
        else checkCount.value = checkCount.value?.minus(1)

        updateAllButton()
    }

    private fun updateAllButton() {
        // With three enabled items, a count going from 2 to 3 posts true, and unchecking one then
        // posts false.
        val allClicked = checkCount.value == enabledItems.size
        allButtonChange.value = Event(allClicked)
    }

    fun onClickAllCheck(checked: Boolean) {
        onClickAll.value = Event(checked)
    }

    fun onClickDone() {
        // The size and the saved selection go into the request before toBundle, so the emitted
        // bundle carries them.
        val size = getSelectedItemsSize()
        smartSwitchRequest.dataSize = size

        //- Store current selected items
        smartSwitchRequest.saveBackupItemsBeforeSos(getSelectedItems())

        done.value = Event(size)

        smartSwitchRequestBundle.value = Event(smartSwitchRequest.toBundle())
    }
}
