/*
 * Passes one argument to one of eight HomeActivityBase static callbacks chosen by the index fixed
 * at construction, and returns whatever that callback returns. Indexes 0 to 6 map in order to the
 * app-bar collapse, select-mode toggle, selection title, select-all state, selection menu state,
 * bottom bar visibility and action bar title callbacks. Every other index handles an open-folder
 * intent pair.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.common.coroutine.Resource;
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState;
import com.samsung.knox.securefolder.launcher.home.view.HomeActivityBase;

import ge.h_2;
import ge.o_2;
import ue.b_2;

public final class HomeActivityFunction implements b_2 {
    public final int index;
    public final HomeActivityBase base;

    public HomeActivityFunction(HomeActivityBase homeActivityBase, int index) {
        this.index = index;
        this.base = homeActivityBase;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        Object collapseAppBarCallback;
        Object onSelectModeToggled;
        Object onSelectionTitleChanged;
        Object onSelectAllCheckedChanged;
        Object onSelectionMenuStateChanged;
        Object onBottomBarVisibilityChanged;
        Object onActionBarTitleResource;
        Object unit;
        // Index is final, so each instance always feeds the same callback for its whole lifetime.
        int index = this.index;
        HomeActivityBase homeActivityBase = this.base;
        switch (index) {
            case 0:
                collapseAppBarCallback = HomeActivityBase.collapseAppBarCallback(homeActivityBase, (o_2) obj);
                return collapseAppBarCallback;
            case 1:
                onSelectModeToggled = HomeActivityBase.onSelectModeToggled(homeActivityBase, (Boolean) obj);
                return onSelectModeToggled;
            case 2:
                onSelectionTitleChanged = HomeActivityBase.onSelectionTitleChanged(homeActivityBase, (Resource) obj);
                return onSelectionTitleChanged;
            case 3:
                // Case 3 unboxes the Boolean, so a null argument throws NullPointerException.
                // Cases 1 and 5 instead pass the Boolean object through, which lets null reach
                // their callbacks.
                onSelectAllCheckedChanged = HomeActivityBase.onSelectAllCheckedChanged(homeActivityBase, ((Boolean) obj).booleanValue());
                return onSelectAllCheckedChanged;
            case 4:
                onSelectionMenuStateChanged = HomeActivityBase.onSelectionMenuStateChanged(homeActivityBase, (SelectionMenuState) obj);
                return onSelectionMenuStateChanged;
            case 5:
                onBottomBarVisibilityChanged = HomeActivityBase.onBottomBarVisibilityChanged(homeActivityBase, (Boolean) obj);
                return onBottomBarVisibilityChanged;
            case 6:
                onActionBarTitleResource = HomeActivityBase.onActionBarTitleResource(homeActivityBase, (Resource) obj);
                return onActionBarTitleResource;
            // Any index outside 0 to 6, negative values included, lands here and expects an h_2.
            default:
                unit = HomeActivityBase.onOpenFolderIntentPair(homeActivityBase, (h_2) obj);
                return unit;
        }
    }
}
