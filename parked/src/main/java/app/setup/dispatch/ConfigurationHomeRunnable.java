/*
 * Packs the arguments of one of two static calls into a Runnable so that the call can run later.
 * Each constructor fixes caseIndex and fills the untyped first and second slots with its own
 * object types. run() casts those slots back according to caseIndex, so it relies on the
 * constructor pairing. The fields are final, so an instance repeats the same call each time it
 * runs.
 */
package app.setup.dispatch;

import android.content.res.Configuration;

import com.samsung.knox.securefolder.launcher.home.view.HomeFragmentBase;
import com.samsung.knox.securefolder.launcher.home.view.HomeItemAdapter;
import com.samsung.knox.securefolder.launcher.home.view.LauncherRecyclerView;
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity;

public final class ConfigurationHomeRunnable implements Runnable {

    /**
     * Set to 0 by the configuration constructor and to 1 by the recycler view constructor; run()
     * treats every value other than 0 as the recycler view case.
     */
    public final int caseIndex;
    public final Object first;
    /**
     * Holds online for case 0 and isEnableAddItem for case 1, and is passed through unchanged.
     */
    public final boolean flag;
    public final Object second;

    public ConfigurationHomeRunnable(Configuration newConfig, boolean online, LockTypePreferenceActivity activity) {
        this.caseIndex = 0;
        this.first = newConfig;
        this.flag = online;
        this.second = activity;
    }

    public ConfigurationHomeRunnable(boolean isEnableAddItem, LauncherRecyclerView recyclerView, HomeItemAdapter adapter) {
        this.caseIndex = 1;
        this.flag = isEnableAddItem;
        this.first = recyclerView;
        this.second = adapter;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                Configuration newConfig = (Configuration) first;
                LockTypePreferenceActivity activity = (LockTypePreferenceActivity) second;
                LockTypePreferenceActivity.handleConfigurationChange(newConfig, flag, activity);
                return;
            }
            default: {
                LauncherRecyclerView recyclerView = (LauncherRecyclerView) first;
                HomeItemAdapter adapter = (HomeItemAdapter) second;
                HomeFragmentBase.refreshItemViews(flag, recyclerView, adapter);
                return;
            }
        }
    }
}
