/*
 * Declares the home-menu actions MenuItemHelper delegates; the create methods return Intents for
 * callers to launch.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.content.Intent

interface MoreOptionHelper {
    fun lockContainer()
    fun startLoginActivity()
    fun startAddApps(parentId: Int)
    fun startAddFiles(anchorPosition: IntArray)
    fun startHiddenApps()
    fun startHideSecureFolder()
    fun createSearchIntent(): Intent
    fun createSettingsIntent(): Intent
    fun createCustomizeIntent(): Intent
}
