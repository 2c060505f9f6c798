/*
 * Declares the single operation of asking the home screen to drop shortcuts.
 */
package com.samsung.knox.common.util.shortcut

interface PackageShortcutAtHomeUtil {
    fun deleteAllShortcutAtHome()
}
