/*
 * Handles the clicks of a two-button dialog. The positive button writes a hide state through
 * TileStateUtil, chosen by the addSecureFolder flag, then dismisses the dialog and logs. The
 * negative button only dismisses and logs. Call updateAddSecureFolder before the positive click,
 * because the flag is read at click time. getDialogMessage picks the message resource by whether
 * the device supports biometric lock.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import com.samsung.knox.securefolder.common.util.TileStateUtil
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderDialogViewModel : BaseViewModel(), DialogInterface.OnClickListener, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val saLogging: SALogging by inject()
    private val tileStateUtil: TileStateUtil by inject()

    /**
     * Defaults to false. Without an update, a positive click passes 1 to setHideState.
     */
    var addSecureFolder: Boolean = false
        private set

    /**
     * Any button other than positive or negative, such as BUTTON_NEUTRAL, throws
     * IllegalArgumentException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked(dialog)
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked(dialog)
            else -> throw IllegalArgumentException("which is unknown")
        }
    }

    fun updateAddSecureFolder(addSecureFolder: Boolean) {
        this.addSecureFolder = addSecureFolder
    }

    fun getDialogMessage(): Int {
        // BiometricsFeature is fetched from Koin on each call instead of being held as a field.
        val biometricsFeature: BiometricsFeature = get()
        return if (biometricsFeature.isBioLockSupportedDevice())
            R.string.hide_secure_folder_message_on_biometrics
        else
            R.string.hide_secure_folder_message_non_biometric
    }

    private fun onPositiveButtonClicked(dialog: DialogInterface) {
        // Passes 0 when addSecureFolder is true and 1 when it is false. The state is written
        // before the dialog is dismissed.
        tileStateUtil.setHideState(if (addSecureFolder) 0 else 1)
        dialog.dismiss()
        saLogging.insertEventLog("300", "3012")
        // Only the positive path adds a status log alongside the event log.
        saLogging.insertStatusLog("3004", "0")
        history.d(tag, "onPositiveButtonClicked()")
    }

    /**
     * Leaves the hide state unchanged.
     */
    private fun onNegativeButtonClicked(dialog: DialogInterface) {
        dialog.dismiss()
        saLogging.insertEventLog("300", "3011")
    }
}
