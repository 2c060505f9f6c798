/*
 * Manages the user's choice of content types to include in a backup and turns that choice into a
 * request bundle. Call setSmartSwitchRequestIntent before getDisplayItemList, because the list is
 * filtered by the request's receive version and every listed type starts unchecked in checkStates.
 * updateCheck keeps checkCount in step with checkStates and reports whether all enabled items are
 * checked. onClickDone sums the cached sizes of checked enabled items, stores them in the request,
 * and emits done and the bundle.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.model.smartswitch.ItemSizeInfoData
import com.samsung.knox.securefolder.backuprestore.util.ItemSizeInfoFactory
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.Event
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupItemSelectionActivityViewModel :
    BaseViewModel(), KoinComponent {
    val done = MutableLiveData<Event<Long>>()

    private val itemSizeInfoFactory: ItemSizeInfoFactory by inject()

    val checkCount = MutableLiveData(0)
    val allButtonChange = MutableLiveData<Event<Boolean>>()
    val onClickAll = MutableLiveData<Event<Boolean>>()

    val enabledItems = mutableListOf<SmartSwitchContentType>()
    private val checkStates = hashMapOf<String, Boolean>()
    private val sizeInfoMap = hashMapOf<String, ItemSizeInfoData>()

    var smartSwitchRequest = SmartSwitchRequest()
    val smartSwitchRequestBundle = MutableLiveData<Event<Bundle>>()

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    fun getDisplayItemList(): Array<SmartSwitchContentType> {
        // A content type is listed only if isPossibleToBackup accepts the version from the current
        // request.
        val versionSfReceive = smartSwitchRequest.sfReceiveVersion
        val backupBeforeSosItems = mutableListOf<SmartSwitchContentType>()
        SmartSwitchContentType.values().forEach { item ->
            if (item.isPossibleToBackup(versionSfReceive)) {
                backupBeforeSosItems += item
                checkStates[item.type] = false
            }
        }
        return backupBeforeSosItems.toTypedArray()
    }

    fun addEnabledItem(item: SmartSwitchContentType) {
        enabledItems += item
    }

    fun getEnabledItems_2(): Array<SmartSwitchContentType> = enabledItems.toTypedArray()

    fun updateCheck(key: String, isCheck: Boolean) {
        // A repeated call with the same value is ignored, so the count moves only on a real
        // change.
        if (checkStates[key] != isCheck) {
            checkStates[key] = isCheck
            updateCheckCount(isCheck)
        }
    }

    private fun updateCheckCount(isCheck: Boolean) {
        val count = checkCount.value
        checkCount.value = if (isCheck) {
            count?.plus(1)
        } else {
            count?.minus(1)
        }
        updateAllButton()
    }

    private fun updateAllButton() {
        val count = checkCount.value
        // For example, with 3 enabled items, reaching count 3 emits true, and unchecking one emits
        // false at count 2.
        val isAllButtonChecked = count != null && count == enabledItems.size
        allButtonChange.value = Event(isAllButtonChecked)
    }

    /**
     * Only emits the event; the check states change only through updateCheck.
     */
    fun onClickAllCheck(isCheck: Boolean) {
        onClickAll.value = Event(isCheck)
    }

    /**
     * The fetched info is cached in sizeInfoMap, which getSelectedItemsSize reads later. A type
     * that was never queried here counts as size 0.
     */
    fun getItemSize(key: String): ItemSizeInfoData =
        itemSizeInfoFactory.getInfo(key).also {
            sizeInfoMap[key] = it
        }

    /**
     * A checked key that was never added as an enabled item is left out.
     */
    private fun getSelectedItems() = enabledItems
        .filter { checkStates[it.type] == true }
        .map { it.type }
        .toSet()

    /**
     * For example, checked items of size 100 and 250 plus a checked item never sized give 350.
     */
    private fun getSelectedItemsSize(): Long = enabledItems
        .filter { checkStates[it.type] == true }
        .sumOf { sizeInfoMap[it.type]?.size ?: 0 }

    fun getCheckState(itemKey: String): Boolean = checkStates[itemKey] ?: false

    fun onClickDone() {
        val selectedItemSize = getSelectedItemsSize()
        // dataSize and the saved items must be set before toBundle, so the emitted bundle carries
        // them.
        smartSwitchRequest.dataSize = selectedItemSize
        smartSwitchRequest.saveBackupItemsBeforeSos(getSelectedItems())
        done.value = Event(selectedItemSize)
        smartSwitchRequestBundle.value = Event(smartSwitchRequest.toBundle())
    }
}
