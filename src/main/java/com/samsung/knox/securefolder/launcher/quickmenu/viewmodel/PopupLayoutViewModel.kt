/*
 * Backs a launcher quick-menu popup for one item. Callers set the target item and a completion
 * listener, then send menu clicks to onMenuItemClick, which runs the action, logs the event and
 * notifies the listener. Actions either start activities through intents built here, run folder or
 * shortcut work in viewModelScope, or show a toast. Renaming a folder takes two steps:
 * startEditFolderName posts an Event on editName for an observer, and the observer later calls
 * updateFolderName. The popup's alpha values depend on night mode and on the blur feature flag.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.UserHandle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.android.UiModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.constant.PopupLayoutAlphaConstant
import com.samsung.knox.securefolder.launcher.quickmenu.helper.AppDetailsActivityHelper
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnCompleteListener
import com.samsung.knox.securefolder.launcher.quickmenu.model.DummyOnCompleteListener
import com.samsung.knox.securefolder.launcher.quickmenu.type.MenuItemType
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PopupLayoutViewModel : ViewModel(), KoinComponent {
    private val tag = "PopupLayoutViewModel"

    private val context: Context by inject()

    private val history: History by inject(qualifier = named("launcherHistory"))

    private val shortcutUtil: ShortcutUtil by inject()
    private val appDetailsActivityHelper: AppDetailsActivityHelper by inject()
    private val saLoggingHelper: SaLoggingHelper by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val uiModeManagerWrapper: UiModeManagerWrapper by inject()
    private val folderHandler: FolderHandler by inject()

    /**
     * Starts as an empty Item. Every action reads whichever item is current at click time, so
     * setItem must be called before any menu action.
     */
    private var item = Item()

    /**
     * Starts as a DummyOnCompleteListener, so onComplete and onSelection can be called before
     * setOnBehaviorListener without null checks.
     */
    private var onCompleteListener: OnCompleteListener = DummyOnCompleteListener()

    /**
     * Resolved once, on first use, and then reused. Only the uninstall intent reads it.
     */
    private val myUserHandle: UserHandle by lazy {
        get<UserHandleWrapper>().getMyUserHandle()
    }

    private fun isNightMode(): Boolean {
        return uiModeManagerWrapper.isNightMode()
    }

    /**
     * Passes both flags straight through. For example, a dark theme on a device with blur support
     * calls getAlphaSet(true, true).
     */
    fun getAlphaList(): List<Float> {
        return PopupLayoutAlphaConstant.getAlphaSet(
            isNightMode(),
            isSupportBlur()
        )
    }

    fun startAppDetailsActivity() {
        history.i(tag, "startAppDetailsActivity() - item[${item.toSimpleString()}]")

        appDetailsActivityHelper.startActivityAsUser(item.packageName)
        // This action does not go through onMenuItemClick, so it notifies the listener itself.
        onCompleteListener.onComplete()
    }

    fun startEditFolderName() {
        history.i(tag, "startEditFolderName() - item[${item.toSimpleString()}]")

        editName.value = Event(Unit)
    }

    fun updateFolderName(folderName: String) {
        // An unchanged name skips both the log entry and the folder update. For example, renaming
        // "Work" to "Work" does nothing.
        if (item.label == folderName) return
        history.i(tag, "updateFolderName() - folderName[$folderName]")

        viewModelScope.launch {
            folderHandler.editFolderName(item, folderName)
        }
    }

    private fun addToHome() {
        history.i(tag, "addToHome() - item[${item.toSimpleString()}]")

        // An unnamed folder is not turned into a shortcut. The user only gets a toast.
        if (item.label.isEmpty()) {
            showToast(R.string.name_this_folder_first)
            return
        }

        viewModelScope.launch {
            shortcutUtil.addShortcut(item)
        }
    }

    private fun showToast(@StringRes id: Int) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
    }

    private fun uninstall() {
        history.i(tag, "uninstall() - item[${item.toSimpleString()}]")

        context.startActivity(getUninstallAppIntent(item))
    }

    @Suppress("SameParameterValue")
    private fun getSelectAppIntent(app: Item): Intent {
        return get<Intent>().apply {
            action = "com.samsung.knox.launcher.view.SELECT_APP_ACTION"
            // Starting an activity from a context that need not be an Activity requires NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("selected_app_id", app.id)
        }
    }

    private fun disable() {
        history.i(tag, "disable() - item[${item.toSimpleString()}]")

        context.startActivity(getDisableAppIntent(item))
    }

    private fun deleteFolder() {
        history.i(tag, "deleteFolder() - item[${item.toSimpleString()}]")

        viewModelScope.launch {
            folderHandler.removeFolder(item)
        }
    }

    private fun select() {
        // When the listener returns true, it has handled the selection itself and no intent is
        // sent. Otherwise the select screen opens with the item's id.
        if (!onCompleteListener.onSelection()) {
            context.startActivity(getSelectAppIntent(item))
        }
    }

    private fun launcherEventLogging(type: MenuItemType) {
        // Logging runs in a coroutine, so the click handler does not wait for it.
        viewModelScope.launch {
            saLoggingHelper.launcherEventLogging(
                "200",
                "2030",
                type.title,
                -1
            )
        }
    }

    private fun getUninstallAppIntent(app: Item): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_DELETE
            // Builds a URI of the form package:<packageName>#<activityName>.
            data = Uri.fromParts("package", app.packageName, app.activityName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            // Targets the uninstall at the user this process runs as.
            putExtra(Intent.EXTRA_USER, myUserHandle)
        }
    }

    private fun getDisableAppIntent(app: Item): Intent {
        return get<Intent>().apply {
            // Uses an explicit component inside this app's own package, so no other app can
            // receive the intent.
            setClassName(
                context.packageName,
                "com.samsung.knox.securefolder.launcher.home.view.disable.DisableAppActivity"
            )
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            putExtra("app_title", app.label)
            putExtra("app_package_name", app.packageName)
        }
    }

    fun isSupportBlur(): Boolean {
        return floatingFeatureWrapper.getBoolean(
            "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG"
        )
    }

    fun setItem(item: Item) {
        this.item = item
    }

    fun setOnBehaviorListener(listener: OnCompleteListener) {
        onCompleteListener = listener
    }

    fun onMenuItemClick(type: MenuItemType) {
        // The when has one branch for each MenuItemType handled here. Every branch returns before
        // the logging and notification steps below.
        when (type) {
            MenuItemType.AddToHome -> addToHome()
            MenuItemType.Uninstall -> uninstall()
            MenuItemType.Disable -> disable()
            MenuItemType.DeleteFolder -> deleteFolder()
            MenuItemType.Select -> select()
        }
        launcherEventLogging(type)
        // Runs after every type, including Select when the listener already handled the selection
        // and AddToHome when only a toast was shown.
        onCompleteListener.onComplete()
    }

    /**
     * Each startEditFolderName call posts a new Event(Unit), so separate rename requests reach
     * observers as distinct values.
     */
    val editName = MutableLiveData<Event<Unit>>()

    companion object
}
