/*
 * Adds observable moving and dropped items, plus cancel(), to drag handling.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.LiveData

interface MoveItemPositionHandler: ItemDraggingHandler {
    val movingItemInfo: LiveData<*>
    val dropItem: LiveData<*>
    fun cancel()
}
