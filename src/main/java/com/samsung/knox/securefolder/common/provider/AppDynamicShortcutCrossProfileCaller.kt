/*
 * Interface with two no-argument operations, adding and removing a dynamic shortcut.
 */
package com.samsung.knox.securefolder.common.provider

interface AppDynamicShortcutCrossProfileCaller {
    fun addAppDynamicShortcut()
    fun removeAppDynamicShortcut()
}
