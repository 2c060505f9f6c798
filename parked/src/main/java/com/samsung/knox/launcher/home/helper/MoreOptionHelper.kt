/*
 * Declares the actions the home menu delegates, such as opening settings or search, locking the
 * container, and starting add-apps for a parent id.
 */
package com.samsung.knox.launcher.home.helper

import android.content.Intent

interface MoreOptionHelper {
    fun isSamsungMembersEnabled(): Boolean
    fun startEncrypt()
    fun startSearch()
    fun startAddFiles()
    fun startDebugScreen()
    fun startLoginActivity()
    fun createCustomizeIntent(): Intent
    fun startSettingsActivity()
    fun startAddApps(parentId: Int)
    fun startSamsungMembers()
    fun lockContainer()
}
