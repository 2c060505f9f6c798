/*
 * Takes an Integer and calls a LauncherRecyclerView static helper with it. Index 0 asks whether
 * the view can scroll vertically in the given direction, and any other index smooth-scrolls the
 * view by the given amount.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.LauncherRecyclerView;

import ue.b_2;

public final class LauncherRecyclerViewFunction implements b_2 {
    public final int index;
    public final LauncherRecyclerView view;

    public LauncherRecyclerViewFunction(LauncherRecyclerView launcherRecyclerView, int index) {
        this.index = index;
        this.view = launcherRecyclerView;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        Object canScrollVerticalDirection;
        int index = this.index;
        LauncherRecyclerView launcherRecyclerView = this.view;
        switch (index) {
            case 0:
                // This branch unboxes the Integer, so null throws NullPointerException here. The
                // default branch instead passes the Integer object through without unboxing it.
                canScrollVerticalDirection = LauncherRecyclerView.canScrollVerticalDirection(launcherRecyclerView, ((Integer) obj).intValue());
                return canScrollVerticalDirection;
            default:
                return LauncherRecyclerView.smoothScrollByAmount(launcherRecyclerView, (Integer) obj);
        }
    }
}
