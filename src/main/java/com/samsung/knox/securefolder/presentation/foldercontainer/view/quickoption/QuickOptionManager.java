/*
 * Keeps one shared instance that builds and shows the long-press option menu for an app cell in
 * the folder grid. setFolderContainer must run before the first getInstance call, because the
 * constructor throws when no controller is stored. showQuickOption and callQuickOption inflate a
 * QuickOptionView, record the anchor cell and pass the option flag mask along with it. getOptions
 * turns each set bit of that mask into a menu item whose callback reads the static activity and
 * controller at click time. The activity, controller and device profile are static and shared with
 * every caller, and onDestroy clears the activity and controller.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.MultiSelectManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Provides ALL Context Menu Options
 */
public class QuickOptionManager {

    private static final String TAG = "[Folder]." + QuickOptionManager.class.getSimpleName();

    /**
     * Static, so every option callback reads whatever activity and controller were stored last,
     * not the ones present when the item was built.
     */
    private static BaseController sBaseController;
    private static FragmentActivity sActivity;

    private View mAnchorView;
    private QuickOptionView mQuickOptionView;

    static DeviceProfileImpl sDeviceProfile;

    /**
     * Each flag is a single bit, so a mask can combine them with OR and getOptions tests them with
     * AND.
     */
    public static final int OPTION_SELECT = 1;
    public static final int OPTION_UNINSTALL = 1 << 3;
    public static final int OPTION_DISABLE = 1 << 4;
    public static final int OPTION_CLEAR_BADGE = 1 << 2;
    public static final int OPTION_APP_INFO = 1 << 5;

    /**
     * Runs only once, from SingletonHolder; if setFolderContainer has not stored a controller by
     * then, the first getInstance call fails.
     */
    private QuickOptionManager() {
        if (sBaseController == null) {
            throw new IllegalStateException("QuickOptionManager inited before FolderContainer set");
        }
        Log.v(TAG, "inited");
    }

    public static QuickOptionManager getInstance() {
        return SingletonHolder.sQuickOptionManagerInstance;
    }

    public static void setFolderContainer(Activity activity, DeviceProfileImpl deviceProfile) {
        sBaseController = (BaseController) activity;
        sActivity = (FragmentActivity) activity;
        sDeviceProfile = deviceProfile;
    }

    /**
     * The controller, activity and views are cleared. The instance and device profile remain, so
     * setFolderContainer must run again before any option callback uses the controller.
     */
    public void onDestroy() {
        sBaseController = null;
        sActivity = null;
        mQuickOptionView = null;
        mAnchorView = null;
    }

    public QuickOptionView getQuickOptionView() {
        return mQuickOptionView;
    }

    public void setQuickOptionView(QuickOptionView view) {
        mQuickOptionView = view;
    }

    /**
     * Dropping the reference makes isShowing return false and lets callQuickOption start from an
     * empty slot.
     */
    public void removeQuickOptionView(boolean withAnimation) {
        if (mQuickOptionView != null) {
            mQuickOptionView.remove(withAnimation);
            mQuickOptionView = null;
        }
    }

