/*
 * Decides which uninstall dialog the host activity shows and when the activity finishes, exposing
 * both as Event values in LiveData. start picks the first dialog: Backup when the intent carries
 * from_notification set to true, otherwise Confirm. Result bundles from the dialogs are then
 * passed to handleUninstallBackupResultBundle, whose action string selects the next dialog or
 * finishes. The values are assigned with setValue, so these methods must be called on the main
 * thread.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.Event
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogFragmentType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class UninstallDialogsActivityViewModel : ViewModel(), KoinComponent {

    private val tag = "UninstallDialogsActivityViewModel"
    private val history by inject<History>(named("applicationHistory"))

    val showUninstallDialog = MutableLiveData<Event<UninstallDialogFragmentType>>()
    val finish = MutableLiveData<Event<Unit>>()

    private fun finish() {
        finish.value = Event(Unit)
    }

    private fun handleUninstallBackupNotification() {
        showUninstallDialog(UninstallDialogFragmentType.Backup)
    }

    private fun isFromNotification(intent: Intent): Boolean {
        // A missing extra defaults to false, so a plain launch shows the Confirm dialog.
        val result = intent.getBooleanExtra("from_notification", false)
        val log = "isFromNotification() - result[$result]"
        history.d(tag, log)
        return result
    }

    private fun showUninstallDialog(type: UninstallDialogFragmentType) {
        showUninstallDialog.value = Event(type)
    }

    /**
     * Injected fields are resolved from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    fun handleUninstallBackupResultBundle(bundle: Bundle) {
        // This is null when the key is absent, and null falls through to the else branch.
        val backupAction = bundle.getString("uninstall backup action bundle key")
        history.i(tag, "handleUninstallBackupResultBundle - backupAction : $backupAction")
        // For example, "start backup fail value" shows BackupFail and "finish value" finishes; any
        // other value only logs a warning and emits nothing.
        when (backupAction) {
            "start backup fail value" -> showUninstallDialog(UninstallDialogFragmentType.BackupFail)
            "finish value" -> finish()
            "show backup dialog value" -> showUninstallDialog(UninstallDialogFragmentType.Backup)
            "show move fail dialog value" -> showUninstallDialog(UninstallDialogFragmentType.MoveFail)
            else -> history.w(tag, "handleUninstallBackupResultBundle - bundle value is unknown")
        }
    }

    fun start(intent: Intent) {
        if (isFromNotification(intent)) {
            handleUninstallBackupNotification()
        } else {
            showUninstallDialog(UninstallDialogFragmentType.Confirm)
        }
    }

}
