package dorteria;

import com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity;

public final class AddAppsSupplier implements ue.a_2 {
    public final int classId;
    public final AddAppsActivity activity;

    public AddAppsSupplier(AddAppsActivity addAppsActivity, int i) {
        this.classId = i;
        this.activity = addAppsActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Ids 0 and 1 are matched exactly; any other value, not just 2, yields the state-changed
        // listener.
        switch (this.classId) {
            case 0:
                return AddAppsActivity.resolveTitle(this.activity);
            case 1:
                return AddAppsActivity.createViewModelParameters(this.activity);
            default:
                return AddAppsActivity.createStateChangedListener(this.activity);
        }
    }
}
