package dorteria;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.knox.securefolder.launcher.addapps.view.AppPickerActivity;
import com.samsung.knox.securefolder.launcher.home.view.HomeActivityBase;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity;
import com.samsung.knox.securefolder.provisioning.view.ScrollViewNextExtKt;

import app.floating.u_2;

import solmero.ContinueButtonState;

public final class AppBarOffsetListener implements o4.d_2 {
    public final int classId;
    /**
     * Its runtime type must match the classId branch; a mismatch throws ClassCastException when an
     * offset arrives, not at construction.
     */
    public final Object target;

    public AppBarOffsetListener(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override // o4.d_2
    public final void a(AppBarLayout appBarLayout, int i) {
        switch (this.classId) {
            case 0:
                AppPickerActivity.onAppBarOffsetChanged((AppPickerActivity) this.target, appBarLayout, i);
                return;
            case 1:
                ScrollViewNextExtKt.onAppBarOffsetChanged((ContinueButtonState) this.target, appBarLayout, i);
                return;
            case 2:
                u_2 offsetTarget = (u_2) this.target;
                // Only forward the offset when it is zero or has changed
                if (i == 0 || offsetTarget.O != i) {
                    // The offset is stored before k runs, so of two equal nonzero offsets in a row
                    // (say 40 then 40) only the first reaches k, while 0 gets through every time.
                    offsetTarget.O = i;
                    offsetTarget.k(appBarLayout, i);
                    return;
                }
                return;
            case 3:
                LockTypePreferenceActivity.onExpandedIconOffsetChanged((LockTypePreferenceActivity) this.target, appBarLayout, i);
                return;
            default:
                HomeActivityBase.onAppBarOffsetChangedCallback((HomeActivityBase) this.target, appBarLayout, i);
                return;
        }
    }
}
