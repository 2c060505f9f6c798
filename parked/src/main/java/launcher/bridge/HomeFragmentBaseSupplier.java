/*
 * Supplies a value from HomeFragmentBase without taking an argument. Index 0 runs the
 * recycler-layout-completed handler, and any other index returns what createOnBackPressedCallback
 * produces.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeFragmentBase;

import ue.a_2;

public final class HomeFragmentBaseSupplier implements a_2 {
    public final int index;
    public final HomeFragmentBase base;

    public HomeFragmentBaseSupplier(HomeFragmentBase homeFragmentBase, int index) {
        this.index = index;
        this.base = homeFragmentBase;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object handleRecyclerLayoutCompleted;
        int index = this.index;
        HomeFragmentBase homeFragmentBase = this.base;
        switch (index) {
            case 0:
                handleRecyclerLayoutCompleted = HomeFragmentBase.handleRecyclerLayoutCompleted(homeFragmentBase);
                return handleRecyclerLayoutCompleted;
            // Every index other than 0, negative ones included, reaches this branch, and its
            // result is returned as is.
            default:
                handleRecyclerLayoutCompleted = HomeFragmentBase.createOnBackPressedCallback(homeFragmentBase);
                return handleRecyclerLayoutCompleted;
        }
    }
}
