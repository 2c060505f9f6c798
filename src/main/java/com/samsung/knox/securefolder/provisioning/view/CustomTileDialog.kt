/*
 * Builds and controls a confirmation dialog that offers to flip Secure Folder's visibility. The
 * constructor's hideState picks the variant when the AlertDialog is first built. Hide yields a
 * plain dialog offering to show; any other value yields a dialog with a checkbox offering to hide.
 * Callers supply both button listeners, call show() and dismiss(), then read getUpdateState() and
 * isChecked() to act on the choice.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.databinding.CustomTileDialogBinding

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomTileDialog(
    private val context: Context,
    private val hideState: Int,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {

    private val tag = CustomTileDialog::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    /**
     * Inflated only when first touched; only the show-variant dialog uses it as its view.
     */
    private val binding: CustomTileDialogBinding by lazy {
        CustomTileDialogBinding.inflate(LayoutInflater.from(context)).apply {
            // Tapping anywhere on the container row toggles the checkbox, not just the box itself.
            checkBoxContainer.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
        }
    }
    /**
     * Built on first access, which can be the isShowing() check inside show() or dismiss().
     */
    private val qsTileDialog: AlertDialog by lazy {
        val builder = AlertDialog.Builder(context)
        if (hideState == SecureFolderVisibleStatus.Hide.value) {
            generateHideDialog(builder, positiveButtonClickListener, negativeButtonClickListener)
        } else {
            generateShowDialog(builder, positiveButtonClickListener, negativeButtonClickListener)
        }
        builder.create().apply {
            h()
        }
    }

    fun show() {
        if (isShowing()) return
        qsTileDialog.show()
    }

    fun dismiss() {
        if (!isShowing()) return
        qsTileDialog.dismiss()
    }

    private fun generateHideDialog(
        builder: AlertDialog.Builder,
        positiveButtonClickListener: DialogInterface.OnClickListener,
        negativeButtonClickListener: DialogInterface.OnClickListener
    ) {
        builder.setTitle(R.string.tile_dialog_title_show)
        builder.setMessage(R.string.tile_dialog_body_show)
        builder.setPositiveButton(R.string.tile_dialog_button_show, positiveButtonClickListener)
        builder.setNegativeButton(R.string.cancel, negativeButtonClickListener)
        // Cancelling the dialog acts like pressing the negative button
        builder.setOnCancelListener {
            // The lambda runs only after the dialog exists, so reading qsTileDialog here does not
            // re-enter its own lazy initializer.
            negativeButtonClickListener.onClick(qsTileDialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    private fun generateShowDialog(
        builder: AlertDialog.Builder,
        positiveButtonClickListener: DialogInterface.OnClickListener,
        negativeButtonClickListener: DialogInterface.OnClickListener
    ) {
        builder.setTitle(R.string.tile_dialog_title)
        builder.setMessage(R.string.tile_dialog_body)
        builder.setView(binding.root)
        builder.setPositiveButton(R.string.tile_dialog_button_hide, positiveButtonClickListener)
        builder.setNegativeButton(R.string.cancel, negativeButtonClickListener)
        // Cancelling the dialog acts like pressing the negative button
        builder.setOnCancelListener {
            negativeButtonClickListener.onClick(qsTileDialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

    /**
     * Returns the opposite state: Hide gives Show, and any other value gives Hide.
     */
    fun getUpdateState() =
        if (hideState == SecureFolderVisibleStatus.Hide.value) SecureFolderVisibleStatus.Show.value else SecureFolderVisibleStatus.Hide.value

    /**
     * When hideState is Hide, the binding is never attached to the dialog, so this inflates and
     * reads a detached checkbox.
     */
    fun isChecked() = binding.checkBox.isChecked

    /**
     * Every check is logged to the application history together with the current showing flag.
     */
    private fun isShowing() = qsTileDialog.isShowing.also {
        history.v(tag, "isShowing() - isShowing[$it]")
    }
}
