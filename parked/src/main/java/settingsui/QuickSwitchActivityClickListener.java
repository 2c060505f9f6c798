/*
 * Sends a view click to one of two QuickSwitchActivity handlers, passing the clicked view on.
 */
package settingsui;

import android.view.View;

import com.samsung.knox.securefolder.settings.view.activity.QuickSwitchActivity;

public final class QuickSwitchActivityClickListener implements View.OnClickListener {

    public final int id;

    public final QuickSwitchActivity quickSwitchActivity;

    public QuickSwitchActivityClickListener(QuickSwitchActivity quickSwitchActivity, int id) {
        this.id = id;
        this.quickSwitchActivity = quickSwitchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.id;
        QuickSwitchActivity quickSwitchActivity = this.quickSwitchActivity;
        // Id 0 runs onSideSettingsClick. Nothing validates the id, so a value such as 5 or -1
        // behaves exactly like 1 and runs onNavigationClick.
        switch (id) {
            case 0:
                QuickSwitchActivity.onSideSettingsClick$lambda$6(quickSwitchActivity, view);
                return;
            default:
                QuickSwitchActivity.onNavigationClick$lambda$7(quickSwitchActivity, view);
                return;
        }
    }
}
