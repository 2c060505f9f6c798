package solmero;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.provisioning.view.CustomTileDialog;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int classId;
    public final CustomTileDialog dialog;
    public final DialogInterface.OnClickListener listener;

    /**
     * Arguments arrive as listener, dialog, id, in a different order from the fields they fill.
     * Nothing here checks them for null.
     */
    public DialogCancelListener(DialogInterface.OnClickListener onClickListener, CustomTileDialog customTileDialog, int i) {
        this.classId = i;
        this.listener = onClickListener;
        this.dialog = customTileDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Id 0 uses the hide-dialog notifier and any other id the show-dialog one, so both flows
        // share this class.
        switch (this.classId) {
            case 0:
                CustomTileDialog.notifyHideDialogCancel(this.listener, this.dialog, dialogInterface);
                return;
            default:
                CustomTileDialog.notifyShowDialogCancel(this.listener, this.dialog, dialogInterface);
                return;
        }
    }
}
