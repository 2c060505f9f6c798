package dorteria;

import com.samsung.knox.securefolder.launcher.addapps.view.AppPickerActivity;

public final class AppPickerSupplier implements ue.a_2 {
    public final int classId;
    public final AppPickerActivity activity;

    public AppPickerSupplier(AppPickerActivity appPickerActivity, int i) {
        this.classId = i;
        this.activity = appPickerActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Nothing is cached in this class, so each invoke calls the helper again. Ids above 3 or
        // below 0 all return the search menu item.
        switch (this.classId) {
            case 0:
                return AppPickerActivity.inflateActivityBinding(this.activity);
            case 1:
                return AppPickerActivity.findAppPickerStateView(this.activity);
            case 2:
                return AppPickerActivity.findSearchView(this.activity);
            case 3:
                return AppPickerActivity.findAppPickerSelectLayout(this.activity);
            default:
                return AppPickerActivity.findSearchMenuItem(this.activity);
        }
    }
}
