package com.samsung.knox.securefolder.provisioning.setup.menu

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

/**
 * Handles all dialog-related operations for the lock type setup screen.
 */
interface LockTypeDialogManager {
    
    /**
     * Creates a dialog showing the given view with continue and cancel buttons.
     */
    fun createDialog(
        context: Context,
        view: View,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ): AlertDialog
    
    /**
     * Requests focus for the view and shows the soft keyboard.
     */
    fun enableInputMethod(
        view: View,
        inputMethodManager: InputMethodManager
    )
    
    /**
     * Sets up click listeners for dialog buttons.
     */
    fun setupDialogClickListeners(
        dialog: AlertDialog,
        onNextClick: () -> Unit,
        onPreviousClick: () -> Unit
    )
    
    /**
     * Updates the positive button state and appearance.
     */
    fun updatePositiveButtonState(dialog: AlertDialog, isEnabled: Boolean)
    
    /**
     * Makes the dialog non-cancelable.
     */
    fun configureDialog(dialog: AlertDialog)
}
