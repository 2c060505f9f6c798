/*
 * Backs the uninstall confirmation dialog and acts as its click listener. On lifecycle create it
 * clears the result flag and fills in the message and backup-path texts. A positive click logs the
 * event and records the media-move checkbox state through the cross-profile caller. It then either
 * requests a backup, when the box is checked and Secure Folder data exists, or removes Secure
 * Folder directly; a negative click only finishes. Each outcome is posted to fragmentResult as an
 * Event<Bundle>, which also sets isFragmentResultSet so shouldFinishActivityOnConfirm can tell
 * whether the dialog closed without posting a result.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.settings.securefolder.helper.RemoveHelper
import com.samsung.knox.settings.securefolder.helper.UninstallBundleHelper
import com.samsung.knox.settings.securefolder.helper.UninstallFileHelper
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogType
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallStringHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class UninstallConfirmDialogViewModel : ViewModel(), DialogInterface.OnClickListener, KoinComponent, DefaultLifecycleObserver {

    private val tag = "UninstallConfirmDialogViewModel"

    private val history by inject<History>(named("applicationHistory"))
    private val saLogging by inject<SALogging>()

    private val removeHelper by inject<RemoveHelper>()
    private val uninstallFileHelper by inject<UninstallFileHelper>()
    private val uninstallStringHelper by inject<UninstallStringHelper>()
    private val uninstallBundleHelper by inject<UninstallBundleHelper>()

    private val coroutineScope by inject<CoroutineScope>(named(name = "global"))
    private val dispatcherMain by inject<CoroutineDispatcher>(named(name = "main"))

    private val crossProfileCaller by inject<CrossProfileCaller>()

    /**
     * Set in postFragmentResultValue and cleared in onCreate, so it records whether any result has
     * been posted since the dialog was created.
     */
    private var isFragmentResultSet = false

    /**
     * Starts as true, so the move-media-files option is checked until onCheckboxClicked flips it.
     */
    val checkedOnMoveMediaFiles = MutableLiveData(true)
    val messageText = MutableLiveData<String>()
    val secondText = MutableLiveData<String>()

    val fragmentResult = MutableLiveData<Event<Bundle>>()

    fun getCheckboxLayoutContentDescription(): String {
        return uninstallStringHelper.getCheckboxLayoutContentDescription(getChecked())
    }

    private fun getChecked(): Boolean {
        // A null value counts as unchecked, so the first toggle from null sets true.
        return checkedOnMoveMediaFiles.value ?: false
    }

    private fun hasSecureFolderData(): Boolean {
        val result = uninstallFileHelper.hasSecureFolderData()
        history.d(tag, "hasSecureFolderData - $result")
        return result
    }

    private fun isConfirmDialogType(type: UninstallDialogType): Boolean {
        return type == UninstallDialogType.Confirm
    }

    private fun onPositiveButtonClickedWithChecking() {
        history.d(tag, "onPositiveButtonClickedWithChecking()")
        // A backup is only requested when there is data to move; with no data, removal goes ahead
        // at once, the same as the unchecked path.
        if (hasSecureFolderData()) {
            startBackup()
        } else {
            removeSecureFolder()
        }
    }

    private fun onUninstallDialogClicked(which: Int, checked: Boolean) {
        // Only the positive and negative buttons are handled; any other button id just logs an
        // error and posts no result, leaving isFragmentResultSet unchanged.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onUninstallPositiveButtonClicked(checked)
            DialogInterface.BUTTON_NEGATIVE -> onUninstallNegativeButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    private fun onUninstallNegativeButtonClicked() {
        history.d(tag, "onUninstallNegativeButtonClicked()")
        saLogging.insertEventLog("360", "3609")
        postFragmentResultValue(bundle = uninstallBundleHelper.createFinishBundle())
    }

    fun onCheckboxClicked() {
        val updatedValue = !getChecked()
        checkedOnMoveMediaFiles.value = updatedValue

        val message = "onCheckboxClicked - checkedOnMoveMediaFiles : $updatedValue"
        saLogging.insertEventLog("360", "3608", updatedValue)
        history.i(tag, message)
    }

    private fun onUninstallPositiveButtonClicked(checked: Boolean) {
        saLogging.insertEventLog("360", "3610")
        // Reads the LiveData again instead of using the checked parameter; onClick passes
        // getChecked() too, so both values agree.
        crossProfileCaller.writeCheckedOnMoveMediaFilesLog(getChecked())
        if (checked) {
            onPositiveButtonClickedWithChecking()
        } else {
            removeSecureFolder()
        }
    }

    private fun postFragmentResultValue(bundle: Bundle) {
        // The flag is set synchronously, while postValue delivers the bundle later on the main
        // thread, so shouldFinishActivityOnConfirm sees true as soon as a result is requested.
        isFragmentResultSet = true
        fragmentResult.postValue(Event(bundle))
    }

    private fun removeSecureFolder() {
        // Removal runs first, so the finish bundle is only posted after removeSecureFolder
        // returns.
        removeHelper.removeSecureFolder()
        postFragmentResultValue(bundle = uninstallBundleHelper.createFinishBundle())
    }

    private fun startBackup() {
        // Runs on the injected global scope with the main dispatcher, not on this ViewModel's own
        // viewModelScope.
        coroutineScope.launch(context = dispatcherMain) {
            val bundle = uninstallBundleHelper.createBackupActionBundle()
            postFragmentResultValue(bundle = bundle)
        }
    }

    /**
     * Injected fields are resolved from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        onUninstallDialogClicked(which = which, checked = getChecked())
    }

    override fun onCreate(owner: LifecycleOwner) {
        isFragmentResultSet = false
        messageText.value = uninstallStringHelper.getUninstallDialogMessage()
        secondText.value = uninstallStringHelper.getSecureFolderBackupPath()
    }

    /**
     * True only for the Confirm type when no result has been posted since onCreate, for example
     * when the dialog closes without a button click having posted one.
     */
    fun shouldFinishActivityOnConfirm(type: UninstallDialogType): Boolean {
        return isConfirmDialogType(type) && !isFragmentResultSet
    }

}
