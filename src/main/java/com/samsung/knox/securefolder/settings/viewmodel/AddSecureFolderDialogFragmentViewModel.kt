/*
 * Holds the add-or-remove choice for a confirmation dialog and, when the positive button is
 * pressed, writes that choice as a hide state through TileStateHelper.
 * updateAddSecureFolderWithBundle must run before any click. Otherwise the flag keeps its default
 * of false and the remove value is written. The negative button only dismisses the dialog.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AddSecureFolderDialogFragmentViewModel : ViewModel(),
    DialogInterface.OnClickListener,
    KoinComponent {
    private val tag = "AddSecureFolderDialogFragmentViewModel"

    private val history: History by lazy { get(qualifier = named("applicationHistory")) }
    private val tileStateUtil: TileStateHelper by lazy { get() }

    private var addSecureFolder = false

    private fun getAddSecureFolderFromBundle(bundle: Bundle): Boolean {
        // Bundle.getBoolean returns false when the key is absent, which selects the remove path.
        val addSecureFolder = bundle.getBoolean("bundle_key_add_secure_folder")
        history.d(tag, "updateAddSecureFolderWithBundle - $addSecureFolder")
        return addSecureFolder
    }

    fun updateAddSecureFolderWithBundle(bundle: Bundle) {
        addSecureFolder = getAddSecureFolderFromBundle(bundle)
    }

    /**
     * The mapping is inverted. Adding yields 0 and removing yields 1, so a flag of true passes 0
     * to setHideState.
     */
    private fun getIntValueWithAddSecureFolder(): Int {
        val valueOff = 1
        val valueOn = 0
        return if (addSecureFolder) {
            // add
            valueOn
        } else {
            // remove
            valueOff
        }
    }

    private fun setHideState() {
        val state = getIntValueWithAddSecureFolder()
        tileStateUtil.setHideState(state)
    }

    private fun onPositiveButtonClicked(dialog: DialogInterface) {
        // Only the positive button changes the hide state; the value written is whatever the last
        // bundle update set.
        setHideState()

        dialog.dismiss()
    }

    private fun onNegativeButtonClicked(dialog: DialogInterface) {
        dialog.dismiss()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any other button, such as the neutral one, throws IllegalArgumentException rather than
        // being ignored.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked(dialog)
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked(dialog)
            else -> throw IllegalArgumentException("which is unknown")
        }
    }
}
