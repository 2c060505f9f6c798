/*
 * Builds the folder-rename dialog around an existing name-field binding. Done passes the field's
 * current text to the caller's callback, Cancel only closes the dialog, and every dismissal calls
 * the dismiss callback.
 */
package com.samsung.knox.securefolder.launcher.home.view

import androidx.appcompat.app.AlertDialog
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.EditFolderNameBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditFolderNameDialogFactory(private val editFolderNameBinding: EditFolderNameBinding) :
    KoinComponent {

    private val coroutineScope: CoroutineScope by inject()

    fun createEditFolderNameDialog(
        onClickListener: (String) -> Unit,
        onDismissListener: () -> Unit
    ): AlertDialog {

        with(AlertDialog.Builder(editFolderNameBinding.root.context)) {
            setTitle(R.string.edit_folder_name)
            setView(editFolderNameBinding.root)
            setPositiveButton(R.string.done) { _, _ ->
                onClickListener.invoke(editFolderNameBinding.folderName.text.toString())
            }
            setNegativeButton(R.string.cancel) { _, _ -> }
            setOnDismissListener { onDismissListener.invoke() }

            val dialog = create()
            // Done is disabled each time the dialog shows. The keyboard request runs on the main
            // dispatcher after a 100 ms delay, so it comes after this listener has returned and
            // the dialog is on screen.
            dialog.setOnShowListener {
                // Bring up the keyboard shortly after the dialog appears
                coroutineScope.launch(Dispatchers.Main) {
                    delay(100)
                    editFolderNameBinding.folderName.showInputMethod()
                }
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            }

            return dialog
        }

    }
}
