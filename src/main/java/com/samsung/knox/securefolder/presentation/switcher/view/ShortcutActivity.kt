/*
 * Activity that launches an app through ShortcutLauncher and, when the launcher reports that the
 * shortcut must be removed, asks the user to confirm. The launcher publishes the app to remove
 * through showRemoveShortcutDialog. The activity observes it, builds a confirm dialog, and
 * finishes whenever that dialog is dismissed. Removal runs as a coroutine in the lifecycle scope.
 * Pausing cancels the dialog, which dismisses it and so finishes the activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.view

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import androidx.lifecycle.lifecycleScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.launcher.model.AppInfo
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncher
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ShortcutActivity : AppCompatActivityBase() {
    private var removeShortcutDialog: AlertDialog? = null
    private val shortcutLauncher: ShortcutLauncher by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        // A failed launch ends the activity at once, and a successful one keeps it open only when
        // removal must be confirmed.
        if (shortcutLauncher.launchActivityAsShortcut()) {
            if (shortcutLauncher.needRemoveShortcut()) {
                removeShortcut()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun removeShortcut() {
        history.i(tag, "removeShortcut()")
        // This activity is the lifecycle owner, so events are delivered only while it is started
        // and observation stops on destroy.
        shortcutLauncher.showRemoveShortcutDialog.observe(this, EventObserver {
            it.apply {
                showRemoveShortcutDialog(this)
            }
        })
    }

    private fun showRemoveShortcutDialog(appInfo: AppInfo) {
        history.i(tag, "showDeleteShortcutDialog()")
        removeShortcutDialog = AlertDialog.Builder(this).apply {
            setTitle(R.string.shortcut_remove_dialog_title)
            setMessage(R.string.shortcut_remove_dialog_body)
            setPositiveButton(R.string.remove) { _, _ -> removeShortcut(appInfo) }
            setNegativeButton(R.string.cancel) { _, _ -> shortcutLauncher.cancel(appInfo) }
            // Closing the dialog in any way ends this activity
            setOnDismissListener { finish() }
        }.create()
        removeShortcutDialog?.apply {
            h()
            show()
        }
    }

    override fun onPause() {
        super.onPause()
        closeRemoveShortcutDialog()
    }

    private fun closeRemoveShortcutDialog() {
        removeShortcutDialog?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference keeps the destroyed activity's dialog from being held here.
        removeShortcutDialog = null
    }

    private fun removeShortcut(appInfo: AppInfo) {
        history.i(tag, "removeShortcut() - appInfo[$appInfo]")
        // The suspending removal runs in lifecycleScope, so it is cancelled if this activity is
        // destroyed before it completes.
        lifecycleScope.launch {
            shortcutLauncher.removeShortcut(appInfo)
        }
    }
}
