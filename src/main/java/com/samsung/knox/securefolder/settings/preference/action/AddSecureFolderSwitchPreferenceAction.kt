/*
 * Handles a switch change whose state arrives in the bundle. When the switch is checked, it writes
 * the Show visibility value through the tile helper. When it is unchecked, it launches a dialog
 * activity and writes nothing itself. History and the helper are resolved lazily from Koin on
 * first use.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddSecureFolderSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag: String = this::class.java.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val tileStateUtil: TileStateHelper by inject()

    /**
     * A missing key reads as false, so a bundle without the flag takes the dialog path.
     */
    private fun getChecked(bundle: Bundle): Boolean {
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    private fun putHideSecureFolder() {
        history.d(tag, "${::putHideSecureFolder.name} - value of HIDE_SECURE_FOLDER_FLAG is 0")
        tileStateUtil.setHideState(SecureFolderVisibleStatus.Show.value)
    }

    private fun showHideSecureFolderDialog(context: Context) {
        // Each call fetches a fresh Intent from Koin and points it at the dialog activity by
        // explicit package and class name.
        val intent: Intent = get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.AddSecureFolderDialogActivity"
            )
        }
        context.startActivity(intent)
    }

    /**
     * In the unchecked case, the hide state is left unchanged here.
     */
    override fun start(context: Context, bundle: Bundle) {
        if (getChecked(bundle)) {
            putHideSecureFolder()
        } else {
            showHideSecureFolderDialog(context)
        }
    }
}
