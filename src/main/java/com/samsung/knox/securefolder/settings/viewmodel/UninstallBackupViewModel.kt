/*
 * Runs a file backup before uninstalling and exposes its state and progress as LiveData for a
 * dialog screen. start() launches the backup on the IO dispatcher: the state is posted as Backup,
 * the helper runs the backup and reports progress back through updateProgress, and the result is
 * posted as Cancel, Finish or Fail. The dialog buttons either cancel the backup or leave it
 * running and start the notification service. The same service is stopped again when start() is
 * next called.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.settings.constant.BackupState
import com.samsung.knox.securefolder.settings.helper.UninstallBackupHelper
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupListener
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class UninstallBackupViewModel : ViewModel(), DialogInterface.OnClickListener, KoinComponent,
    FilesBackupListener {
    /**
     * Set by the negative button and cleared by start(); it is read after the helper returns to
     * choose Cancel rather than Finish.
     */
    private var canceled: Boolean = false
    private val tag: String = "UninstallBackupViewModel"
    private val history: History by lazy { get(named("applicationHistory")) }
    private val context by lazy { get<Context>() }
    private val dispatcherIO by lazy { get<CoroutineDispatcher>(named("io")) }
    private val uninstallBackupHelper by lazy { get<UninstallBackupHelper>() }

    val uninstallBackupProgressData = MutableLiveData<BackupProgressData>()
    val progress = MutableLiveData<Int>()
    val percentText = MutableLiveData<String>()
    val countText = MutableLiveData<String>()
    val backupState = MutableLiveData<Event<BackupState>>()
    val fragmentResult = MutableLiveData<Event<Bundle>>()

    /**
     * Built once and reused, so starting and stopping the service use the same intent.
     */
    private val serviceIntent: Intent by lazy {
        uninstallBackupHelper.createUninstallBackupNotificationServiceIntent()
    }

    /**
     * Reads the last value delivered to backupState, and states are posted, so right after a
     * postValue this can still report the previous state.
     */
    val isBackupState: Boolean
        get() {
            return when (getCurrentBackupState()) {
                BackupState.Backup -> true
                else -> false
            }
        }

    // Dependencies are resolved from the application's own Koin context
    override fun getKoin(): Koin = GlobalContext.get()

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    /**
     * Returns early if a backup is already running, so repeated calls do not launch a second
     * backup coroutine.
     */
    fun start() {
        stopUninstallBackupNotificationService()
        if (isBackupState) {
            return
        }
        backupState.postValue(Event(BackupState.Default))
        canceled = false
        backupStart()
    }

    /**
     * Only an ongoing backup is handed to the notification service when the screen stops.
     */
    fun startUninstallBackupNotificationServiceOnStop() {
        if (isBackupState) {
            startUninstallBackupNotificationService()
        }
    }

    /**
     * Called from the IO coroutine, hence postValue; for example, percent 40 with 12 of 30 files
     * gives "40%" and "12/30".
     */
    override fun updateProgress(backupProgressData: BackupProgressData) {
        uninstallBackupProgressData.postValue(backupProgressData)
        progress.postValue(backupProgressData.percent)
        percentText.postValue("${backupProgressData.percent}%")
        countText.postValue("${backupProgressData.backupFileCount}/${backupProgressData.totalFileCount}")
    }

    private fun backupStart() {
        // The coroutine belongs to viewModelScope, so clearing the ViewModel cancels it.
        viewModelScope.launch(dispatcherIO) {
            try {
                startBackupData()
                // A normal return after the negative button set the flag is reported as Cancel
                // instead of Finish.
                if (canceled) {
                    backupState.postValue(Event(BackupState.Cancel))
                } else {
                    backupFinish()
                }
            } catch (e: IllegalStateException) {
                history.e(tag, "exception: " + e.message)
                backupFail()
            }
        }
    }

    private fun getCurrentBackupState(): BackupState {
        val event = backupState.value
        // With nothing posted yet, the state counts as Default.
        return event?.peekContent() ?: BackupState.Default
    }

    private suspend fun startBackupData() {
        // Backup is posted before the helper runs, so that isBackupState turns true once this
        // value is delivered.
        backupState.postValue(Event(BackupState.Backup))
        uninstallBackupHelper.startBackupData(this)
    }

    private fun onNegativeButtonClicked() {
        history.i(tag, "onNegativeButtonClicked()")
        // The flag is set before the helper is cancelled, so the backup coroutine sees it when
        // startBackupData returns.
        canceled = true
        uninstallBackupHelper.cancelFilesBackup()
        backupState.postValue(Event(BackupState.Cancel))
        // Assigned directly rather than posted, because dialog clicks arrive on the main thread.
        fragmentResult.value = Event(uninstallBackupHelper.createFinishBundle())
    }

    private fun onPositiveButtonClicked() {
        // Outside the Backup state the click does nothing.
        if (!isBackupState) {
            history.i(tag, "onPositiveButtonClicked() - isBackingUp is false")
            return
        }

        history.i(tag, "onPositiveButtonClicked() - assign HideAndStartUninstallBackup value on fragmentResult")
        // The backup keeps running; the service is started before the finish bundle is sent to the
        // fragment.
        startUninstallBackupNotificationService()
        fragmentResult.value = Event(uninstallBackupHelper.createFinishBundle())
    }

    private fun startUninstallBackupNotificationService() {
        context.startService(serviceIntent)
    }

    private fun stopUninstallBackupNotificationService() {
        context.stopService(serviceIntent)
    }

    private fun backupFinish() {
        backupState.postValue(Event(BackupState.Finish))
        uninstallBackupHelper.backupFinish()
    }

    private fun backupFail() {
        backupState.postValue(Event(BackupState.Fail))
        fragmentResult.postValue(Event(uninstallBackupHelper.createShowBackupFailBundle()))
    }
}
