/*
 * Forwards a dialog button click to one of three AddFilesFragment handlers, chosen by the id fixed
 * when the listener was built, and passes the dialog and the clicked button index on unchanged.
 */
package dorvalor;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesFragment;

public final class AddFilesDialogClickListener implements DialogInterface.OnClickListener {

    public final int id;

    public final AddFilesFragment addFilesFragment;

    public AddFilesDialogClickListener(AddFilesFragment addFilesFragment, int id) {
        this.id = id;
        this.addFilesFragment = addFilesFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int id = this.id;
        AddFilesFragment addFilesFragment = this.addFilesFragment;
        // Ids 0 and 1 select the move and copy handlers. Every other id, including negative ones,
        // falls through to the cancel handler.
        switch (id) {
            case 0:
                AddFilesFragment.onMoveButtonClicked$lambda$0(addFilesFragment, dialogInterface, which);
                return;
            case 1:
                AddFilesFragment.onCopyButtonClicked$lambda$1(addFilesFragment, dialogInterface, which);
                return;
            default:
                AddFilesFragment.onCancelButtonClicked$lambda$3(addFilesFragment, dialogInterface, which);
                return;
        }
    }
}
