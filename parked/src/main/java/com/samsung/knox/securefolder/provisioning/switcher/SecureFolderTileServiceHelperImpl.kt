/*
 * Implements the helper by delegating to three Koin-resolved collaborators: settings reads supply
 * the colors and the unlock flag, a tile-state utility stores the hide state, and an analytics
 * logger records hide changes. Each dependency is fetched lazily on first use, so Koin must be
 * started before any method is called.
 */
package com.samsung.knox.securefolder.provisioning.switcher

import android.graphics.Color

import org.koin.core.component.KoinComponent

import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.TileStateUtil

class SecureFolderTileServiceHelperImpl : SecureFolderTileServiceHelper, KoinComponent {

    private val settingsWrapper: SettingsWrapper by lazy { getKoin().get() }
    private val saLogging: SALogging by lazy { getKoin().get() }
    private val tileStateUtil: TileStateUtil by lazy { getKoin().get() }

    override fun getPrimaryTextColor(): Int {
        val key = "qs_detail_content_primary_text_color"
        val defaultValue = Color.BLACK
        // Colors come from the "system" settings table for user 0 and fall back to black when the
        // key is unset.
        val userHandle = 0

        return settingsWrapper.getIntForUser(key, defaultValue, userHandle, "system")
    }

    override fun getSecondaryTextColor(): Int {
        val key = "qs_detail_content_secondary_text_color"
        val defaultValue = Color.BLACK
        val userHandle = 0

        return settingsWrapper.getIntForUser(key, defaultValue, userHandle, "system")
    }

    override fun getHideState(): Int {
        return tileStateUtil.getHideState()
    }

    override fun setHideState(state: Int) {
        tileStateUtil.setHideState(state)
    }

    override fun needUnlock(): Boolean {
        val key = "lock_function_val"
        val defaultValue = 0

        // Any nonzero stored value means an unlock is needed; a missing key reads as 0, so the
        // result is false.
        return settingsWrapper.getIntForSecure(key, defaultValue) != 0
    }

    override fun insertSAEventLog(isHide: Int) {
        // Only exactly 1 logs detail "4521"; every other value, such as 0 or 2, logs "4520" under
        // the same event "452".
        if (1 == isHide) {
            saLogging.insertEventLog(
                "452",
                "4521"
            )
        } else {
            saLogging.insertEventLog(
                "452",
                "4520"
            )
        }
    }
}
