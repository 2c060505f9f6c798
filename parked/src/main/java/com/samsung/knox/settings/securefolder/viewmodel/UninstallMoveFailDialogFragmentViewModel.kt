/*
 * Routes dialog button clicks to two handlers, both of which write a debug history line and an
 * analytics event. Only the positive button goes further and asks RemoveHelper to remove the
 * secure folder. All three dependencies come from Koin lazily, so they resolve on first click.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.settings.securefolder.helper.RemoveHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallMoveFailDialogFragmentViewModel :
    ViewModel(),
    DialogInterface.OnClickListener,
    KoinComponent {
    private val tag: String = UninstallMoveFailDialogFragmentViewModel::class.java.simpleName
    private val saLogging: SALogging by inject()

    /**
     * The named qualifier selects the "applicationHistory" History binding rather than an
     * unqualified one.
     */
    private val history: History by inject(named("applicationHistory"))
    private val removeHelper: RemoveHelper by inject()

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                onPositiveButtonClicked()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                onNegativeButtonClicked()
            }
            else -> {
                // Any other value, such as the neutral button or a list item index, is only logged
                // as an error and triggers nothing.
                history.e(tag, "which is unknown")
            }
        }
    }

    private fun onPositiveButtonClicked() {
        history.d(tag, "onMoveFailPositiveButtonClicked()")
        saLogging.insertEventLog("360", "3614")
        // The event is logged before removal starts.
        removeHelper.removeSecureFolder()
    }

    private fun onNegativeButtonClicked() {
        history.d(tag, "onUninstallNegativeButtonClicked()")
        saLogging.insertEventLog("360", "3613")
    }
}
