package solmero;

import com.samsung.knox.securefolder.provisioning.view.PermissionsActivity;

import ge.o_2;

import java.util.List;

public final class PermissionsConsumer implements ue.b_2 {
    public final int classId;
    public final PermissionsActivity activity;

    public PermissionsConsumer(PermissionsActivity permissionsActivity, int i) {
        this.classId = i;
        this.activity = permissionsActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return PermissionsActivity.onResultFinish(this.activity, (o_2) obj);
            case 1:
                return PermissionsActivity.submitPermissions(this.activity, (List) obj);
            // Every id other than 0 and 1 expects a String; any other argument type throws
            // ClassCastException.
            default:
                return PermissionsActivity.showTitle(this.activity, (String) obj);
        }
    }
}
