/*
 * Handles clicks from the shut-down dialog and, when the user confirms, writes a shut-down flag to
 * secure settings for the current user. The history log, context and settings wrappers are
 * injected lazily by Koin, so each one is resolved on first use. Confirming shows a toast and
 * writes the setting, cancelling only logs, and any other button code is logged as an error.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.settings.securefolder.R
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShutDownSecureFolderDialogFragmentViewModel : ViewModel(), DialogInterface.OnClickListener, KoinComponent {
    private val tag = this::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    private fun onPositiveButtonClicked() {
        history.d(tag, "onPositiveButtonClicked() - call sfwSettingsWrapper.putIntForUser")

        // viewModelScope runs on the main dispatcher, so the toast is shown on the UI thread, and
        // the setting write below does not wait for it.
        viewModelScope.launch {
            Toast.makeText(context, R.string.secure_folder_is_shut_downed, Toast.LENGTH_SHORT).show()
        }

        // Stores 1 under shut_down_container in the secure table for this process's own user id.
        sfwSettingsWrapper.putIntForUser("shut_down_container", 1, userHandleWrapper.semGetMyUserId(), "secure")
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    private fun onNegativeButtonClicked() {
        history.d(tag, "onNegativeButtonClicked()")
    }
}
