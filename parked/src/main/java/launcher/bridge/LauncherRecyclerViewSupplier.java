/*
 * Returns a value from a LauncherRecyclerView without taking an argument. Index 0 resolves the
 * layout view model, 1 resolves the launcher state view model, and any other index checks whether
 * the view is fully visible.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.LauncherRecyclerView;

import ue.a_2;

public final class LauncherRecyclerViewSupplier implements a_2 {
    public final int index;
    public final LauncherRecyclerView view;

    public LauncherRecyclerViewSupplier(LauncherRecyclerView launcherRecyclerView, int index) {
        this.index = index;
        this.view = launcherRecyclerView;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // Despite its name, the local holds whichever branch's result is returned, not only the
        // visibility check.
        Object checkVisibleFully;
        int index = this.index;
        LauncherRecyclerView launcherRecyclerView = this.view;
        switch (index) {
            case 0:
                checkVisibleFully = LauncherRecyclerView.resolveLayoutViewModel(launcherRecyclerView);
                return checkVisibleFully;
            case 1:
                checkVisibleFully = LauncherRecyclerView.resolveLauncherStateViewModel(launcherRecyclerView);
                return checkVisibleFully;
            default:
                checkVisibleFully = LauncherRecyclerView.checkVisibleFully(launcherRecyclerView);
                return checkVisibleFully;
        }
    }
}
