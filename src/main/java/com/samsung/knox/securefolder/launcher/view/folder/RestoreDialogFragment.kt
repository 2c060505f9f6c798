/*
 * Shows a dialog about existing backup data with Restore, Ignore and Delete buttons. Each button
 * forwards to one matching MainViewModel call, and the dialog then navigates up. The view model is
 * scoped to the hosting activity, so the backup state it changes is shared with the other screens
 * of that activity.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

class RestoreDialogFragment: DialogFragment(), DialogInterface.OnClickListener {
	/**
	 * This is only touched from click handling, when the fragment is attached, so
	 * `requireActivity()` does not throw there.
	 */
	private val mainViewModel: MainViewModel by lazy {
		ViewModelProvider(requireActivity() as ViewModelStoreOwner,
			ViewModelFactory()
		).get(MainViewModel::class.java)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return AlertDialog.Builder(requireContext()).apply {
			setTitle(R.string.backup_and_restore)
			setPositiveButton("Restore", this@RestoreDialogFragment)
			setNeutralButton("Ignore", this@RestoreDialogFragment)
			setNegativeButton("Delete", this@RestoreDialogFragment)
			setView(LayoutInflater.from(activity).inflate(R.layout.launcher_restore_dialog, null).also {
				it.findViewById<AppCompatTextView>(R.id.restore_dialog_message).text = "There is backup data. Do you want to restore them?"
			})
		}.create()
	}

	/**
	 * Any `which` other than the positive or neutral button, including the negative button,
	 * deletes the backup items.
	 */
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (which) {
			DialogInterface.BUTTON_POSITIVE -> {
				restore()
			}
			DialogInterface.BUTTON_NEUTRAL -> {
				ignore()
			}
			else -> {
				deleteBackupItems()
			}
		}
		// Runs after every choice, closing this dialog destination. This assumes the fragment was
		// shown through the Navigation component.
		findNavController().navigateUp()
	}

	private fun deleteBackupItems() {
		mainViewModel.deleteBackupItems()
	}

	private fun ignore() {
		mainViewModel.ignoreBackupItems()
	}

	private fun restore() {
		mainViewModel.restoreBackupItems()
	}
}
