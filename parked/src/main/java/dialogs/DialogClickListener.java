/*
 * Routes a dialog button click to one of three static handlers, chosen by an int fixed at
 * construction. The dialog and the clicked button code are passed through unchanged.
 */
package dialogs;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.backupandrestore.cloud.widget.BackupErrorDialog;
import com.samsung.knox.securefolder.launcher.home.view.EditFolderNameDialogFactory;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener
{

	public final int kind;

	public DialogClickListener(final int kind)
	{
		super();
		this.kind = kind;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// Kinds 0 and 1 are exact matches. Every other value, not only 2, runs
		// EditFolderNameDialogFactory.onCancelClick.
		switch(this.kind)
		{
			case 0: BackupErrorDialog      .onDialogButtonClicked       (dialog, which); break;
			case 1: LockTypePreferenceFragment.onDoNotForgetLockDialogClick(dialog, which); break;
			default: EditFolderNameDialogFactory.onCancelClick           (dialog, which); break;
		}
	}
}
