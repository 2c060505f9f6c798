package solmero;

import com.samsung.knox.securefolder.provisioning.view.PermissionsActivity;

public final class PermissionsSupplier implements ue.a_2 {
    public final int classId;
    public final PermissionsActivity activity;

    public PermissionsSupplier(PermissionsActivity permissionsActivity, int i) {
        this.classId = i;
        this.activity = permissionsActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Whatever the helper returns is passed back with no boxing or caching here. Ids outside 0
        // to 4 all inflate the content binding.
        switch (this.classId) {
            case 0:
                return PermissionsActivity.collapseAppBar(this.activity);
            case 1:
                return PermissionsActivity.isAppBarCollapsed(this.activity);
            case 2:
                return PermissionsActivity.inflateActivityBinding(this.activity);
            case 3:
                return PermissionsActivity.resolveScrollView(this.activity);
            case 4:
                return PermissionsActivity.resolveBackgroundColor(this.activity);
            default:
                return PermissionsActivity.inflateContentBinding(this.activity);
        }
    }
}
