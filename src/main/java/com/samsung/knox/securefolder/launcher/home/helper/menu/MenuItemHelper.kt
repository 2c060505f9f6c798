/*
 * Abstract base for home-screen menu handlers: subclasses decide what a selected item does, while
 * shared helpers pass actions to an injected MoreOptionHelper and send analytics through
 * SaLoggingHelper. Results meant for the UI are exposed as LiveData fields: an intent with launch
 * options, a finish flag and a request to show the add-apps alert dialog. addApps checks that
 * preference-driven dialog first and starts the add flow only when no dialog is needed.
 * onPrepareMenu syncs a Menu with the HomeMenu entries.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.app.ActivityOptions
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class MenuItemHelper : KoinComponent {
    /**
     * Taken from the runtime subclass, so history entries name the concrete helper rather than
     * this base class.
     */
    val tag: String = this::class.java.simpleName
    val history: History by inject(named("launcherHistory"))
    val coroutineScope: CoroutineScope by inject()
    val moreOptionHelper: MoreOptionHelper by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()
    private val folderPreferenceUtil: FolderPreferenceUtil by inject()

    val activityIntent = MutableLiveData<Event<Pair<Intent, ActivityOptions>>>()
    val finish = MutableLiveData<Boolean>()
    val showAddAppsAlertDialogFragment = MutableLiveData<Event<Unit>>()

    abstract fun onMenuItemSelected(
        menuItem: MenuItem,
        parentId: Int,
        anchorPosition: IntArray
    ): Boolean

    // Asks the UI to show the add-apps alert dialog first when the preference requires it
    private fun needAlertDialogForChina(): Boolean {
        if (folderPreferenceUtil.showAddAppsAlertDialogForChina()) {
            history.i(tag, "needAlertDialogForChina()")
            showAddAppsAlertDialogFragment.value = Event(Unit)
            // Returning true makes addApps stop here, so the add-apps flow is not started while
            // the dialog is requested.
            return true
        }

        return false
    }

    private fun removeItem(menu: Menu, id: Int) {
        menu.removeItem(id)
    }

    fun addApps(parentId: Int): Boolean {
        // Returns true whether or not the dialog was shown, so the caller always treats the
        // selection as handled.
        if (needAlertDialogForChina()) return true

        startAddApps(parentId)
        return true
    }

    open fun onPrepareMenu(menu: Menu) {
        HomeMenu.entries.onEach {
            val menuItem = menu.findItem(it.getId())
            if (menuItem == null) {
                removeItem(menu, it.getId())
                return@onEach
            }

            // Hidden entries are removed from this Menu rather than made invisible, so they stay
            // gone until the menu is rebuilt.
            if (!it.isVisible()) {
                removeItem(menu, it.getId())
                return@onEach
            }

            // Only entries that are present and visible reach here; their enabled state is
            // refreshed on each call.
            menuItem.isEnabled = it.isEnabled()
        }
    }

    fun startAddApps(parentId: Int): Boolean {
        history.i(tag, "startAddApps() - parentId[$parentId]")
        launcherEventLogging("200", "SFE2001")
        moreOptionHelper.startAddApps(parentId)
        return true
    }

    fun startHiddenApps(): Boolean {
        history.i(tag, "startHiddenApps()")
        moreOptionHelper.startHiddenApps()
        return true
    }

    fun launcherEventLogging(
        screenId: String,
        eventId: String,
        detail: String = "",
        value: Int = -1
    ) {
        // Logging runs in the injected scope, so the caller returns without waiting for it; detail
        // and value fall back to an empty string and -1.
        coroutineScope.launch {
            saLoggingHelper.launcherEventLogging(screenId, eventId, detail, value)
        }
    }

    /**
     * Default reports search as not opened; subclasses override it.
     */
    open fun searchOpen(): Boolean {
        return false
    }
}
