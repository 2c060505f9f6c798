package dorteria;

import android.content.Intent;

import com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity;

public final class AddAppsConsumer implements ue.b_2 {
    public final int classId;
    public final AddAppsActivity activity;

    public AddAppsConsumer(AddAppsActivity addAppsActivity, int i) {
        this.classId = i;
        this.activity = addAppsActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        // Case 0 expects an Intent and every other id an Integer; an argument of the wrong type
        // fails with ClassCastException.
        switch (this.classId) {
            case 0:
                return AddAppsActivity.handleLaunchAppStore(this.activity, (Intent) obj);
            default:
                return AddAppsActivity.handleCountChanged(this.activity, (Integer) obj);
        }
    }
}
