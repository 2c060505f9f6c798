/*
 * Handles the two buttons of a dialog shown when an uninstall backup fails, logging each tap and
 * answering the hosting fragment through fragmentResult. The negative button always ends with a
 * finish bundle. The positive button asks UninstallFileHelper whether Secure Folder data exists;
 * if so, it posts a bundle requesting the backup dialog, otherwise the finish bundle. Both bundles
 * come from UninstallBundleHelper.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.settings.securefolder.helper.UninstallBundleHelper
import com.samsung.knox.settings.securefolder.helper.UninstallFileHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallBackupFailDialogFragmentViewModel : ViewModel(),
    DialogInterface.OnClickListener, KoinComponent {

    private val tag = "UninstallBackupFailDialogFragmentViewModel"

    private val saLogging: SALogging by inject()

    private val history: History by inject(named("applicationHistory"))

    private val uninstallFileHelper: UninstallFileHelper by inject()

    private val uninstallBundleHelper: UninstallBundleHelper by inject()

    /**
     * Receives one bundle per handled button tap; an unknown button only logs an error and posts
     * nothing.
     */
    val fragmentResult = MutableLiveData<Event<Bundle>>()

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    private fun onNegativeButtonClicked() {
        history.i(tag, "onNegativeButtonClicked")
        saLogging.insertEventLog(
            "360",
            "3611"
        )

        finish()
    }

    private fun onPositiveButtonClicked() {
        history.i(tag, "onPositiveButtonClicked")
        saLogging.insertEventLog(
            "360",
            "3612"
        )

        // With no Secure Folder data, the backup dialog is not requested and the flow finishes
        // instead.
        if (hasSecureFolderData()) {
            startBackup()
        } else {
            finish()
        }
    }

    private fun startBackup() {
        fragmentResult.value = Event(uninstallBundleHelper.createShowBackupDialogBundle())
    }

    private fun finish() {
        fragmentResult.value = Event(uninstallBundleHelper.createFinishBundle())
    }

    private fun hasSecureFolderData(): Boolean {
        // Logged at debug level so the branch taken in onPositiveButtonClicked can be traced in
        // history.
        val hasData = uninstallFileHelper.hasSecureFolderData()
        history.d(tag, "hasSecureFolderData - $hasData")
        return hasData
    }
}
