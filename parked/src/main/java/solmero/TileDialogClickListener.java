package solmero;

import android.content.DialogInterface;

import com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity;

public final class TileDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final CustomTileDialogActivity activity;

    public TileDialogClickListener(CustomTileDialogActivity customTileDialogActivity, int i) {
        this.classId = i;
        this.activity = customTileDialogActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The choice rests on classId, not on the button index i. Id 0 always runs the positive
        // handler and any other id the negative one, whatever button was pressed.
        if (this.classId != 0) {
            CustomTileDialogActivity.onNegativeButtonClick(this.activity, dialogInterface, i);
        } else {
            CustomTileDialogActivity.onPositiveButtonClick(this.activity, dialogInterface, i);
        }
    }
}
