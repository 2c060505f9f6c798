/*
 * Common drag lifecycle callbacks shared by the app bar and item-move handlers; the drop, location
 * and edge hooks return a Boolean result.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import com.samsung.knox.securefolder.common.model.Item

interface ItemDraggingHandler {
    fun onStart(itemList: List<Item>)
    fun onFinish()
    fun onDrop(itemPosition: Int): Boolean
    fun onLocation(itemPosition: Int): Boolean
    fun onTop(): Boolean
    fun onBottom(): Boolean
    fun onDragEnd()
}
