package com.samsung.knox.securefolder.launcher.shortcut

import android.os.Bundle

import com.samsung.knox.securefolder.common.model.Item

/**
 * getShortcutList suspends, so callers need a coroutine; getShortcutBundle returns directly.
 */
interface ShortcutCreator {

    /**
     * create add shortcut bundle
     * @param app requested for shortcut item
     * @return a bundle for add shortcut
     */
    fun getShortcutBundle(app: Item): Bundle

    /**
     * create shortcut list bundle
     * @param bundle for current secure application
     * @return a bundle that contains all shortcuts
     */
    suspend fun getShortcutList(bundle: Bundle): Bundle
}