    /**
     * Items come out in the fixed order select, uninstall, disable, app info. With the mask from
     * getOptionFlags (1|8|16|32 = 57) outside desktop mode, at most three items come back, because
     * app info is added only in desktop mode.
     */
    List<QuickOptionListItem> getOptions(final KnoxAppInfo info, final View cell, final int optionFlag) {
        List<QuickOptionListItem> list = new ArrayList<QuickOptionListItem>();

        if ((optionFlag & OPTION_SELECT) != 0) {
            list.add(getOptionSelect(info, cell));
        }

        if ((optionFlag & OPTION_UNINSTALL) != 0) {
            list.add(getOptionUninstall(info, cell));
        }

        if ((optionFlag & OPTION_DISABLE) != 0) {
            list.add(getOptionDisable(info, cell));
        }

        if (DesktopModeHelper.isDesktopMode() && (optionFlag & OPTION_APP_INFO) != 0) {
            list.add(getOptionAppInfo(info, cell));
        }

        // Each builder returns null when its option does not apply to the app, so every null entry
        // is removed here and the list may end up empty.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Unlike getOptions, this returns the app info item whether or not desktop mode is on, or null
     * when the bit is clear.
     */
    QuickOptionListItem getAppInfo(final KnoxAppInfo info, final View cell, final int optionFlag) {
        if ((optionFlag & OPTION_APP_INFO) != 0) {
            return getOptionAppInfo(info, cell);
        }
        return null;
    }

    private QuickOptionListItem getOptionSelect(final KnoxAppInfo info, final View cell) {
        // Offered only while the cell's tag still equals this app; cell must be non-null because
        // getTag is called before any null check.
        if (info != null && info.equals(cell.getTag())) {
            QuickOptionListItem item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_select);
            item.setTitleRsrId(R.string.quickoptions_select);
            // Enters multi-selection first so the presenter's MultiSelectManager exists, then
            // marks both the app and the cell's tag as selected and shows the checkbox.
            item.setCallback(() -> {
                FolderContract.Presenter presenter = sBaseController.getPresenter();
                presenter.enterMultiSelectionMode();
                MultiSelectManager multiSelectManager = presenter.getMultiSelectManager();
                if (multiSelectManager != null) {
                    info.setIsSelected(1);
                    multiSelectManager.addCheckedApp(info);
                }
                if (cell != null) {
                    AnimatableCheckBox checkBox = (AnimatableCheckBox) cell.findViewById(R.id.knox_app_checkbox);
                    if (checkBox != null) {
                        KnoxAppInfo cellInfo = (KnoxAppInfo) cell.getTag();
                        cellInfo.setIsSelected(1);
                        checkBox.showCheckBox(false, true);
                    }
                }
            });
            return item;
        }
        return null;
    }

