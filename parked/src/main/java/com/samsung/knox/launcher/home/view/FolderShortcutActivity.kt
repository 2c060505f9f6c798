/*
 * Entry point for a shortcut. ShortcutLauncher is built with this activity as its parameter and
 * launches the target. If it reports that the shortcut must be removed, the activity waits for its
 * showRemoveShortcutDialog event and asks the user to confirm. Remove starts removal in
 * lifecycleScope, Cancel hands the item back to ShortcutLauncher.cancel, and any dismissal
 * finishes the activity.
 */
package com.samsung.knox.launcher.home.view

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.model.AppInfo
import com.samsung.knox.launcher.util.ShortcutLauncher
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FolderShortcutActivity: AppCompatActivity(), KoinComponent {
    private val tag = "FolderShortcutActivity"
    private val history: History by inject(named("launcherHistory"))

    private val shortcutLauncher: ShortcutLauncher by inject { parametersOf(this) }

    /**
     * Resolved from the global Koin context rather than a scoped one.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        history.d(tag, "onCreate()")

        // A failed launch calls finish, but the removal check below still runs.
        if(!shortcutLauncher.launchActivityAsShortcut()) {
            finish()
        }
        if(shortcutLauncher.needRemoveShortcut()) {
            removeShortcut()
        } else {
            finish()
        }
    }

    private fun removeShortcut() {
        // Nothing is shown until the launcher emits on showRemoveShortcutDialog, observed with
        // this activity as lifecycle owner.
        shortcutLauncher.showRemoveShortcutDialog.observe(this, EventObserver { appInfo ->
            showRemoveShortcutDialog(appInfo)
        })
    }

    private fun removeShortcut(appInfo: AppInfo) {
        lifecycleScope.launch {
            shortcutLauncher.removeShortcut(appInfo)
        }
    }

    private fun showRemoveShortcutDialog(appInfo: AppInfo) {
        history.i(tag, "showDeleteShortcutDialog()")
        AlertDialog.Builder(this)
            .setTitle(R.string.shortcut_remove_dialog_title)
            .setMessage(R.string.shortcut_remove_dialog_body)
            .setPositiveButton(R.string.remove) { _, _ ->
                removeShortcut(appInfo)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                shortcutLauncher.cancel(appInfo)
            }.setOnDismissListener {
                // Runs after either button or any other dismissal, so the activity ends once the
                // dialog closes.
                finish()
            }
            .show()
    }
}
