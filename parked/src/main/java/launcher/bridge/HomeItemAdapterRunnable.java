/*
 * Runnable that notifies a HomeItemAdapter through HomeFragmentBase helpers: index 0 reports a
 * change, and any other index reports a removal.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeFragmentBase;
import com.samsung.knox.securefolder.launcher.home.view.HomeItemAdapter;

public final class HomeItemAdapterRunnable implements Runnable {
    public final int index;
    public final HomeItemAdapter adapter;

    /**
     * Both fields are final, so running the same instance twice sends the same notification to the
     * same adapter twice.
     */
    public HomeItemAdapterRunnable(HomeItemAdapter homeItemAdapter, int index) {
        this.index = index;
        this.adapter = homeItemAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        HomeItemAdapter homeItemAdapter = this.adapter;
        switch (index) {
            case 0:
                HomeFragmentBase.notifyAdapterChanged(homeItemAdapter);
                return;
            default:
                HomeFragmentBase.notifyAdapterRemoved(homeItemAdapter);
                return;
        }
    }
}
