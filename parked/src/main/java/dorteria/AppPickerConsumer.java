package dorteria;

import android.content.Intent;

import b.r_2;

import com.samsung.knox.securefolder.launcher.addapps.view.AppPickerActivity;

import java.util.List;

public final class AppPickerConsumer implements ue.b_2 {
    public final int classId;
    public final AppPickerActivity activity;

    public AppPickerConsumer(AppPickerActivity appPickerActivity, int i) {
        this.classId = i;
        this.activity = appPickerActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return AppPickerActivity.onFinishRequested(this.activity, (Intent) obj);
            case 1:
                // The Boolean is unboxed here, so a null argument throws NullPointerException
                // before the handler runs.
                return AppPickerActivity.onSelectAllStateChanged(this.activity, ((Boolean) obj).booleanValue());
            case 2:
                return AppPickerActivity.onSelectAllCountChanged(this.activity, (String) obj);
            case 3:
                return AppPickerActivity.onAppPickerItemsChanged(this.activity, (List) obj);
            case 4:
                return AppPickerActivity.updateEmptyState(this.activity, (Integer) obj);
            case 5:
                return AppPickerActivity.onBackPressedCallback(this.activity, (r_2) obj);
            // Every id outside 0 to 5, negative ones included, lands here and needs an Intent.
            default:
                return AppPickerActivity.onSearchIntent(this.activity, (Intent) obj);
        }
    }
}
