/*
 * Turns button clicks in the uninstall, backup-fail, progress and move-fail dialogs into actions
 * and event logs. A positive uninstall click either removes the secure folder at once or, when the
 * checkbox is ticked and data exists, checks free space off the main thread. It then posts either
 * startBackup or showMoveFailDialog. The view observes the LiveData fields for these signals, and
 * initDialogState resets the progress dialog's hide flag.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.util.RemoveUtil
import com.samsung.knox.securefolder.settings.util.UninstallFileUtil
import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallDialogsViewModel : BaseViewModel(), KoinComponent  {
    /**
     * Used as the log tag on every history call.
     */
    val tag: String = this.javaClass.simpleName

    private val saLogging: SALogging by inject()
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val fileUtil: UninstallFileUtil by inject()
    /**
     * Resolved eagerly with get when the view model is built, unlike the lazily injected fields,
     * so the "io" binding must exist at construction.
     */
    private val dispatcherIO: CoroutineDispatcher = get(named("io"))
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val removeUtil: RemoveUtil by inject()

    /**
     * Each post wraps Unit in a new Event, so observers receive a new value every time even though
     * the payload never changes.
     */
    val startBackup: MutableLiveData<Event<Unit>> = MutableLiveData()
    val cancelBackup: MutableLiveData<Event<Unit>> = MutableLiveData()
    val showMoveFailDialog: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * A plain Boolean rather than an Event, so it stays true after a progress positive click until
     * initDialogState sets it back to false.
     */
    val hideProgressDialog: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * All three listeners route the positive and negative buttons to their handlers; any other
     * button value is only logged.
     */
    val backupFailDialogClickListener =
        DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> onBackupFailPositiveButtonClicked()
                DialogInterface.BUTTON_NEGATIVE -> onBackupFailNegativeButtonClicked()
                else -> history.e(tag, "which is unknown")
            }
        }

    val progressDialogClickListener =
        DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> onProgressPositiveButtonClicked()
                DialogInterface.BUTTON_NEGATIVE -> onProgressNegativeButtonClicked()
                else -> history.e(tag, "which is unknown")
            }
        }

    val moveFailDialogClickListener =
        DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> onMoveFailPositiveButtonClicked()
                DialogInterface.BUTTON_NEGATIVE -> onMoveFailNegativeButtonClicked()
                else -> history.e(tag, "which is unknown")
            }
        }

    /**
     * checked is the dialog's checkbox state. Only the positive button uses it; the negative
     * button just logs.
     */
    fun onUninstallDialogClicked(which: Int, checked: Boolean) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> onUninstallNegativeButtonClicked()
            DialogInterface.BUTTON_POSITIVE -> onUninstallPositiveButtonClicked(checked)
            else -> history.e(tag, "which is unknown")
        }
    }

    private fun onUninstallNegativeButtonClicked() {
        history.d(tag, "onUninstallNegativeButtonClicked()")
        saLogging.insertEventLog("360", "3609")
    }

    private fun onUninstallPositiveButtonClicked(checked: Boolean) {
        saLogging.insertEventLog("360", "3610")
        if (checked) onPositiveButtonClickedWithChecking() else onPositiveButtonClickedWithoutChecking()
    }

    private fun onPositiveButtonClickedWithoutChecking() {
        history.d(tag, "onPositiveButtonClickedWithoutChecking()")
        removeSecureFolder()
    }

    private fun onPositiveButtonClickedWithChecking() {
        history.d(tag, "onPositiveButtonClickedWithChecking()")
        // With the box ticked but no secure folder data, no backup is attempted and removal
        // happens straight away.
        if (fileUtil.hasSecureFolderData()) backupAndRemoveSecureFolder() else removeSecureFolder()
    }

    fun removeSecureFolder() {
        removeUtil.removeSecureFolder()
    }

    private fun backupAndRemoveSecureFolder() {
        history.d(tag, "backupAndRemoveSecureFolder()")
        // The space check reads StatFs and backup file sizes, so it runs on the IO dispatcher. Its
        // outcomes are posted with postValue, which may be called from a background thread.
        runCoroutine(dispatcherIO) {
            when (checkEnoughStorage()) {
                true -> startBackup()
                false -> showMoveFailDialog()
            }
        }
    }

    private fun checkEnoughStorage(): Boolean {
        val isStorageFull = externalStorageUtil.isStorageFull()
        val isEnoughSpaceToBackup = isEnoughSpaceToBackup(get<BackupFilePath>().backupSourceDirectory)
        history.d(tag, "checkEnoughStorage isStorageFull = $isStorageFull, " +
                "isEnoughSpaceToBackup = $isEnoughSpaceToBackup")
        // Both checks must pass. If the storage is full, the result is false whatever space
        // isEnoughSpaceToBackup reports.
        return !isStorageFull && isEnoughSpaceToBackup
    }

    private fun isEnoughSpaceToBackup(file: File): Boolean {
        val statFs = StatFs(Environment.getDataDirectory().path)
        // The value is compared directly with getBackupFilesMbSize, so both must be in the same
        // unit.
        val availableStorageSize = externalStorageUtil.getAvailableInternalStorage(statFs)
        // Should be at least 50MB + largest file size: the main back-up scans the same source
        // directory (the file passed in) and adds the 50MB itself.
        return availableStorageSize >= get<FilesBackupAsUninstall>().getBackupFilesMbSize()
    }

    private fun showMoveFailDialog() { showMoveFailDialog.postValue(Event(Unit)) }

    private fun onBackupFailNegativeButtonClicked() {
        history.d(tag, "dismiss BackupFailDialog")
        saLogging.insertEventLog("360", "3611")
    }

    private fun onBackupFailPositiveButtonClicked() {
        history.d(tag, "onBackupFailPositiveButtonClicked")
        saLogging.insertEventLog("360", "3612")
        // Re-checks for data before retrying. If the data is gone, the dialog just closes, with no
        // backup and no removal.
        if (fileUtil.hasSecureFolderData()) startBackup() else history.d(tag, "dismiss BackupFailDialog")
    }

    private fun startBackup() {
        history.d(tag, "startBackup()")
        startBackup.postValue(Event(Unit))
    }

    private fun onProgressNegativeButtonClicked() {
        history.d(tag, "onProgressNegativeButtonClicked()")
        // Only signals the observer; cancelling the running backup is left to whoever handles
        // cancelBackup.
        cancelBackup.postValue(Event(Unit))
    }

    private fun onProgressPositiveButtonClicked() {
        history.d(tag, "onProgressPositiveButtonClicked()")
        hideProgressDialog.postValue(true)
    }

    private fun onMoveFailPositiveButtonClicked() {
        history.d(tag, "onMoveFailPositiveButtonClicked()")
        saLogging.insertEventLog("360", "3614")
        // Accepting the move-fail dialog removes the secure folder without any backup.
        removeSecureFolder()
    }

    private fun onMoveFailNegativeButtonClicked() {
        history.d(tag, "onMoveFailNegativeButtonClicked()")
        saLogging.insertEventLog("360", "3613")
    }

    /**
     * Uses a direct value assignment rather than postValue, so it must be called on the main
     * thread.
     */
    fun initDialogState() { hideProgressDialog.value = false }

    fun onCheckboxClicked(checkboxChecked: Boolean) {
        // The checkbox state is logged as 1 when ticked and 0 otherwise.
        saLogging.insertEventLog("360", "3608",
            "", if (checkboxChecked) 1 else 0)
    }

    companion object {
        const val MIN_STORAGE_SPACE_FOR_BACKUP_IN_MB = 50
    }
}
