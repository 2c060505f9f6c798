/*
 * Activity started from a folder shortcut. It asks ShortcutLauncher to launch the shortcut's
 * target. If the shortcut does not need removing, the activity finishes. Otherwise it waits for an
 * AppInfo event and shows a remove-confirmation dialog. Choosing Remove deletes the shortcut in a
 * lifecycle-bound coroutine, and choosing Cancel hands the app back to ShortcutLauncher.cancel.
 * Any dismissal of the dialog finishes the activity.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.model.AppInfo
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FolderShortcutActivity : AppCompatActivity(), KoinComponent {
    private val tag = FolderShortcutActivity::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    /**
     * Passes this activity as a parameter to the ShortcutLauncher that Koin builds.
     */
    private val shortcutLauncher: ShortcutLauncher by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        // finish() does not return, so the removal check below still runs after a failed launch.
        if (!shortcutLauncher.launchActivityAsShortcut()) {
            finish()
        }
        if (shortcutLauncher.needRemoveShortcut()) {
            removeShortcut()
        } else {
            finish()
        }
    }

    private fun removeShortcut() {
        // Observed with this activity as lifecycle owner, so the dialog is shown only while the
        // activity is active.
        shortcutLauncher.showRemoveShortcutDialog.observe(this, EventObserver {
            this.showRemoveShortcutDialog(it)
        })
    }

    private fun showRemoveShortcutDialog(appInfo: AppInfo) {
        history.i(tag, "showDeleteShortcutDialog()")
        AlertDialog.Builder(this)
            .apply {
                setTitle(R.string.shortcut_remove_dialog_title)
                setMessage(R.string.shortcut_remove_dialog_body)
                setPositiveButton(R.string.remove) { dialog, which -> confirmRemoveShortcut(appInfo, dialog, which) }
                setNegativeButton(R.string.cancel) { dialog, which -> cancelRemoveShortcut(appInfo, dialog, which) }
                // Finishes the activity on any dismissal, whether from a button, back or an
                // outside tap.
                setOnDismissListener { finish() }
            }.create()
            .show()
    }

    private fun confirmRemoveShortcut(
        appInfo: AppInfo,
        dialog: DialogInterface,
        which: Int
    ) {
        removeShortcut(appInfo)
    }

    private fun cancelRemoveShortcut(
        appInfo: AppInfo,
        dialog: DialogInterface,
        which: Int
    ) {
        shortcutLauncher.cancel(appInfo)
    }

    private fun removeShortcut(appInfo: AppInfo) {
        // Removal runs in lifecycleScope, which ties the coroutine to this activity's lifecycle.
        lifecycleScope.launch { shortcutLauncher.removeShortcut(appInfo) }
    }
}
