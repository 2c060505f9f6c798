/*
 * Builds the uninstall-flow AlertDialogs. Each entry overrides createDialog: it takes an
 * AlertDialog.Builder from Koin made with the caller's context, applies the caller's view, and
 * sends both buttons to one shared click listener, which must tell them apart by the button id.
 * Confirm gives a cancelable dialog titled for uninstalling. Backup gives a non-cancelable dialog
 * whose message is the backup path from the injected UninstallStringHelper.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import com.samsung.knox.settings.securefolder.R

enum class UninstallDialogType : KoinComponent {
    Confirm {
        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): AlertDialog {
            // Koin passes the context as a parameter, so the builder is bound to the caller's
            // context rather than to one held by the enum.
            val dialogBuilder = get<AlertDialog.Builder> {
                parametersOf(context)
            }

            dialogBuilder.apply {
                setView(view)
                setTitle(R.string.uninstall_secure_folder)
                setCancelable(true)
                setPositiveButton(R.string.settings_uninstall, clickListener)
                setNegativeButton(android.R.string.cancel, clickListener)
            }

            return dialogBuilder.create()
        }
    },
    Backup {
        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): AlertDialog {
            val dialogBuilder = get<AlertDialog.Builder> {
                parametersOf(context)
            }

            // The view may still be attached to a previous dialog
            view.parent?.let { (it as ViewGroup).removeView(view) }

            dialogBuilder.apply {
                setView(view)
                setMessage(uninstallStringHelper.secureFolderBackupPath)
                // Back press cannot dismiss it, and outside touches are also blocked below, so
                // only the two buttons close it.
                setCancelable(false)
                setNegativeButton(android.R.string.cancel, clickListener)
                setPositiveButton(R.string.hide, clickListener)
            }

            val dialog = dialogBuilder.create()
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    },;

    abstract fun createDialog(
        context: Context,
        view: View,
        clickListener: DialogInterface.OnClickListener
    ): AlertDialog

    /**
     * Injected lazily, so Koin resolves it only when Backup first reads the path.
     */
    val uninstallStringHelper: UninstallStringHelper by inject()
}
