/*
 * Handles the Secure Folder visibility switch. When the event bundle reports the switch as
 * checked, it stores the Show status through TileStateUtil. Otherwise it opens
 * AddSecureFolderDialogActivity in the Secure Folder package. History and TileStateUtil are
 * resolved lazily from Koin on first use.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.samsung.knox.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.settings.common.preference.event.EventAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddSecureFolderSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = AddSecureFolderSwitchPreferenceAction::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val tileStateUtil: TileStateUtil by inject()

    /**
     * Stores SecureFolderVisibleStatus.Show's value through setHideState; the log line is written
     * first, so it appears even if the write throws.
     */
    private fun putHideSecureFolder() {
        history.d(tag, "putHideSecureFolder - value of HIDE_SECURE_FOLDER_FLAG is 0")
        tileStateUtil.setHideState(SecureFolderVisibleStatus.Show.value)
    }

    private fun showHideSecureFolderDialog(context: Context) {
        // The Intent comes from Koin and gets an explicit package and class, so the dialog
        // activity is started directly rather than resolved by action.
        val intent: Intent = getKoin().get()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.settings.securefolder.view.activity.AddSecureFolderDialogActivity"
        )
        context.startActivity(intent);
    }

    private fun getChecked(bundle: Bundle) =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    /**
     * Bundle.getBoolean returns false for a missing key, so a bundle without
     * BUNDLE_KEY_CHECKED_VALUE takes the dialog branch.
     */
    override fun start(context: Context, bundle: Bundle) {
        if (getChecked(bundle)) {
            putHideSecureFolder()
        } else {
            showHideSecureFolderDialog(context)
        }
    }
}
