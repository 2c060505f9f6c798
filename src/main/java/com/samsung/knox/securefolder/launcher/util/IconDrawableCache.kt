/*
 * Declares a cache of launcher item icon drawables, with per-id and full eviction.
 */
package com.samsung.knox.securefolder.launcher.util

import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.model.Item

interface IconDrawableCache {
    fun getOrPut(item: Item) : Drawable
    fun remove(id: Int)
    fun removeAll()
}
