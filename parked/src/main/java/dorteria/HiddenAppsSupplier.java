package dorteria;

import com.samsung.knox.securefolder.launcher.addapps.view.HiddenAppsActivity;

public final class HiddenAppsSupplier implements ue.a_2 {
    public final int classId;
    public final HiddenAppsActivity activity;

    public HiddenAppsSupplier(HiddenAppsActivity hiddenAppsActivity, int i) {
        this.classId = i;
        this.activity = hiddenAppsActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Only 0 yields the parameters; every other id returns the listener.
        switch (this.classId) {
            case 0:
                return HiddenAppsActivity.createViewModelParameters(this.activity);
            default:
                return HiddenAppsActivity.createStateChangedListener(this.activity);
        }
    }
}
