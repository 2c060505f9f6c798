package com.samsung.knox.securefolder.provisioning.setup.menu

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.samsung.knox.securefolder.provisioning.R
import i.j
import i.k_2

/**
 * Dialog and keyboard handling for the lock type screen, separated from the screen so each step
 * can be replaced on its own.
 */
class LockTypeDialogManagerImpl : LockTypeDialogManager {
    
    override fun createDialog(
        context: Context,
        view: View,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): k_2 {
        val dialogBuilder = j(context, R.style.LockTypeDialogTheme).apply {
            d(R.string.continue_text, positiveListener)
            c(R.string.cancel, negativeListener)
            // Custom content view of the dialog
            a.t = view
        }
        return dialogBuilder.a()
    }
    
    override fun enableInputMethod(view: View, inputMethodManager: InputMethodManager) {
        // Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT
        // marks the request as not directly asked for by the user.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
    
    override fun setupDialogClickListeners(
        dialog: k_2,
        onNextClick: () -> Unit,
        onPreviousClick: () -> Unit
    ) {
        val continueButton = dialog.c(DialogInterface.BUTTON_POSITIVE)
        val cancelButton = dialog.c(DialogInterface.BUTTON_NEGATIVE)
        
        continueButton.setOnClickListener { onNextClick() }
        cancelButton.setOnClickListener { onPreviousClick() }
    }
    
    override fun configureDialog(dialog: k_2) {
        dialog.h()
        // Neither the back key nor a touch outside the dialog will dismiss it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }
    
    override fun updatePositiveButtonState(dialog: k_2, isEnabled: Boolean) {
        val positiveButton = dialog.c(DialogInterface.BUTTON_POSITIVE)
        positiveButton.isEnabled = isEnabled
        // A disabled button is also dimmed to 40% opacity so its state is visible; enabling it
        // restores full opacity.
        positiveButton.alpha = if (isEnabled) 1.0f else 0.4f
    }
}
