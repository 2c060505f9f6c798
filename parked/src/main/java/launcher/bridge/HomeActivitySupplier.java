/*
 * Takes no argument and returns a value computed from the stored HomeActivityBase by one of four
 * static helpers. Index 0 inflates the activity binding, 1 finds the recycler view, 2 reads the
 * app bar state flag, and any other index resolves the app bar state.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeActivityBase;

import ue.a_2;

public final class HomeActivitySupplier implements a_2 {
    public final int index;
    public final HomeActivityBase base;

    public HomeActivitySupplier(HomeActivityBase homeActivityBase, int index) {
        this.index = index;
        this.base = homeActivityBase;
    }

    @Override // ue.a_2
    public final Object invoke() {
        // The local's name fits only the default branch. Every branch assigns it and returns at
        // once.
        Object resolveAppBarState;
        int index = this.index;
        HomeActivityBase homeActivityBase = this.base;
        switch (index) {
            case 0:
                resolveAppBarState = HomeActivityBase.inflateActivityBinding(homeActivityBase);
                return resolveAppBarState;
            case 1:
                resolveAppBarState = HomeActivityBase.findRecyclerView(homeActivityBase);
                return resolveAppBarState;
            case 2:
                resolveAppBarState = HomeActivityBase.readAppBarStateFlag(homeActivityBase);
                return resolveAppBarState;
            default:
                resolveAppBarState = HomeActivityBase.resolveAppBarState(homeActivityBase);
                return resolveAppBarState;
        }
    }
}
