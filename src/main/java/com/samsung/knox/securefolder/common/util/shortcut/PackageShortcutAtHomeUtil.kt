/*
 * Contract with one operation for deleting all shortcuts at home.
 */
package com.samsung.knox.securefolder.common.util.shortcut

interface PackageShortcutAtHomeUtil {
    fun deleteAllShortcutAtHome()
}
