package solmero;

import com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity;

import ge.o_2;

public final class TileDialogConsumer implements ue.b_2 {
    public final int classId;
    public final CustomTileDialogActivity activity;

    public TileDialogConsumer(CustomTileDialogActivity customTileDialogActivity, int i) {
        this.classId = i;
        this.activity = customTileDialogActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return CustomTileDialogActivity.onShowDialogEvent(this.activity, (o_2) obj);
            case 1:
                return CustomTileDialogActivity.onDismissDialogEvent(this.activity, (o_2) obj);
            case 2:
                return CustomTileDialogActivity.onFinishActivityEvent(this.activity, (o_2) obj);
            case 3:
                return CustomTileDialogActivity.onStartHomeActivityEvent(this.activity, (o_2) obj);
            case 4:
                return CustomTileDialogActivity.onSwitcherRequested(this.activity, (o_2) obj);
            default:
                // The Integer is unboxed here, so a null argument throws NullPointerException.
                // Every id from 5 up, and every negative id, lands here.
                return CustomTileDialogActivity.startHomeActivityAsUser(this.activity, ((Integer) obj).intValue());
        }
    }
}
