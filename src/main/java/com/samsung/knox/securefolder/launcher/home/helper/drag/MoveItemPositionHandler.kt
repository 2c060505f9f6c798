/*
 * Adds to the drag callbacks two LiveData streams wrapped in Event, one for moving-item info and
 * one for dropped items, plus a cancel hook.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.home.constant.MovingItemInfo

interface MoveItemPositionHandler : ItemDraggingHandler {
    val movingItemInfo: LiveData<Event<MovingItemInfo>>
    val dropItemList: LiveData<Event<List<Item>>>
    fun cancel()
}
