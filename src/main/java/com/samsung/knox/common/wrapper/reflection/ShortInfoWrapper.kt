/*
 * Declares a single operation that sets a given Intent on a ShortcutInfo.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.Intent
import android.content.pm.ShortcutInfo

interface ShortInfoWrapper {

    fun setIntent(shortcutInfo: ShortcutInfo, intent: Intent)
}
