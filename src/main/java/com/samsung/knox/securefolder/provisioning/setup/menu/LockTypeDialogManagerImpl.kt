/*
 * Builds and drives the lock-type setup dialog: createDialog makes an AlertDialog holding a
 * caller-supplied view with continue and cancel buttons, and the other methods act on that dialog.
 * The button methods fetch buttons with getButton, which returns null until the dialog has been
 * shown, so setupDialogClickListeners and updatePositiveButtonState belong after show().
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.samsung.knox.securefolder.provisioning.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

class LockTypeDialogManagerImpl : LockTypeDialogManager {
    
    override fun createDialog(
        context: Context,
        view: View,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(context, R.style.LockTypeDialogTheme).apply {
            setPositiveButton(R.string.continue_text, positiveListener)
            setNegativeButton(R.string.cancel, negativeListener)
            // Custom content view of the dialog
            setView(view)
        }
        return dialogBuilder.create()
    }
    
    override fun enableInputMethod(view: View, inputMethodManager: InputMethodManager) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
    
    override fun setupDialogClickListeners(
        dialog: AlertDialog,
        onNextClick: () -> Unit,
        onPreviousClick: () -> Unit
    ) {
        val continueButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        
        // A listener set straight on the button replaces the builder's click handling, so the
        // dialog is not dismissed automatically and the callbacks decide what happens next.
        continueButton.setOnClickListener { onNextClick() }
        cancelButton.setOnClickListener { onPreviousClick() }
    }
    
    override fun configureDialog(dialog: AlertDialog) {
        dialog.h()
        // With both flags off, back presses and taps outside the dialog do not close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }
    
    override fun updatePositiveButtonState(dialog: AlertDialog, isEnabled: Boolean) {
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.isEnabled = isEnabled
        // A disabled button is dimmed, so false gives alpha 0.4f and true restores 1.0f.
        positiveButton.alpha = if (isEnabled) 1.0f else 0.4f
    }
}
