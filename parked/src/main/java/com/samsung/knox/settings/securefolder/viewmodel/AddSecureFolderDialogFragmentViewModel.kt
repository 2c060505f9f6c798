/*
 * Handles clicks on a two-button dialog. A positive click writes a hide state, derived from a
 * boolean read out of the arguments bundle, then dismisses the dialog and logs. A negative click
 * only dismisses and logs. updateAddSecureFolderWithBundle should run before any click, because
 * otherwise the flag keeps its false default. Dependencies are injected lazily from the global
 * Koin container.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.TileStateUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AddSecureFolderDialogFragmentViewModel:
    ViewModel(),
    DialogInterface.OnClickListener,
    KoinComponent {

    private val tag = "AddSecureFolderDialogFragmentViewModel"

    private val history: History by inject(named("applicationHistory"))

    private val saLogging: SALogging by inject()

    private val tileStateUtil: TileStateUtil by inject()

    /**
     * Stays false until updateAddSecureFolderWithBundle runs; a positive click before that writes
     * hide state 1.
     */
    private var addSecureFolder: Boolean = false

    /**
     * Points the lazy inject delegates at the global Koin container, so Koin must already be
     * started when a delegate is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    fun updateAddSecureFolderWithBundle(bundle: Bundle) {
        addSecureFolder = getAddSecureFolderFromBundle(bundle)
    }

    private fun getAddSecureFolderFromBundle(bundle: Bundle): Boolean {
        // Bundle.getBoolean returns false when the key is absent, so a bundle without this key
        // behaves like false.
        return bundle
            .getBoolean("bundle_key_add_secure_folder")
            .also {
                history.d(tag, "updateAddSecureFolderWithBundle - $it")
            }
    }

    /**
     * The mapping is inverse: true gives 0 and false gives 1, and that number is what setHideState
     * receives.
     */
    private fun getIntValueWithAddSecureFolder(): Int = if (addSecureFolder) {
        0
    } else {
        1
    }

    private fun onNegativeButtonClicked(dialog: DialogInterface) {
        dialog.dismiss()
        saLogging.insertEventLog(
            "300",
            "3012"
        )
    }

    private fun onPositiveButtonClicked(dialog: DialogInterface) {
        // The hide state is written before dismissal and logging, so it is applied first on a
        // positive click.
        setHideState()
        dialog.dismiss()
        writeSALogging()
    }

    private fun setHideState() {
        tileStateUtil.setHideState(getIntValueWithAddSecureFolder())
    }

    private fun writeSALogging() {
        saLogging.insertEventLog(
            "300",
            "3013"
        )
        saLogging.insertStatusLog(
            "3004",
            false
        )
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> onPositiveButtonClicked(dialog)
            DialogInterface.BUTTON_NEGATIVE -> onNegativeButtonClicked(dialog)
            else -> {
                // Any other button, such as a neutral one, throws, so the dialog must only offer
                // positive and negative buttons.
                throw IllegalArgumentException("which is unknown")
            }
        }
    }
}
