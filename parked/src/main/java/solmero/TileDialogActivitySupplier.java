package solmero;

import com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity;

public final class TileDialogActivitySupplier implements ue.a_2 {
    public final int classId;
    public final CustomTileDialogActivity activity;

    public TileDialogActivitySupplier(CustomTileDialogActivity customTileDialogActivity, int i) {
        this.classId = i;
        this.activity = customTileDialogActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Only id 0 computes the hide state; every other id, negative ones included, builds the
        // dialog.
        if (this.classId != 0) {
            return CustomTileDialogActivity.createQsTileDialog(this.activity);
        }
        return CustomTileDialogActivity.computeHideState(this.activity);
    }
}
