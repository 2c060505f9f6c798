/*
 * Runs a two-step backup, contacts first and then files, on an IO coroutine, and reports its state
 * and progress to observers through LiveData. backup() resets the state and the cancel flag before
 * it launches the work. cancel() sets that flag and stops the file step, so the run ends in Cancel
 * instead of Finish. The file step sends its progress back through updateProgress, because this
 * class is passed to it as its listener. If the screen is hidden while a backup runs, a
 * notification service is started, and showing the screen again stops it.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.settings.util.RemoveUtil
import com.samsung.knox.securefolder.settings.constant.BackupState
import com.samsung.knox.securefolder.settings.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupListener

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupViewModel : ViewModel(), KoinComponent, FilesBackupListener {
    private val tag = javaClass.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val dispatcherIO by inject<CoroutineDispatcher>(named("io"))

    private val contactsBackup by inject<ContactsBackupAsUninstall>()
    private val filesBackupAsUninstall by inject<FilesBackupAsUninstall>()
    private val removeUtil: RemoveUtil by inject()

    private val backupNotificationService: ComponentName by lazy {
        ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.BackupNotificationService"
        )
    }

    private val serviceIntent: Intent by lazy {
        get<Intent>().apply { component = backupNotificationService }
    }

    /**
     * This flag is read after both backup steps return, to choose between Cancel and Finish.
     * backup() resets it and cancel() sets it.
     */
    private var canceled = false
    /**
     * This field holds the current state at once, so isBackupState() can read it without waiting.
     * backupState delivers the same value to observers later through postValue.
     */
    @VisibleForTesting
    var _backupState: BackupState = BackupState.Default
    val backupState = MutableLiveData<Event<BackupState>>()
    val backupProgressData = MutableLiveData<BackupProgressData>()

    /**
     * Warning : there is no thread safety
     */
    fun backup() {
        history.d(tag, "backup() - start")
        _backupState = BackupState.Default
        // postValue is used because state updates also come from the IO coroutine. Each state is
        // wrapped in a new Event.
        backupState.postValue(Event(_backupState))
        canceled = false
        viewModelScope.launch(dispatcherIO) { backupStart() }
    }

    private suspend fun backupStart() {
        try {
            updateBackupSate(BackupState.Backup)

            contactsBackup.start()
            // Passing this makes updateProgress receive the file step's progress. A cancel during
            // this call is seen by the check below, so the run ends in Cancel.
            filesBackupAsUninstall.start(this@BackupViewModel)
            if (canceled) {
                updateBackupSate(BackupState.Cancel)
            } else {
                updateBackupSate(BackupState.Finish)
            }
            history.d(tag, "backup() - end")
        } catch (e: IllegalStateException) {
            history.t(e)
            updateBackupSate(BackupState.Fail)
        }
    }

    private fun updateBackupSate(newState: BackupState) {
        _backupState = newState
        backupState.postValue(Event(_backupState))
    }

    fun cancel() {
        history.d(tag, "cancel()")
        canceled = true
        filesBackupAsUninstall.cancel()
    }

    override fun updateProgress(backupProgressData: BackupProgressData) {
        this.backupProgressData.postValue(backupProgressData)
    }

    fun hideProgressDialog() {
        startBackupNotificationService()
    }

    private fun startBackupNotificationService() {
        // The service starts only while the state is Backup. For example, after Finish or Fail
        // this call only logs the state and returns.
        if (!canStartService()) {
            history.i(tag, "startBackupNotificationService() - canStartService() return false, backupState[${backupState.value}]")
            return
        }
        context.startService(serviceIntent)
        history.d(tag, "startBackupNotificationService()")
    }

    private fun canStartService(): Boolean {
        return isBackupState()
    }

    @VisibleForTesting
    fun isBackupState(): Boolean {
        return when (_backupState) {
            BackupState.Backup -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * This stops the service whatever the state is. On Android, stopService on a service that is
     * not running has no effect.
     */
    fun startFragment() {
        stopBackupNotificationService()
    }

    private fun stopBackupNotificationService() {
        context.stopService(serviceIntent)
        history.d(tag, "stopBackupNotificationService()")
    }

    fun stopFragment() {
        startBackupNotificationService()
    }

    fun removeSecureFolder() {
        removeUtil.removeSecureFolder()
    }
}
