/*
 * Connects the three folder option buttons (add apps, disable/uninstall and hide) to the hosting
 * activity and keeps their state in step with folder events. The constructor subscribes to the
 * SubscriptionManager and the folder lifecycle. setup then looks up the views and attaches
 * listeners; it must run before drag events arrive, because the drag handlers use the buttons
 * without null checks. notifySubscription routes each event to a handler that dims buttons during
 * a drag, swaps between the button row and the add/disable background, or enables and relabels
 * buttons from a MultiSelectState. Button clicks go back to the activity as BaseController.notify
 * calls.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityContext;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.DragSubscriber;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.MultiSelectState;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.MultiSelectSubscriber;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DoubleTapReject;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.SubscriptionManager;

import javax.inject.Inject;

@FolderScope
public class OptionViewController implements
        DragSubscriber, MultiSelectSubscriber, FolderLifecycleObserver {
    private static final String TAG = "[Folder]." + OptionViewController.class.getSimpleName();

    private OptionView mBtnSfAddApps;
    private OptionView mDisableUninstallBtn;
    private OptionView mHideAppBtn;
    private LinearLayout mFolderIconButtonView;

    private ViewGroup mAddDisableBg;

    private Activity mActivity;
    private BaseController mBaseController;
    private SubscriptionManager mSubscriptionManager;

    @Inject
    public OptionViewController(
            @ActivityContext Context context,
            SubscriptionManager subscriptionManager,
            FolderLifecycleOwner folderLifecycleOwner
    ) {
        // The injected context must be an Activity that also implements BaseController; otherwise
        // one of these casts throws ClassCastException.
        mActivity = (Activity) context;
        mBaseController = (BaseController) mActivity;
        mSubscriptionManager = subscriptionManager;

        // Subscribe to drag start/end, multi-select enter/exit and multi-select updates (2 | 4 | 8 | 16 | 32)
        mSubscriptionManager.registerSubscriber(62, this);
        folderLifecycleOwner.observeFolderLifecycle(this);
    }

    private void onDragStartEvent() {
        Log.d(TAG, "OptionViewController::onDragStartSubscribe: option");
        // true means dragging, which setButtonEnabledSetting inverts, so all three buttons are
        // dimmed and unfocusable until the drag end event passes false.
        setButtonEnabledSetting(true);
    }

    private void onDragEndEvent() {
        Log.d(TAG, "OptionViewController::onDragEndSubscribe: option");
        setButtonEnabledSetting(false);
    }

    private void onEnterMultiSelectSubscribe() {
        // Passing false hides the button row and shows the add/disable background; the exit
        // handler passes true to reverse this.
        updateViewsForEditMode(false);
    }

    private void onExitMultiSelectSubscribe() {
        updateViewsForEditMode(true);
    }

    private void onUpdate(MultiSelectState state) {
        // The hide button is enabled only when something selected is hidable; the
        // disable/uninstall button is enabled when anything can be disabled or uninstalled.
        setShortcutAndUninstallLayoutEnabled(state.isHasHidable(), state.isHasDisableable() || state.isHasUninstallable());
        setUninstallLayoutToUninstallOrDisable(state.getCurrentType());
    }

    public void setup() {
        // findViewById returns null when the activity's content view lacks an id, so setup expects
        // that content view to be set already.
        mBtnSfAddApps = mActivity.findViewById(R.id.folder_icon_button_addapps);
        mDisableUninstallBtn = mActivity.findViewById(R.id.disable_uninstall_btn);
        mHideAppBtn = mActivity.findViewById(R.id.edit_bar_hide_app_btn);

        mAddDisableBg = mActivity.findViewById(R.id.add_disable_parent_bg);
        mFolderIconButtonView = mActivity.findViewById(R.id.folder_icon_button_layout);

        setClickListeners();
        setLongClickListeners();
        setHoverListener();
    }

    private void setClickListeners() {
        // Each callback is wrapped in DoubleTapReject, and every notify call passes 1 along with
        // its TYPE code.
        mBtnSfAddApps.setOnClickListener(new DoubleTapReject().setCallback(() -> {
            mBaseController.notify(TYPE.ADD_APPS, 1);
            SALogging.getInstance().insertEventLog("200", "2001");
        }));
        mDisableUninstallBtn.setOnClickListener(new DoubleTapReject().setCallback(() ->
                mBaseController.notify(TYPE.DISABLE_UNINSTALL, 1)
        ));
        mHideAppBtn.setOnClickListener(new DoubleTapReject().setCallback(() ->
                mBaseController.notify(TYPE.HIDE, 1)
        ));
    }

    private void setLongClickListeners() {
        // Returning true consumes the long press, so no other long-click handling runs for the
        // add-apps button.
        mBtnSfAddApps.setOnLongClickListener(v -> true);
    }

    private void setButtonEnabledSetting(boolean isDragging) {
        mBtnSfAddApps.setEnableOption(!isDragging);
        mDisableUninstallBtn.setEnableOption(!isDragging);
        mHideAppBtn.setEnableOption(!isDragging);
    }

    private void setHoverListener() {
        // With pen hover support, the add-apps button gets a hover popup showing the add_apps
        // string; otherwise any hover listener on it is cleared.
        if (Utils.isPenAirView(mActivity)) {
            Resources resources = mActivity.getResources();
            Utils.setHoverPopupContentDescription(mBtnSfAddApps, resources.getString(R.string.add_apps));
        } else {
            mBtnSfAddApps.setOnHoverListener(null);
        }
    }

    private void setShortcutAndUninstallLayoutEnabled(boolean canHide, boolean canUninstall) {
        if (mHideAppBtn != null) mHideAppBtn.setEnableOption(canHide);
        if (mDisableUninstallBtn != null) mDisableUninstallBtn.setEnableOption(canUninstall);
    }

    /**
     * Type 0 labels the button Uninstall and type 1 labels it Disable; any other type leaves the
     * current label unchanged.
     */
    private void setUninstallLayoutToUninstallOrDisable(int type) {
        if (type == 0) {
            if (mDisableUninstallBtn != null) mDisableUninstallBtn.setLabel(R.string.uninstall);
        } else if (type == 1) {
            if (mDisableUninstallBtn != null) mDisableUninstallBtn.setLabel(R.string.btn_disable);
        }
    }

    private void updateViewsForEditMode(boolean isEntering) {
        if (isEntering) {
            if (mFolderIconButtonView != null) mFolderIconButtonView.setVisibility(View.VISIBLE);
            if (mAddDisableBg != null) mAddDisableBg.setVisibility(View.GONE);
        } else {
            if (mFolderIconButtonView != null) mFolderIconButtonView.setVisibility(View.GONE);
            if (mAddDisableBg != null) mAddDisableBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifySubscription(int type, Object data) {
        // These cases cover the 62 mask registered in the constructor. 16 and 32 share values with
        // ADD_FILES and ADD_APPS: 16 restores the button row, and 32 carries a MultiSelectState.
        // Any type without a case is ignored.
        switch (type) {
            case TYPE.ADD_FILES:
                onExitMultiSelectSubscribe();
                break;
            case TYPE.ADD_APPS:
                onUpdate((MultiSelectState) data);
                break;
            case 2: // drag start
                onDragStartEvent();
                break;
            case 8: // multi-select start
                onEnterMultiSelectSubscribe();
                break;
            case 4: // drag end
                onDragEndEvent();
                break;
        }
    }

    /**
     * Codes sent to BaseController.notify by the click listeners; two of these values also serve
     * as case labels in notifySubscription.
     */
    public static class TYPE {
        public static final int HIDE = 2;
        public static final int DISABLE_UNINSTALL = 4;
        public static final int UNINSTALL = 8;
        public static final int ADD_FILES = 16;
        public static final int ADD_APPS = 32;
    }
}
