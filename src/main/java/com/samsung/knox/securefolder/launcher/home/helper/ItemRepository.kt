/*
 * Declares the contract for a launcher screen's app item source: LiveData outputs for the item
 * list, a finish signal and a no-apps flag, plus suspend calls that set the parent, store items
 * and collect the list.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.model.Item

interface ItemRepository {
    val itemList: MutableLiveData<Pair<List<Item>, Boolean>>
    val finish: MutableLiveData<Boolean>
    val noAppsVisible: MutableLiveData<Boolean>
    suspend fun getProfileItemListFlowAsParentId()
    suspend fun updateParentId(parentId: Int)
    suspend fun updateItems(appList: List<Item>)
}
