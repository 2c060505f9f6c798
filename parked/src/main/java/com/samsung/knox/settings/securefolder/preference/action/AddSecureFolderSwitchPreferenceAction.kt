/*
 * Handles a change on the add-secure-folder switch. start reads the checked flag from the bundle.
 * When the flag is true, it writes the Show visibility state through TileStateUtil and stops. When
 * it is false, it changes no state here and instead opens a dialog activity, so that path is left
 * to the dialog.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddSecureFolderSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = "AddSecureFolderSwitchPreferenceAction"
    private val history: History by inject(named("applicationHistory"))
    private val tileStateUtil: TileStateUtil by inject()

    override fun start(context: Context, bundle: Bundle) {
        if (getChecked(bundle)) {
            putHideSecureFolder()
            return
        }
        showHideSecureFolderDialog(context)
    }

    /**
     * Bundle.getBoolean returns false when the key is missing, so an event without the flag takes
     * the dialog path.
     */
    private fun getChecked(bundle: Bundle): kotlin.Boolean =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    private fun putHideSecureFolder() {
        history.d(tag, "putHideSecureFolder - value of HIDE_SECURE_FOLDER_FLAG is 0")
        tileStateUtil.setHideState(SecureFolderVisibleStatus.Show.value)
    }

    private fun showHideSecureFolderDialog(context: Context) {
        // The Intent comes from Koin and is pointed at an explicit component by package and class
        // name, so no intent resolution is needed to start it.
        val intent: Intent = get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.AddSecureFolderDialogActivity"
            )
        }
        context.startActivity(intent)
    }
}
