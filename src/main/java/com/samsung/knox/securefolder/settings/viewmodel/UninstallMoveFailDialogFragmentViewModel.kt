/*
 * Handles button clicks on a dialog. onClick dispatches by button id, and each branch records an
 * SALogging event under code 340 with its own second code. Only the positive branch then calls
 * removeHelper.removeSecureFolder. All three dependencies are lazy Koin lookups, so they resolve
 * on first use.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class UninstallMoveFailDialogFragmentViewModel : ViewModel(),
    DialogInterface.OnClickListener, KoinComponent {

    private val tag = "UninstallMoveFailDialogFragmentViewModel"

    private val saLogging by lazy { getKoin().get<SALogging>() }
    private val history by lazy { getKoin().get<History>(named("applicationHistory")) }
    private val removeHelper by lazy { getKoin().get<RemoveHelper>() }

    private fun onNegativeButtonClicked() {
        history.d(tag, "onUninstallNegativeButtonClicked()")
        saLogging.insertEventLog("340", "3613")
    }

    private fun onPositiveButtonClicked() {
        history.d(tag, "onMoveFailPositiveButtonClicked()")
        // The log call runs before removal begins, so the event is inserted even if
        // removeSecureFolder throws.
        saLogging.insertEventLog("340", "3614")
        removeHelper.removeSecureFolder()
    }

    /**
     * Any other which, such as BUTTON_NEUTRAL, only logs an error and triggers no action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }
}
