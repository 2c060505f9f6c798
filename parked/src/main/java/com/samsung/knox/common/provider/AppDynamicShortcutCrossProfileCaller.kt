/*
 * Declares adding and removing an app dynamic shortcut across profiles.
 */
package com.samsung.knox.common.provider

interface AppDynamicShortcutCrossProfileCaller {

  fun addAppDynamicShortcut()

  fun removeAppDynamicShortcut()
}
