/*
 * Caches drawables for launcher items in one map held by the companion object, so every instance
 * sees the same entries. getOrPut looks an item up by its drawable key. On a miss it builds a
 * drawable from the item's icon bytes at the icon_size dimension with the user badge, and it uses
 * the disabled variant for suspended items. A folder's entries are evicted on each lookup, so its
 * icon is rebuilt from its current bytes every time.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.graphic.BitmapHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.HashMap

class IconDrawableCacheImpl : KoinComponent, IconDrawableCache {
    companion object {
        private val iconDrawableMap = HashMap<String, Drawable>()
    }

    private val tag = IconDrawableCacheImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val bitmapHelper: BitmapHelper by inject()
    private val userBadeDrawable: Drawable by lazy {
        get<Context>().resources.getDrawable(R.drawable.secure_folder_user_badge, null)
    }
    private val iconSize: Int by lazy {
        get<Context>().resources.getDimensionPixelSize(R.dimen.icon_size)
    }

    private fun getIconDrawable(icon: ByteArray, isSuspended: Boolean) : Drawable {
        return when (isSuspended) {
            true -> bitmapHelper.createIconDisableDrawable(icon, iconSize, userBadeDrawable)!!
            false -> bitmapHelper.createIconDrawable(icon, iconSize, userBadeDrawable)!!
        }
    }

    override fun getOrPut(item: Item): Drawable {
        if(item.isFolder()){
            remove(id = item.id)
        }

        val key = item.getDrawableKey()
        var drawable = iconDrawableMap[key]
        if (drawable == null) {
            drawable = getIconDrawable(item.icon, item.itemSuspended)
            iconDrawableMap[key] = drawable
        }
        return drawable
    }

    override fun remove(id: Int) {
        // Drops both keys made from the id followed by true or false; for example, id 7 removes
        // "7true" and "7false".
        iconDrawableMap.remove("${id}true")
        iconDrawableMap.remove("${id}false")
    }

    override fun removeAll() {
        iconDrawableMap.clear()
        history.i(tag, "iconDrawableMap clear size is ${iconDrawableMap.size}")
    }
}
