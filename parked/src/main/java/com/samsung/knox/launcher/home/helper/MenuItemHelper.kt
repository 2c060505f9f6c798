/*
 * Gives home-screen menu handlers a shared base: subclasses implement onMenuItemSelected, while
 * this class trims and enables menu items from HomeMenu and routes add-apps requests. History, the
 * coroutine scope, MoreOptionHelper, logging and folder preferences are all resolved through the
 * object returned by getKoin(). UI outcomes such as finishing, returning an intent or showing
 * dialogs are exposed through the q0_2 fields. addApps checks the folder preference first and
 * either signals the alert dialog or calls startAddApps, which records history, logs the event and
 * delegates to MoreOptionHelper.
 */
package com.samsung.knox.launcher.home.helper

import a5.d1

import a8.f_2

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import androidx.lifecycle.q0_2

import bb.a0_2
import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SaLoggingHelper
import com.samsung.knox.common.util.Event
import com.samsung.knox.launcher.util.FolderPreferenceUtil

import n8.w_2

import u4.g0

abstract class MenuItemHelper : dc.a_2 {

    /**
     * Uses the runtime subclass name, so history entries show which concrete helper wrote them.
     */
    val tag: String = javaClass.simpleName
    val history by d1(f_2.SYNCHRONIZED) { getKoin().a.d.a(null, w_2.a.b(History::class.java), b0_2.N("launcherHistory")) as History }
    val coroutineScope by d1(f_2.SYNCHRONIZED) { getKoin().a.d.a(null, w_2.a.b(a0_2::class.java), null) as a0_2 }
    val moreOptionHelper by d1(f_2.SYNCHRONIZED) { getKoin().a.d.a(null, w_2.a.b(MoreOptionHelper::class.java), null) as MoreOptionHelper }
    private val saLoggingHelper by d1(f_2.SYNCHRONIZED) { getKoin().a.d.a(null, w_2.a.b(SaLoggingHelper::class.java), null) as SaLoggingHelper }
    private val folderPreferenceUtil by d1(f_2.SYNCHRONIZED) { getKoin().a.d.a(null, w_2.a.b(FolderPreferenceUtil::class.java), null) as FolderPreferenceUtil }

    val activityResultIntent = q0_2<Intent>()
    val finish = q0_2<Unit>()
    val showAddAppsAlertDialogFragment = q0_2<Event<Unit>>()
    val showLearnMoreDialogFragment = q0_2<Unit>()

    override fun getKoin(): cc.a_2 = b0_2.y()

    open fun searchOpen(): Boolean = false

    open fun onActivityResult(activityResult: androidx.activity.result.b_2) {
        // Do nothing
    }

    /**
     * Walks every HomeMenu entry and removes it when the menu lacks it or it is marked invisible.
     * Otherwise it only copies the entry's enabled flag onto the existing item.
     */
    open fun onPrepareMenu(menu: Menu) = HomeMenu.values().forEach {
        val item = menu.findItem(it.id) ?: run {
            removeItem(menu, it.id)
            return@forEach
        }
        if (!it.isVisible) {
            removeItem(menu, it.id)
            return@forEach
        } else {
            item.isEnabled = it.isEnabled
        }
    }

    abstract fun onMenuItemSelected(menuItem: MenuItem, parentId: Int): Boolean

    private fun removeItem(menu : Menu, itemId : Int) = menu.removeItem(itemId)

    fun startAddApps(parentId: Int): Boolean {
        history.i(tag, "startAddApps()")
        launcherEventLogging("200", "2001")
        moreOptionHelper.startAddApps(parentId)
        return true
    }

    /**
     * The logging call runs inside the block handed to g0 on coroutineScope, not directly. Unset
     * detail and value arrive as "" and -1.
     */
    fun launcherEventLogging(screenId: String, eventId: String, detail: String = "", value: Int = -1) {
        coroutineScope.g0 {
            saLoggingHelper.launcherEventLogging(screenId, eventId, detail, value)
        }
    }

    /**
     * Always returns true: when the alert dialog is signalled, startAddApps is skipped.
     */
    fun addApps(parentId: Int): Boolean {
        if (needAlertDialogForChina())
            return true
        else
            return startAddApps(parentId)
    }

    private fun needAlertDialogForChina(): Boolean {
        if (!folderPreferenceUtil.showAddAppsAlertDialogForChina()) {
            return false
        } else {
            history.i(tag, "needAlertDialogForChina()")
            // Wrapping Unit in Event lets observers tell each dialog request apart.
            showAddAppsAlertDialogFragment.l(Event(Unit))
            return true
        }
    }
}
