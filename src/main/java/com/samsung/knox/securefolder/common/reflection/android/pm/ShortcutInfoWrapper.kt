/*
 * Declares an operation that sets a single Intent on an existing ShortcutInfo.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.content.Intent
import android.content.pm.ShortcutInfo

interface ShortcutInfoWrapper {
    fun setIntent(shortcutInfo: ShortcutInfo, intent: Intent)
}
