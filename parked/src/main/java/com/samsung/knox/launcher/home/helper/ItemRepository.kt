/*
 * Declares an item repository that exposes finish, noAppsVisible and itemList as P_2 values, with
 * suspending operations keyed by parent id and by app item lists.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.P_2
import com.samsung.knox.common.model.Item

interface ItemRepository {

    val finish: P_2

    val noAppsVisible: P_2

    val itemList: P_2

    suspend fun updateParentId(parentId: Int)

    suspend fun getProfileItemListFlowAsParentId()

    suspend fun updateAppItems(appList: List<Item>)
}
