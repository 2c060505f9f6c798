/*
 * Turns the buttons of the dialog shown after a failed backup during uninstall into a result
 * bundle. onClick dispatches on the button id, and both handlers first record an SA event log. The
 * positive button asks the helper whether Secure Folder holds data. If it does, the posted bundle
 * requests the backup dialog again; otherwise, and for the negative button, a finish bundle is
 * posted. Each outcome goes out through the single fragmentResult LiveData, which is the one thing
 * the fragment needs to observe.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.settings.helper.UninstallBundleHelper
import com.samsung.knox.securefolder.settings.helper.UninstallFileHelper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * View model for UninstallBackupFailDialog that is displayed when backup has failed during
 * uninstallation.
 *
 * @property saLogging Handle for SALogging class for collecting the SA logs.
 * @property history Handle for writing history.
 * @property uninstallFileHelper Helper for checking whether Secure Folder has data.
 * @property uninstallBundleHelper Helper for preparing fragment bundle.
 * @property fragmentResult Result of fragment.
 *
 */
class UninstallBackupFailDialogFragmentViewModel :
    ViewModel(), DialogInterface.OnClickListener, KoinComponent {

    private val tag = UninstallBackupFailDialogFragmentViewModel::class.java.simpleName
    private val saLogging: SALogging by inject()
    private val history: History by inject(named("applicationHistory"))
    private val uninstallFileHelper: UninstallFileHelper by inject()
    private val uninstallBundleHelper: UninstallBundleHelper by inject()
    /**
     * The backup request and the finish result share this stream, so an observer tells them apart
     * only by the bundle's contents.
     */
    val fragmentResult = MutableLiveData<Event<Bundle>>()

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any other id, for example BUTTON_NEUTRAL, is only logged as an error, and fragmentResult
        // stays unchanged.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked()
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked()
            else -> history.e(tag, "which is unknown")
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()

    private fun onPositiveButtonClicked() {
        history.i(tag, "onPositiveButtonClicked")
        // The negative handler logs a different event id under the same "340" screen id, so the
        // two choices stay distinguishable in the logs.
        saLogging.insertEventLog("340", "3612")
        // When the helper reports no data, no backup dialog is requested, and the dialog resolves
        // straight to finish.
        if (hasSecureFolderData()) {
            startBackup()
        } else {
            finish()
        }
    }

    private fun onNegativeButtonClicked() {
        history.i(tag, "onNegativeButtonClicked")
        saLogging.insertEventLog("340", "3611")
        finish()
    }

    private fun startBackup() {
        // setValue requires the main thread, which holds here because the dialog delivers onClick
        // there.
        fragmentResult.value = Event(uninstallBundleHelper.createShowBackupDialogBundle())
    }

    private fun hasSecureFolderData(): Boolean {
        // The result is logged at debug level before it is returned, so the chosen branch can be
        // traced in history.
        val hasSFData = uninstallFileHelper.hasSecureFolderData()
        history.d(tag, "hasSecureFolderData - $hasSFData")
        return hasSFData
    }

    private fun finish() {
        fragmentResult.value = Event(uninstallBundleHelper.createFinishBundle())
    }
}
