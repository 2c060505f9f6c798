/*
 * Contract for launching an activity as a shortcut, returning a Boolean result.
 */
package com.samsung.knox.securefolder.common.util

interface ShortcutLauncher {
    fun launchActivityAsShortcut(): Boolean
}
