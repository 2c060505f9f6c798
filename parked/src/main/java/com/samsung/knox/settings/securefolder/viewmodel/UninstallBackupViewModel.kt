/*
 * Runs a backup through UninstallBackupHelper and exposes its state, progress and dialog results
 * as LiveData for a fragment. start() stops the notification service and launches the helper's
 * backup on the IO dispatcher. The helper reports back through updateProgress, which turns each
 * report into display values. The dialog buttons either cancel the run or hand it to a
 * notification service. The shared canceled flag decides whether a returned helper call ends as
 * Cancel or Finish.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.Event
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.settings.securefolder.constant.BackupState
import com.samsung.knox.settings.securefolder.helper.UninstallBackupHelper
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallBackupViewModel : ViewModel(), DialogInterface.OnClickListener, KoinComponent,
    FilesBackupListener {

    private val tag = UninstallBackupViewModel::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val dispatcherIO: CoroutineDispatcher by inject(named("io"))
    private val uninstallBackupHelper: UninstallBackupHelper by inject()

    /**
     * Set by the negative button on the click thread and read by the IO coroutine after the helper
     * returns; start() resets it for each run.
     */
    private var canceled = false

    val uninstallBackupProgressData = MutableLiveData<BackupProgressData>()
    val progress = MutableLiveData<Int>()
    val percentText = MutableLiveData<String>()
    val countText = MutableLiveData<String>()
    val backupState = MutableLiveData<Event<BackupState>>()
    val fragmentResult = MutableLiveData<Event<Bundle>>()

    /**
     * Before any state is posted, this reads as Default.
     */
    private val currentBackupState: BackupState
        get() = backupState.value?.peekContent() ?: BackupState.Default

    val isBackupState: Boolean
        get() = when (currentBackupState) {
            BackupState.Backup -> true
            else -> false
        }

    /**
     * Lazy so the same Intent instance is used both to start and to stop the notification service.
     */
    private val serviceIntent: Intent by lazy {
        uninstallBackupHelper.createUninstallBackupNotificationServiceIntent()
    }

    fun start() {
        stopUninstallBackupNotificationService()
        // The service is stopped before this check, so coming back to a running backup removes its
        // notification without launching a second backup.
        if (isBackupState) return

        backupState.postValue(Event(BackupState.Default))
        canceled = false
        viewModelScope.launch(dispatcherIO) {
            backupStart()
        }
    }

    private suspend fun backupStart() {
        try {
            startBackupData()
            // If the negative button set canceled while the helper ran, Cancel is posted and the
            // helper's backupFinish is skipped.
            if (canceled) {
                backupState.postValue(Event(BackupState.Cancel))
            } else {
                backupFinish()
            }
        } catch (e: IllegalStateException) {
            history.e(tag, "exception: ${e.message}")
            backupFail()
        }
    }

    private fun backupFail() {
        backupState.postValue(Event(BackupState.Fail))
        fragmentResult.postValue(Event(uninstallBackupHelper.createShowBackupFailBundle()))
    }

    private fun backupFinish() {
        backupState.postValue(Event(BackupState.Finish))
        uninstallBackupHelper.backupFinish()
    }

    private suspend fun startBackupData() {
        backupState.postValue(Event(BackupState.Backup))
        uninstallBackupHelper.startBackupData(this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    private fun onPositiveButtonClicked() {
        // The positive button acts only while the state is Backup; in any other state it only
        // logs.
        if (!isBackupState) {
            history.i(tag, "onPositiveButtonClicked() - isBackingUp is false")
            return
        }
        history.i(
            tag, "onPositiveButtonClicked() - assign HideAndStartUninstallBackup value on " +
                    "fragmentResult"
        )
        startUninstallBackupNotificationService()
        // setValue delivers the result at once on the calling thread, unlike the posted states.
        fragmentResult.setValue(Event(uninstallBackupHelper.createFinishBundle()))
    }

    private fun startUninstallBackupNotificationService() {
        context.startService(serviceIntent)
    }

    private fun onNegativeButtonClicked() {
        history.i(tag, "onNegativeButtonClicked()")
        canceled = true
        uninstallBackupHelper.cancelFilesBackup()
        // backupStart may post Cancel a second time once the helper call returns.
        backupState.postValue(Event(BackupState.Cancel))
        fragmentResult.setValue(Event(uninstallBackupHelper.createFinishBundle()))
    }

    /**
     * Meant to be called when the screen stops, so a running backup shows a notification; the next
     * start() stops it.
     */
    fun startUninstallBackupNotificationServiceOnStop() {
        if (isBackupState) startUninstallBackupNotificationService()
    }

    private fun stopUninstallBackupNotificationService() {
        context.stopService(serviceIntent)
    }

    /**
     * Posts because the helper may call this off the main thread. For example, percent 40,
     * backupFileCount 2 and totalFileCount 5 give "40%" and "2/5".
     */
    override fun updateProgress(backupProgressData: BackupProgressData) {
        uninstallBackupProgressData.postValue(backupProgressData)
        progress.postValue(backupProgressData.percent)
        percentText.postValue("${backupProgressData.percent}%")
        countText.postValue("${backupProgressData.backupFileCount}/${backupProgressData.totalFileCount}")
    }
}
