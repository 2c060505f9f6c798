/*
 * Handles button clicks on a network dialog for one NetworkDialogType. The positive button starts
 * the settings screen named by that type's intent for user 0. The negative button only logs the
 * click, and any other button value is logged as an error. A missing target activity is caught and
 * logged, so that case never escapes onClick.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContextWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NetworkDialogClickListener(
    private val context: Context,
    private val networkDialogType: NetworkDialogType
) : DialogInterface.OnClickListener, KoinComponent {

    private val tag: String = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val contextWrapper: ContextWrapper by inject()

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // One listener instance serves both buttons, and the which value tells them apart.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            else -> history.e(tag, "$networkDialogType - which is unknown")
        }
    }

    private fun onPositiveButtonClicked() {
        try {
            // A fresh intent is built on every click, and null is passed for the start options;
            // exceptions other than ActivityNotFoundException are not caught here.
            contextWrapper.startActivityAsUser(context, networkDialogType.createIntent(), null, 0)
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "ActivityNotFoundException($networkDialogType): ${e.message}")
        }
    }

    private fun onNegativeButtonClicked() {
        history.d(tag, "onClickNegativeButton($networkDialogType)")
    }
}
