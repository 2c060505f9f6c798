/*
 * Builds the two AlertDialogs of the uninstall flow, with each enum entry supplying its own
 * createDialog. Each entry gets an AlertDialog.Builder from Koin, created with the caller's
 * context. It attaches the caller's view and gives one click listener to both buttons, so that
 * listener must tell the buttons apart by its which argument. Confirm can be cancelled with back,
 * while Backup cannot be cancelled at all.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.samsung.knox.securefolder.settings.R
import androidx.appcompat.app.AlertDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

enum class UninstallDialogType : KoinComponent {
    Confirm {
        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): AlertDialog {
            val builder = get<AlertDialog.Builder> { parametersOf(context) }.apply {
                setView(view)

                setTitle(R.string.uninstall_secure_folder)

                setCancelable(true)
                setPositiveButton(R.string.settings_uninstall, clickListener)
                setNegativeButton(android.R.string.cancel, clickListener)
            }
            return builder.create()
        }
    },

    Backup {

        // Read from the UninstallStringHelper in Koin on every access, so the message reflects the
        // current locale's resources each time a dialog is built.
        private val secureFolderBackupPath: String
            get() = get<UninstallStringHelper>()
                .secureFolderBackupPath

        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): AlertDialog {
            val builder = get<AlertDialog.Builder> { parametersOf(context) }.apply {
                // Detach the view from a previous parent before reusing it
                view.parent?.let { (it as ViewGroup).removeView(view) }
                setView(view)

                setMessage(secureFolderBackupPath)

                // Together with setCanceledOnTouchOutside below, this leaves the two buttons as
                // the only way to close the dialog.
                setCancelable(false)

                setNegativeButton(android.R.string.cancel, clickListener)
                setPositiveButton(R.string.hide, clickListener)
            }
            return builder.create().also {
                // Applied to the built dialog, so it comes after create.
                it.setCanceledOnTouchOutside(false)
            }
        }
    };

    /**
     * Every entry must override this, and each call returns a newly created dialog.
     */
    abstract fun createDialog(
        context: Context,
        view: View,
        clickListener: DialogInterface.OnClickListener
    ): AlertDialog
}
