/*
 * Forwards one argument to a HomeFragment static handler picked by the stored index. Index 0
 * handles a dismiss-tip event carrying an o_2, and any other index handles a tip intent event
 * carrying an h_2.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeFragment;

import ge.h_2;
import ge.o_2;
import ue.b_2;

public final class HomeFragmentFunction implements b_2 {
    public final int index;
    public final HomeFragment fragment;

    public HomeFragmentFunction(HomeFragment homeFragment, int index) {
        this.index = index;
        this.fragment = homeFragment;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        Object onDismissTipEvent;
        int index = this.index;
        HomeFragment homeFragment = this.fragment;
        // An argument of the wrong type throws ClassCastException at the cast in the chosen
        // branch.
        switch (index) {
            case 0:
                onDismissTipEvent = HomeFragment.onDismissTipEvent(homeFragment, (o_2) obj);
                return onDismissTipEvent;
            default:
                return HomeFragment.onTipIntentEvent(homeFragment, (h_2) obj);
        }
    }
}
