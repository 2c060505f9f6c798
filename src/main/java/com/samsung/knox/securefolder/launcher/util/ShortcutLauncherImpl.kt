/*
 * Handles an activity that was started from a home-screen shortcut. It reads the "FromShortcut"
 * flag from the activity's intent and builds an AppInfo from the intent's extras. It then shows a
 * toast in safe mode, opens FolderShortcutActivity for folder shortcuts, or starts the app's
 * launch intent as the user given by secureFolderId. When the target is missing, it sets
 * needRemoveShortcut and posts an Event to showRemoveShortcutDialog for an observer to act on.
 * removeShortcut then deletes the item through shortcutUtil, while cancel only logs.
 */
package com.samsung.knox.securefolder.launcher.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.model.AppInfo

import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Bound to one activity, whose intent is inspected and which serves as the context for starting
 * activities and showing toasts.
 */
class ShortcutLauncherImpl(private val activity: Activity) : ShortcutLauncher, KoinComponent {

    private val history by inject<History>(named("shortcutHistory"))
    private val packageManager: PackageManager by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val contextWrapper: ContextWrapper by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val tag = "ShortcutLauncherImpl"

    /**
     * Set only in showRemoveShortcutDialog and never reset here, so it stays true for this
     * instance once a removal dialog was requested.
     */
    private var needRemoveShortcut = false

    /**
     * Computed once on first use; a value of zero or below makes launchActivityAsShortcut return
     * false without launching anything.
     */
    private val secureFolderId by lazy {
        personaManagerUtil.getSecureFolderId { }
    }

    private val isMainUser by lazy {
        get<UserManagerWrapper>().isMainUser()
    }

    /**
     * LiveData.value must be set on the main thread, which holds because every post comes from the
     * launch path.
     */
    override val showRemoveShortcutDialog = MutableLiveData<Event<AppInfo>>()

    /**
     * True means the shortcut was handled, even when that was only a toast or dialog; false means
     * no intent, no valid profile id or no shortcut flag.
     */
    override fun launchActivityAsShortcut(): Boolean {
        val intent = activity.intent ?: return false
        if (secureFolderId <= 0) {
            return false
        }

        return when {
            intent.hasShortcutBundle() -> {
                intent.extras.launchIntent()
            }
            else -> false
        }
    }

    override fun needRemoveShortcut(): Boolean = needRemoveShortcut

    override suspend fun removeShortcut(appInfo: AppInfo) {
        history.i(tag, "removeShortcut() - $appInfo")
        shortcutUtil.removeShortcut(Item(appInfo.id.toInt(), appInfo.packageName, appInfo.activityName))
    }

    override fun cancel(appInfo: AppInfo) {
        history.i(tag, "cancel() - $appInfo")
    }

    private fun Intent.hasShortcutBundle() = getBooleanExtra("FromShortcut", false)

    /**
     * A null bundle logs and returns false; every other path returns true, because start failures
     * are reported through a toast or the dialog rather than the result.
     */
    private fun Bundle?.launchIntent(): Boolean {
        this ?: run {
            history.e(tag, "launchIntent() - form shortcut but extra is null!")
            return false
        }

        val appInfo = AppInfo(this)

        // In safe mode a non-system app is not started, and the disabled toast counts as handling
        // the shortcut.
        if (appInfo.isDisabledAppInSafeMode()) {
            return true
        }

        if (processFolderShortcut(appInfo, this)) {
            return true
        }

        appInfo.startActivity()
        return true
    }

    private fun AppInfo.startActivity() {
        try {
            val intent = getExecuteShortcutIntent(this)
            contextWrapper.startActivityAsUser(activity, intent, null, secureFolderId)
            history.i(tag, "startActivity() - profile id[$secureFolderId], $this")
        } catch (e: ActivityNotFoundException) {
            history.w(tag, "launchIntent($this) - occur exception[${e.message}]")
            showRemoveShortcutDialog(this)
        } catch (e: SecurityException) {
            history.e(tag, "launchIntent($this) - occur exception[${e.message}]")
            Toast.makeText(activity, R.string.cant_open_this_app, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Non-folder gives false so the caller starts the app; a folder for the main user opens
     * FolderShortcutActivity; a folder absent from the repository triggers the removal dialog; an
     * existing folder gives false so its launchIntent is started.
     */
    private fun processFolderShortcut(appInfo: AppInfo, bundle: Bundle): Boolean {
        if (appInfo.isFolder.not()) {
            return false
        } else if (isMainUser) {
            startFolderShortcutActivityOnContainer(bundle)
            return true
        } else if (appInfo.hasFolder().not()) {
            history.e(tag, "processFolderShortcut($appInfo) - folder is not exist!!")
            showRemoveShortcutDialog(appInfo)
            return true
        } else {
            return false
        }
    }

    private fun AppInfo.isDisabledAppInSafeMode(): Boolean {
        if (packageManager.isSafeMode.not()) {
            return false
        } else if (isSystemApp()) {
            return false
        } else {
            val showDisabledToast = showDisabledToast()
            history.w(tag, "showDisabledToast() - packageName[$packageName]")
            return showDisabledToast
        }
    }

    private fun AppInfo.isSystemApp() = packageManagerHelper.isSystemApp(packageName, secureFolderId)

    private fun AppInfo.hasFolder(): Boolean {
        // Blocks the calling thread until the repository lookup returns.
        return runBlocking {
            val item =
                repositoryUtil.getItem(id.toInt())

            (item != null)
        }
    }

    private fun showDisabledToast(): Boolean {
        Toast.makeText(activity, R.string.downloaded_app_disabled, Toast.LENGTH_SHORT).show()
        return true
    }

    private fun showRemoveShortcutDialog(appInfo: AppInfo) {
        history.i(tag, "showDeleteShortcutDialog()")
        needRemoveShortcut = true
        showRemoveShortcutDialog.value = Event(appInfo)
    }


    private fun startFolderShortcutActivityOnContainer(bundle: Bundle) {
        val intent = createShortcutActivityIntent(bundle)
        contextWrapper.startActivityAsUser(activity, intent, null, secureFolderId)
    }

    private fun createShortcutActivityIntent(bundle: Bundle): Intent {
        // The shortcut's extras are copied into the new intent, so FolderShortcutActivity receives
        // the same data AppInfo was built from.
        return get<Intent>().apply {
            setClassName(
                activity.packageName,
                "com.samsung.knox.securefolder.launcher.home.view.FolderShortcutActivity"
            )
            putExtras(bundle)
        }
    }

    private fun getExecuteShortcutIntent(appInfo: AppInfo): Intent {
        return appInfo.launchIntent.apply {
            // Tags the launched intent so a receiving activity sees it came from a shortcut;
            // folder launches also clear any existing task.
            putExtra("FromShortcut", true)
            if (appInfo.isFolder) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }
}
