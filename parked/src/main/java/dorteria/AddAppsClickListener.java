package dorteria;

import android.view.View;

import com.samsung.knox.securefolder.launcher.addapps.view.StoreViewHolder;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel;

public final class AddAppsClickListener implements View.OnClickListener {
    public final int classId;
    public final AddAppsViewModel model;

    public AddAppsClickListener(AddAppsViewModel addAppsViewModel, int i) {
        this.classId = i;
        this.model = addAppsViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 picks the Play Store handler; any other id, such as 1, goes to the Galaxy Store
        // one.
        switch (this.classId) {
            case 0:
                StoreViewHolder.onPlayStoreClick(this.model, view);
                return;
            default:
                StoreViewHolder.onGalaxyStoreClick(this.model, view);
                return;
        }
    }
}
