/*
 * Turns a launching intent or a returned result bundle into one-shot UI requests. start picks the
 * first dialog, and handleUninstallBackupResultBundle maps a string action to the next dialog or
 * to finishing. Both paths end by assigning a new Event to showUninstallDialog or finish for an
 * observer to react to. These assignments use LiveData.value, so callers must be on the main
 * thread.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogFragmentType
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class UninstallDialogsActivityViewModel : ViewModel(), KoinComponent {

    private val tag = "UninstallDialogsActivityViewModel"

    /**
     * Resolved from Koin on first use with the applicationHistory qualifier, so that binding must
     * exist before any method here runs.
     */
    private val history by lazy { getKoin().get<History>(named("applicationHistory")) }

    val showUninstallDialog: MutableLiveData<Event<UninstallDialogFragmentType>> =
        MutableLiveData()

    val finish: MutableLiveData<Event<Unit>> = MutableLiveData()

    private fun isFromNotification(intent: Intent): Boolean {
        val result = intent.getBooleanExtra("from_notification", false)
        history.d(tag, "isFromNotification() - result[$result]")
        return result
    }

    fun handleUninstallBackupResultBundle(bundle: Bundle) {
        val backupAction = bundle.getString("uninstall backup action bundle key")
        history.i(tag, "handleUninstallBackupResultBundle - backupAction : $backupAction")

        // A missing key makes getString return null. Null and unrecognised actions reach the else
        // branch, which only logs a warning and posts nothing.
        when (backupAction) {
            "show backup dialog value" -> {
                showUninstallDialog(UninstallDialogFragmentType.Backup)
            }
            "show move fail dialog value" -> {
                showUninstallDialog(UninstallDialogFragmentType.MoveFail)
            }
            "start backup fail value" -> {
                showUninstallDialog(UninstallDialogFragmentType.BackupFail)
            }
            "finish value" -> {
                finish()
            }
            else -> {
                history.w(tag, "handleUninstallBackupResultBundle - bundle value is unknown")
            }
        }
    }

    private fun showUninstallDialog(uninstallDialogFragmentType: UninstallDialogFragmentType) {
        // Each call wraps the type in a fresh Event, so posting the same type twice still delivers
        // two values.
        showUninstallDialog.value = Event(uninstallDialogFragmentType)
    }

    private fun handleUninstallBackupNotification() {
        showUninstallDialog(UninstallDialogFragmentType.Backup)
    }

    private fun finish() {
        finish.value = Event(Unit)
    }

    /**
     * A true from_notification extra skips Confirm and goes straight to the Backup dialog. A
     * missing extra defaults to false, which gives Confirm.
     */
    fun start(intent: Intent) {
        if (isFromNotification(intent)) {
            handleUninstallBackupNotification()
        } else {
            showUninstallDialog(UninstallDialogFragmentType.Confirm)
        }
    }
}
