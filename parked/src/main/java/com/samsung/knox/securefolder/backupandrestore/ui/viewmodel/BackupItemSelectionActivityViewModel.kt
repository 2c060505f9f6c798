/*
 * Tracks which backup content types the user has checked on a selection screen and, on completion,
 * publishes the total size of the checked items and the request as a bundle.
 * setSmartSwitchRequestIntent replaces the request, and getDisplayItemList reads the version from
 * whichever request is current when it runs, so the intent should be set first. addEnabledItem
 * fills the list that counting, select-all and size summing all work from. getItemSize caches size
 * info that onClickDone later sums, and updateCheck keeps the check map and the running count in
 * step.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.util.Event
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoData
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoFactory
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupItemSelectionActivityViewModel() : ViewModel(), KoinComponent {
    private val itemSizeInfoFactory: ItemSizeInfoFactory by inject()
    private val enabledItemList: ArrayList<SmartSwitchContentType> = ArrayList()
    /**
     * Keyed by content type string; a missing key reads as unchecked in both getCheckState and the
     * selection filters.
     */
    private val checkStates = HashMap<String, Boolean>()
    private val sizeInfoMap = HashMap<String, ItemSizeInfoData>()
    private var smartSwitchRequest = SmartSwitchRequest()
    /**
     * Changes only when updateCheck sees a real flip, so repeating the same state twice never
     * counts twice.
     */
    private var currentCheckCount = 0

    val checkCount = MutableLiveData(0)
    val allButtonChange = MutableLiveData<Event<Boolean>>()
    val onClickAll = MutableLiveData<Event<Boolean>>()
    val done = MutableLiveData<Event<Long>>()
    val smartSwitchRequestBundle = MutableLiveData<Event<Bundle>>()

    val enabledItems: Array<SmartSwitchContentType>
        get() = enabledItemList.toTypedArray()

    private fun getSelectedItems() = enabledItemList
        .filter { checkStates[it.type] == true }
        .map { it.type }
        .toSet()

    /**
     * Types whose size was never fetched through getItemSize add 0; checking A (cached size 100)
     * and B (never fetched) gives 100.
     */
    private fun getSelectedItemsSize() = enabledItemList
        .filter { checkStates[it.type] == true }
        .sumOf { sizeInfoMap[it.type]?.size ?: 0L }

    private fun updateAllButton() {
        allButtonChange.postValue(
            Event(currentCheckCount == enabledItemList.size)
        )
    }

    private fun updateCheckCount(isChecked: Boolean) {
        if (isChecked) {
            currentCheckCount += 1
        } else {
            currentCheckCount -= 1
        }
        // postValue hands the value to the main thread, so observers see it later rather than at
        // once.
        checkCount.postValue(currentCheckCount)
        updateAllButton()
    }

    fun addEnabledItem(item: SmartSwitchContentType) {
        enabledItemList.add(item)
    }

    fun getCheckState(itemKey: String) = checkStates[itemKey] ?: false

    fun getDisplayItemList(): Array<SmartSwitchContentType> = ArrayList<SmartSwitchContentType>().apply {
        val sfDisplayVersion = smartSwitchRequest.sfReceiveVersion
        SmartSwitchContentType.values().forEach { content ->
            if (content.isPossibleToBackup(sfDisplayVersion)) {
                add(content)
                // Every type listed here starts unchecked, overwriting any earlier state for that
                // key.
                checkStates[content.type] = false
            }
        }
    }.toTypedArray()

    fun getItemSize(key: String) =
        itemSizeInfoFactory.getInfo(key).also { sizeInfoMap[key] = it }

    fun onClickAllCheck(isAllCheck: Boolean) {
        onClickAll.postValue(Event(isAllCheck))
    }

    fun onClickDone() {
        // The size is computed once and used for both the request's dataSize and the done event,
        // so the two always agree.
        getSelectedItemsSize().also {
            smartSwitchRequest.dataSize = it
            smartSwitchRequest.saveBackupItemsBeforeSos(getSelectedItems())
            done.postValue(Event(it))
            smartSwitchRequestBundle.postValue(Event(smartSwitchRequest.toBundle()))
        }
    }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    fun updateCheck(key: String, checked: Boolean) {
        // Skips calls that repeat the current state, so the count tracks actual changes only.
        if (checkStates[key] != checked) {
            checkStates[key] = checked
            updateCheckCount(checked)
        }
    }
}
