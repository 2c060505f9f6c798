/*
 * Declares one operation that opens a screen for a package name.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

interface AppDetailsActivityHelper {
    fun startActivityAsUser(packageName: String)
}
