/*
 * Backs an uninstall confirmation dialog: it exposes the message texts and a "move media files"
 * checkbox as LiveData, handles the dialog buttons, and reports the outcome by posting a Bundle to
 * fragmentResult. A positive click logs the event and the checkbox state. It then either removes
 * the secure folder and posts a finish bundle, or posts a backup-action bundle on the main
 * dispatcher when the box is checked and data exists. A negative click only posts a finish bundle.
 * The instance must observe a lifecycle, because onCreate fills the texts and clears
 * isFragmentResultSet, which shouldFinishActivityOnConfirm reads.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.settings.helper.RemoveHelper
import com.samsung.knox.securefolder.settings.helper.UninstallBundleHelper
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelper
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogType
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallStringHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallConfirmDialogViewModel : ViewModel(), DialogInterface.OnClickListener, KoinComponent, DefaultLifecycleObserver {

    private val tag = "UninstallConfirmDialogViewModel"

    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val saLogging: SALogging by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val removeHelper: RemoveHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val uninstallFileHelper: UninstallFileHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val uninstallStringHelper: UninstallStringHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val uninstallBundleHelper: UninstallBundleHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val coroutineScope: CoroutineScope by inject(named("global"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val crossProfileCaller: CrossProfileCaller by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Set to true by postFragmentResultValue and reset to false in onCreate.
     */
    private var isFragmentResultSet = false

    // Current checkbox state; an unset value counts as unchecked
    private val checked: Boolean
        get() = checkedOnMoveMediaFiles.value ?: false

    /**
     * Starts as true, so the checkbox is checked by default.
     */
    val checkedOnMoveMediaFiles = MutableLiveData(true)

    fun getCheckboxLayoutContentDescription(): String {
        return uninstallStringHelper.getCheckboxLayoutContentDescription(checked)
    }

    fun onCheckboxClicked() {
        // The new value is flipped from the current one, so an unset (null) value becomes true;
        // for example, true becomes false, and false is both logged and stored.
        val changedChecked = !checked
        checkedOnMoveMediaFiles.value = changedChecked
        saLogging.insertEventLog("340", "3608", changedChecked)
        history.i(tag, "onCheckboxClicked - checkedOnMoveMediaFiles : $changedChecked")
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Passes the checkbox state as it is at the moment of the click.
        onUninstallDialogClicked(which, checked)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Each creation starts with no result posted, so a result from an earlier lifecycle does
        // not change shouldFinishActivityOnConfirm.
        isFragmentResultSet = false
        messageText.value = uninstallStringHelper.uninstallDialogMessage
        secondText.value = uninstallStringHelper.secureFolderBackupPath
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    val messageText = MutableLiveData<String>()
    val secondText = MutableLiveData<String>()

    /**
     * Returns true only for the Confirm type while no result has been posted. Any button click
     * that posted a bundle makes it false, and other dialog types always get false.
     */
    fun shouldFinishActivityOnConfirm(uninstallDialogType: UninstallDialogType): Boolean {
        if (!isConfirmDialogType(uninstallDialogType)) return false

        return !isFragmentResultSet
    }

    private fun isConfirmDialogType(uninstallDialogType: UninstallDialogType): Boolean {
        return uninstallDialogType == UninstallDialogType.Confirm
    }

    val fragmentResult = MutableLiveData<Event<Bundle>>()
    /**
     * Reached only when the checkbox is checked. Existing data leads to backup instead of removal,
     * and no data falls back to the same removal as the unchecked case.
     */
    private fun onPositiveButtonClickedWithChecking() {
        history.d(tag, "onPositiveButtonClickedWithChecking()")
        val hasSecureFolderData = hasSecureFolderData()

        if (hasSecureFolderData) {
            startBackup()
        } else {
            removeSecureFolder()
        }
    }

    private fun hasSecureFolderData(): Boolean {
        val hasData = uninstallFileHelper.hasSecureFolderData()

        history.d(tag, "hasSecureFolderData - $hasData")
        return hasData
    }

    private fun onUninstallDialogClicked(which: Int, checked: Boolean) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                onUninstallPositiveButtonClicked(checked)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                onUninstallNegativeButtonClicked()
            }
            else -> {
                // No result is posted here, so isFragmentResultSet stays false.
                history.e(tag, "which is unknown")
            }
        }
    }

    private fun onUninstallNegativeButtonClicked() {
        history.d(tag, "onUninstallNegativeButtonClicked()")
        saLogging.insertEventLog(
            "340",
            "3609"
        )

        postFragmentResultValue(uninstallBundleHelper.createFinishBundle())
    }

    private fun onUninstallPositiveButtonClicked(checked: Boolean) {
        saLogging.insertEventLog(
            "340",
            "3610"
        )

        // The log reads the property, while the branch below uses the parameter; onClick passes
        // the same value, read at click time.
        crossProfileCaller.writeCheckedOnMoveMediaFilesLog(this.checked)

        if (checked) {
            onPositiveButtonClickedWithChecking()
        } else {
            removeSecureFolder()
        }
    }

    private fun postFragmentResultValue(bundle: Bundle) {
        // The flag is set synchronously even though postValue delivers later, so
        // shouldFinishActivityOnConfirm sees the change at once.
        isFragmentResultSet = true
        fragmentResult.postValue(Event(bundle))
    }

    private fun removeSecureFolder() {
        // Removal runs to completion before the finish bundle is posted.
        removeHelper.removeSecureFolder()
        postFragmentResultValue(uninstallBundleHelper.createFinishBundle())
    }

    private fun startBackup() {
        // Runs on the injected global scope, not a ViewModel-bound one, so clearing this ViewModel
        // does not cancel it. Until the coroutine runs, the flag stays false.
        coroutineScope.launch(dispatcherMain) {
            postFragmentResultValue(uninstallBundleHelper.createBackupActionBundle())
        }
    }
}
