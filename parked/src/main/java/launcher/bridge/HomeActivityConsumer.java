/*
 * Receives a result through b(Object), casts it to a_2 and hands it to one of two HomeActivityBase
 * handlers: index 0 for the open-folder result, any other index for the customize result.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeActivityBase;

import d.a_2;
import d.b_2;
import g5.q_2;

public final class HomeActivityConsumer implements b_2, q_2 {
    public final int index;
    public final HomeActivityBase base;

    public HomeActivityConsumer(HomeActivityBase homeActivityBase, int index) {
        this.index = index;
        this.base = homeActivityBase;
    }

    @Override
    public void b(Object obj) {
        int index = this.index;
        HomeActivityBase homeActivityBase = this.base;
        // The cast runs before the switch, so an argument that is not an a_2 throws
        // ClassCastException whatever the index is.
        a_2 preferenceChangeEvent = (a_2) obj;
        switch (index) {
            case 0:
                HomeActivityBase.onOpenFolderActivityResult(homeActivityBase, preferenceChangeEvent);
                return;
            default:
                HomeActivityBase.onCustomizeActivityResult(homeActivityBase, preferenceChangeEvent);
                return;
        }
    }
}
