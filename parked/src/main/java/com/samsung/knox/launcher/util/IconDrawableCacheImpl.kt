/*
 * Caches icon drawables built from each item's raw icon bytes in one map held by the companion
 * object, so every instance shares it. getOrPut looks up the item's drawableKey. On a miss it
 * builds the drawable through BitmapHelper at the icon_size dimension, overlaid with the user
 * badge, and stores it. remove and removeAll evict entries, and folders are evicted before every
 * lookup.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.graphic.BitmapHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IconDrawableCacheImpl: KoinComponent, IconDrawableCache {

    private val tag = "IconDrawableCacheImpl"
    private val history: History by inject(named("launcherHistory"))
    private val bitmapHelper: BitmapHelper by inject()
    /**
     * Resolved from the Koin-provided Context only on first use, which is the first cache miss;
     * iconSize below behaves the same way.
     */
    private val userBadeDrawable by lazy {
        getKoin().get<Context>().resources.getDrawable(
            R.drawable.secure_folder_user_badge,
            null
        )
    }
    private val iconSize by lazy {
        getKoin().get<Context>().resources.getDimensionPixelSize(R.dimen.icon_size)
    }

    companion object {
        private val iconDrawableMap = HashMap<String, Drawable>()
    }

    override fun getOrPut(item: Item): Drawable {
        if (item.isFolder) {
            // Folder icons are dropped from the cache and rebuilt on every request.
            remove(item.id)
        }
        val key = item.drawableKey
        // The elvis operator returns an existing entry unchanged; only a miss calls
        // getIconDrawable, and also stores the new drawable under the same key.
        return iconDrawableMap[key] ?: getIconDrawable(item.icon, item.itemSuspended).also {
            iconDrawableMap[key] = it
        }
    }

    /**
     * Suspended items get the disabled variant; both branches pass the same size and badge.
     */
    private fun getIconDrawable(icon: ByteArray, isSuspended: Boolean): Drawable {
        return if (isSuspended) {
            bitmapHelper.createIconDisableDrawable(
                icon,
                iconSize,
                userBadeDrawable
            )
        } else {
            bitmapHelper.createIconDrawable(
                icon,
                iconSize,
                userBadeDrawable
            )
        }
    }

    override fun remove(id: Int) {
        // Remove both keys for this id: (id + true) and (id + false).
        iconDrawableMap.remove("${id}${true}")
        // For id 7 this removes the keys "7true" and "7false".
        iconDrawableMap.remove("${id}${false}")
    }

    override fun removeAll(){
        iconDrawableMap.clear()
        // The size is read after clear, so the log shows the emptied map.
        history.i(tag, "iconDrawableMap clear size is ${iconDrawableMap.size}")
    }
}
