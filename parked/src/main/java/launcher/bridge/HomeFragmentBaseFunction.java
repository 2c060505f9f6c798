/*
 * Routes one argument to one of fourteen HomeFragmentBase static handlers, chosen by the index
 * fixed at construction, and returns the handler's result. Indexes 0 to 12 cover, in order: menu
 * invalidation, uninstall intents, dropping items, releasing items, resetting the drag item, the
 * back-pressed callback, item list updates, a moving item, a remove list, selected translation,
 * intent pairs, the add-apps dialog and finishing. Any other index handles the no-apps-visible
 * flag.
 */
package launcher.bridge;

import b.r_2;

import com.samsung.knox.securefolder.launcher.home.constant.MovingItemInfo;
import com.samsung.knox.securefolder.launcher.home.view.HomeFragmentBase;

import ge.h_2;
import ge.o_2;
import java.util.List;
import ue.b_2;

public final class HomeFragmentBaseFunction implements b_2 {
    public final int index;
    public final HomeFragmentBase base;

    public HomeFragmentBaseFunction(HomeFragmentBase homeFragmentBase, int index) {
        this.index = index;
        this.base = homeFragmentBase;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        Object handleInvalidateMenu;
        Object handleUninstallIntent;
        Object handleDropItems;
        Object handleReleaseItems;
        Object handleResetDragItem;
        Object handleBackPressedCallback;
        Object handleItemListUpdate;
        Object handleMovingItem;
        Object handleRemoveList;
        Object handleSelectedTranslation;
        Object handleIntentPair;
        Object handleAddAppsDialog;
        Object handleFinish;
        Object handleNoAppsVisible;
        // Index is final, so each instance stays bound to one handler for as long as it exists.
        int index = this.index;
        HomeFragmentBase homeFragmentBase = this.base;
        // No case unboxes its argument: Boolean values are passed on as objects, so null reaches
        // the handler instead of failing here. Any other type mismatch throws ClassCastException
        // at the cast.
        switch (index) {
            case 0:
                handleInvalidateMenu = HomeFragmentBase.handleInvalidateMenu(homeFragmentBase, (Boolean) obj);
                return handleInvalidateMenu;
            case 1:
                handleUninstallIntent = HomeFragmentBase.handleUninstallIntent(homeFragmentBase, (h_2) obj);
                return handleUninstallIntent;
            // Cases 2, 3 and 8 all cast to a raw List, so the cast checks only that the argument
            // is a List, never its element type.
            case 2:
                handleDropItems = HomeFragmentBase.handleDropItems(homeFragmentBase, (List) obj);
                return handleDropItems;
            case 3:
                handleReleaseItems = HomeFragmentBase.handleReleaseItems(homeFragmentBase, (List) obj);
                return handleReleaseItems;
            case 4:
                handleResetDragItem = HomeFragmentBase.handleResetDragItem(homeFragmentBase, (o_2) obj);
                return handleResetDragItem;
            case 5:
                handleBackPressedCallback = HomeFragmentBase.handleBackPressedCallback(homeFragmentBase, (r_2) obj);
                return handleBackPressedCallback;
            case 6:
                handleItemListUpdate = HomeFragmentBase.handleItemListUpdate(homeFragmentBase, (h_2) obj);
                return handleItemListUpdate;
            case 7:
                handleMovingItem = HomeFragmentBase.handleMovingItem(homeFragmentBase, (MovingItemInfo) obj);
                return handleMovingItem;
            case 8:
                handleRemoveList = HomeFragmentBase.handleRemoveList(homeFragmentBase, (List) obj);
                return handleRemoveList;
            case 9:
                handleSelectedTranslation = HomeFragmentBase.handleSelectedTranslation(homeFragmentBase, (h_2) obj);
                return handleSelectedTranslation;
            case 10:
                handleIntentPair = HomeFragmentBase.handleIntentPair(homeFragmentBase, (h_2) obj);
                return handleIntentPair;
            case 11:
                handleAddAppsDialog = HomeFragmentBase.handleAddAppsDialog(homeFragmentBase, (o_2) obj);
                return handleAddAppsDialog;
            case 12:
                handleFinish = HomeFragmentBase.handleFinish(homeFragmentBase, (Boolean) obj);
                return handleFinish;
            // Every index above 12 or below 0 falls through to this branch.
            default:
                handleNoAppsVisible = HomeFragmentBase.handleNoAppsVisible(homeFragmentBase, (Boolean) obj);
                return handleNoAppsVisible;
        }
    }
}
