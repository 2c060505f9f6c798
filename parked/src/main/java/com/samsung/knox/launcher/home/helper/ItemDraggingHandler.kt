/*
 * Declares item drag callbacks; the position, drop and edge hooks return Boolean.
 */
package com.samsung.knox.launcher.home.helper

import com.samsung.knox.common.model.Item

interface ItemDraggingHandler {
    fun onFinish()

    fun onStart(item: Item)

    fun onLocation(itemPosition: Int): Boolean

    fun onDrop(itemPosition: Int): Boolean

    fun onTop(): Boolean

    fun onBottom(): Boolean

    /**
     * Empty default, so overriding is optional.
     */
    fun onDragEnd() {}
}
