package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.LiveData

/**
 * Drag handler exposing moving-item and dropped-item state, plus cancel.
 */
interface MoveItemPositionHandler : ItemDraggingHandler {
    val movingItemInfo: LiveData<*>
    val dropItemList: LiveData<*>
    fun cancel()
}