    private QuickOptionListItem getOptionUninstall(final KnoxAppInfo info, final View cell) {
        // Only a removeableFlag of 3 yields an uninstall item; values 2 and 1 are handled by
        // getOptionDisable, and any other value gives neither.
        if (cell != null && info != null && info.removeableFlag == 3) {
            QuickOptionListItem item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_uninstall);
            item.setTitleRsrId(R.string.quickoptions_uninstall);
            item.setCallback(() -> Utils.startUninstallActivity(sActivity, info, sBaseController.getCurrentUserHandle()));
            return item;
        }
        return null;
    }

    private QuickOptionListItem getOptionDisable(KnoxAppInfo info, View cell) {
        if (info != null) {
            // A flag of 2 gives a working disable item that asks for confirmation; a flag of 1
            // gives a dimmed item whose callback only shows a toast; any other value gives no
            // item.
            if (info.removeableFlag == 2) {
                QuickOptionListItem item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_disable);
                item.setTitleRsrId(R.string.quickoptions_disable);
                item.setCallback(() -> {
                    DisableAppConfirmationDialog.createAndShow(info,
                            sActivity.getSupportFragmentManager(), null);
                });
                return item;
            } else if (info.removeableFlag == 1) {
                QuickOptionListItem item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_disable);
                item.setTitleRsrId(R.string.quick_option_dimmed_disable);

                item.setCallback(() -> {
                    String appName = info.getName();
                    // The string resource is used as a format pattern, and the app name fills its
                    // placeholder.
                    String msg = sActivity.getString(R.string.quickoptions_cant_disable);
                    Toast.makeText(sActivity, String.format(msg, appName), Toast.LENGTH_SHORT).show();
                });
                return item;
            }
        }
        return null;
    }

    private QuickOptionListItem getOptionAppInfo(final KnoxAppInfo info, View cell) {
        if (info != null) {
            QuickOptionListItem item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_app_info);
            item.setTitleRsrId(R.string.quickoptions_app_info);
            item.setCallback(() -> {
                try {
                    // Opens the system app details screen for this package in a new, cleared task
                    // kept out of recents, started for the current user id.
                    // IllegalArgumentException and SecurityException are logged and the click then
                    // does nothing.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", info.getPkgName(), null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    AmWrapper.startActivityAsUser(sActivity, intent, null, UserHandleWrapper.semGetMyUserId());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                } catch (SecurityException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            });
            return item;
        }
        return null;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    public void setAnchorView(View view) {
        mAnchorView = view;
    }

    /**
     * Acts only in desktop mode with an anchor set: true makes both the anchor and its grid cell
     * transparent, false puts the selection drawable on the grid cell alone.
     */
    public void setAnchorViewBackgroundColor(boolean setBackground) {
        if (mAnchorView != null && DesktopModeHelper.isDesktopMode()) {
            if (setBackground) {
                mAnchorView.setBackgroundColor(Color.TRANSPARENT);
                mAnchorView.findViewById(R.id.folder_grid_cell)
                        .setBackgroundColor(Color.TRANSPARENT);
            } else {
                mAnchorView.findViewById(R.id.folder_grid_cell)
                        .setBackgroundResource(R.drawable.folder_grid_cell_dex_selection_color);
            }
        }
    }

    public boolean isShowing() {
        if (mQuickOptionView == null) {
            return false;
        }
        // Only state 0 counts as showing; every other state, or no view at all, gives false.
        return (mQuickOptionView.getState() == 0) ? true : false;
    }

    /**
     * Any existing menu is removed without animation before a new one is inflated, so at most one
     * menu is kept at a time. The view is inflated with no parent, and the anchor is set only when
     * inflation returns a view.
     */
    public void callQuickOption(View cell, KnoxAppInfo info) {
        QuickOptionManager manager = getInstance();
        QuickOptionView view = manager.getQuickOptionView();
        if (view != null) {
            view.remove(false);
        }
        QuickOptionView optionView = (QuickOptionView) sActivity.getLayoutInflater().
                inflate(R.layout.quick_option, null);
        manager.setQuickOptionView(optionView);
        if (optionView != null) {
            manager.setAnchorView(cell);
            optionView.show(info, cell, manager.getOptionFlags(), sDeviceProfile);
            Log.d(TAG, "callQuickOption: " + cell);
        }
    }

    /**
     * The anchor changes only while a menu is showing in state 0, so a cell passed while no menu
     * is up is ignored.
     */
    public static void updateAnchorView(View cell) {
        QuickOptionManager manager = getInstance();
        QuickOptionView optionView = manager.getQuickOptionView();

        if (optionView != null &&
                optionView.getState() == 0) {
            manager.setAnchorView(cell);
        }
    }

    /**
     * Does nothing if a menu is already showing for an equal app; otherwise the current menu is
     * replaced. info must be non-null whenever a menu is showing, because equals is called on it.
     */
    public static void showQuickOption(View cell, KnoxAppInfo info) {
        QuickOptionManager manager = getInstance();
        if (manager.isShowing()) {
            QuickOptionView view = manager.getQuickOptionView();
            if (view != null && info.equals(view.getKnoxAppInfo())) {
                return;
            }
        }
        manager.callQuickOption(cell, info);
    }

    public void removeView(View cell) {
        sBaseController.getPresenter().removeFromParent(cell);
    }

    /**
     * Returns 57, every option bit except OPTION_CLEAR_BADGE.
     */
    public int getOptionFlags() {
        return OPTION_SELECT | OPTION_UNINSTALL | OPTION_DISABLE | OPTION_APP_INFO;
    }

    /**
     * The instance is created when this holder class is first initialised, which the JVM does
     * lazily and only once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final QuickOptionManager sQuickOptionManagerInstance = new QuickOptionManager();
    }
}
