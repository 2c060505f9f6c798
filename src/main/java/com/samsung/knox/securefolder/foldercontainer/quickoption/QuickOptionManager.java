/*
 * Manages the long-press quick-option popup for an app cell in a folder grid, as a process-wide
 * singleton that reads a static FolderContainer. callQuickOption inflates a QuickOptionView and
 * shows it with getOptionFlags(). getOptions builds the item list, whose callbacks reach back into
 * the container for multi-select, uninstall, disable, settings and ad hiding. The same singleton
 * holds the anchor cell, which gets a delayed bounce animation or, in desktop mode, a highlighted
 * background until clearItemBounceAnimation. setFolderContainer must run before the first
 * getInstance call, and container-dependent work needs it set again after onDestroy.
 */
package com.samsung.knox.securefolder.foldercontainer.quickoption;

import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionListItem;
import android.app.reflection.ActivityReflection;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.AdAppInfo;
import com.samsung.knox.securefolder.foldercontainer.AdProvider;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.MultiSelectManager;
import com.samsung.knox.securefolder.foldercontainer.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickOptionManager {
    private static final String TAG = "SF_" + QuickOptionManager.class.getSimpleName() + CommonUtils.LOG_SUFFIX;

    /**
     * Delay in milliseconds between startBounceAnimation and the first run of the bounce.
     */
    public static final int ANIMATION_DELAY_MILLIS  = 350;
    private QuickOptionView mQuickOptionView;
    private ItemBounceAnimation mBounceAnimation;
    private View mAnchorView; // view to bounce

    /**
     * Bit flags combined with OR into the mask that getOptions tests with AND, one bit per option
     * kind.
     */
    public static final int OPTION_SELECT       = 1;
    public static final int OPTION_CLEAR_BADGE  = 4;
    public static final int OPTION_UNINSTALL    = 8;
    public static final int OPTION_DISABLE 	    = 16;
    public static final int OPTION_APP_INFO     = 32;

    /**
     * Shared by the singleton and every option callback; the callbacks read it when they run, not
     * when the item is built.
     */
    private static FolderContainer sFolderContainer;

    /**
     * The holder class is initialized on the first call, so that call runs the constructor once;
     * if the container is unset then, the class initialization fails and the instance is never
     * created.
     */
    public static QuickOptionManager getInstance() {
        return SingletonHolder.sQuickOptionManagerInstance;
    }

    private QuickOptionManager() {
        // Enforces the required order: setFolderContainer first, then getInstance.
        if( sFolderContainer == null ) {
            throw new IllegalStateException("QuickOptionManager inited before FolderContainer set");
        }
        Log.v(TAG, "inited");
    }


    public static void setFolderContainer(FolderContainer folderContainer) {
        sFolderContainer = folderContainer;
    }

    /**
     * Clears only the static container; the singleton and its view and anchor fields stay as they
     * are.
     */
    public void onDestroy() {
        sFolderContainer = null;
    }

    public QuickOptionView getQuickOptionView() {
        return mQuickOptionView;
    }

    public void setQuickOptionView(QuickOptionView quickOptionView) {
        mQuickOptionView = quickOptionView;
    }

    /**
     * Removes the popup, with or without animation, and drops the reference so isShowing turns
     * false; with no popup it does nothing.
     */
    public void removeQuickOptionView(boolean animation) {
        if (mQuickOptionView != null) {
            mQuickOptionView.remove(animation);
            mQuickOptionView = null;
        }
    }

    /**
     * The cell must carry a R.id.knox_app_badge_icon child and, for showing, a KnoxAppInfo tag.
     */
    public void setBadgeHidden(boolean hidden, View cell) {
        View badgeView = cell.findViewById(R.id.knox_app_badge_icon);
        if (hidden) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            // Showing the badge needs all of: badging available, a positive badge count, and a
            // badge setting of 0 or 1; if any check fails the visibility is left unchanged rather
            // than set.
            boolean isSupportNotificationPreview = CommonUtils.isNotificationBadgingAvailable();

            if (isSupportNotificationPreview) {
                int badgeCount = ((KnoxAppInfo)cell.getTag()).getBadgeCount();
                if (badgeCount > 0) {
                    int mIndicatorSetting = NotificationManager.getBadgeSettingValue(FolderContainer.getInstance());
                    if (mIndicatorSetting == 0 || mIndicatorSetting == 1) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Sets OPTION_SELECT, OPTION_UNINSTALL, OPTION_DISABLE and OPTION_APP_INFO: 1 | 8 | 16 | 32 =
     * 57.
     */
    public int getOptionFlags() {
        int fullOption = 0;

        fullOption |= OPTION_SELECT;
        fullOption |= OPTION_UNINSTALL;
        fullOption |= OPTION_DISABLE;
        fullOption |= OPTION_APP_INFO;

        return fullOption;
    }

    /**
     * Construct a list of quickoption items, depending on app status and option flags.
     * Show/hide an option dynamically by add/remove the item from the list.
     */
    List<QuickOptionListItem> getOptions(final KnoxAppInfo appInfo, final View cell, int flags) {
        // Each builder returns null when its own condition fails, so the list order follows these
        // checks and a failed check leaves no gap.
        boolean isSupportNotificationPreview = CommonUtils.isNotificationBadgingAvailable();

        List<QuickOptionListItem> items = new ArrayList<>();

        // Ad entries ignore the flags and get only the hide item and, when allowed, the ad
        // app-info item.
        if (appInfo instanceof AdAppInfo) {
            final AdAppInfo adAppInfo = (AdAppInfo) appInfo;
            items.add(getOptionHideAd(adAppInfo, cell));
            if (canShowAppInfo()) items.add(getOptionAppInfoAd(adAppInfo, cell));
        } else {
            // Example with flags 57 and removeableFlag 2: select is added, the clear-badge bit 4
            // is not in 57, uninstall yields null (it needs 3), disable gives the dialog item, and
            // app info is added, leaving three items.
            if ((flags & OPTION_SELECT) != 0) items.add(getOptionSelect(appInfo, cell));
            if (!isSupportNotificationPreview && !CommonUtils.isNotificationBadgingAvailable()) {
                if ((flags & OPTION_CLEAR_BADGE) != 0) items.add(getOptionClearBadge(appInfo, cell));
            }
            if ((flags & OPTION_UNINSTALL) != 0) items.add(getOptionUninstall(appInfo, cell));
            if ((flags & OPTION_DISABLE) != 0) items.add(getOptionDisable(appInfo, cell));
            if (canShowAppInfo() && (flags & OPTION_APP_INFO) != 0) items.add(getOptionAppInfo(appInfo, cell));
        }

        // remove any null entries.
        items.removeAll(Collections.singleton(null));

        // Callers get a fresh list that holds no nulls.
        return items;
    }

    private QuickOptionListItem getOptionSelect(final KnoxAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            // The item is built only when the given app equals the cell's tag object, so the cell
            // must carry a KnoxAppInfo tag.
            if ( appInfo.equals( (KnoxAppInfo)cell.getTag() )) {
                item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_select);
                item.setTitleRsrId(R.string.quickoptions_select);
                item.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Multi-selection mode is entered before the app is marked and added, so
                        // the manager fetched next is the one for that mode; if it is null the app
                        // is not marked.
                        sFolderContainer.getPresenter().enterMultiSelectionMode();
                        MultiSelectManager multiSelectManager = sFolderContainer.getMultiSelectManager();
                        if (multiSelectManager != null) {
                            appInfo.setIsSelected(1);
                            multiSelectManager.addCheckedApp(appInfo);
                        }

                        // Marks the cell's own tag object as well and ticks its checkbox right
                        // away, so the cell shows the selection without waiting for a redraw.
                        if (cell != null) {
                            // dynamically update the checkbox
                            CheckBox checkBox = (CheckBox) cell.findViewById(R.id.knox_app_checkbox);
                            if (checkBox != null) {
                                ((KnoxAppInfo) cell.getTag()).setIsSelected(1);
                                checkBox.setChecked(true);
                            }
                        }
                    }
                });
            }
        }

        return item;
    }


    private QuickOptionListItem getOptionClearBadge(final KnoxAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            // Built only when the app has a positive badge count; the callback clears badges by
            // package name for the container's current user.
            if (appInfo.getBadgeCount() > 0) {
                item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_clear_badge);
                item.setTitleRsrId(R.string.quickoptions_clear_badge);
                item.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        Utils.doClearBadge(sFolderContainer, appInfo.getPkgName(), sFolderContainer.mCurrentUserId);
                    }
                });
            }
        }

        return item;
    }


    private QuickOptionListItem getOptionUninstall(final KnoxAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (cell != null && appInfo != null) {
            // Only removeableFlag 3 gives this item; other values yield null and it is dropped
            // from the list.
            if (appInfo.removeableFlag == 3) {
                item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_uninstall);
                item.setTitleRsrId(R.string.quickoptions_uninstall);
                item.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        Utils.startUninstallActivity(sFolderContainer, appInfo, sFolderContainer.mCurrentUserHandle);

                    }
                });
            }
        }

        return item;
    }

    private QuickOptionListItem getOptionDisable(final KnoxAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            // Value 2 gives a disable item that opens the confirmation dialog; value 1 gives a
            // dimmed-title item that only shows a toast; any other value yields null.
            if (appInfo.removeableFlag == 2) {
                item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_disable);
                item.setTitleRsrId(R.string.quickoptions_disable);
                item.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        DisableAppConfirmationDialog.createAndShow(appInfo, sFolderContainer.getFragmentManager(), null);
                    }
                });
            } else if (appInfo.removeableFlag == 1) {
                item = new QuickOptionListItem();
                item.setIconRsrId(R.drawable.quick_ic_disable);
                item.setTitleRsrId(R.string.quick_option_dimmed_disable);
                item.setCallback(new Runnable() {
                    @Override
                    public void run() {
                        // The app name is placed into the format string for the message.
                        String string = String.format(
                               sFolderContainer.getString(R.string.quickoptions_cant_disable),
                               appInfo.getName());
                        Toast toast = Toast.makeText(sFolderContainer, string, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        }

        return item;
    }

    /**
     * Opens the system app-details settings page for the package, for the container's current
     * user.
     */
    private QuickOptionListItem getOptionAppInfo(final KnoxAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_app_info);
            item.setTitleRsrId(R.string.quickoptions_app_info);
            item.setCallback(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", appInfo.getPkgName(), null));
                        // Starts the settings page in a new task that clears any existing task and
                        // keeps it out of recents.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        ActivityReflection.startActivityAsUser(sFolderContainer, intent, sFolderContainer.mCurrentUserHandle);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                        // Failures from the reflective start are only logged, so tapping the item
                        // then has no visible effect.
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                }
            });
        }

        return item;
    }

    /**
     * For ads, the app-info item opens the ad's policy page instead of system settings.
     */
    private QuickOptionListItem getOptionAppInfoAd(final AdAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_app_info);
            item.setTitleRsrId(R.string.quickoptions_ad_app_info);
            item.setCallback(new Runnable() {
                @Override
                public void run() {
                    appInfo.openPolicyPage(sFolderContainer);
                }
            });
        }
        return item;
    }

    /**
     * The callback hides the entry, then calls giveUp and hideAd on the provider captured when the
     * item was built.
     */
    private QuickOptionListItem getOptionHideAd(final AdAppInfo appInfo, final View cell) {
        QuickOptionListItem item = null;

        if (appInfo != null) {
            item = new QuickOptionListItem();
            item.setIconRsrId(R.drawable.quick_ic_hide);
            item.setTitleRsrId(R.string.quicoption_hide_this_ad);
            final ArrayList<KnoxAppInfo> mHideAppList = new ArrayList<>();
            mHideAppList.add(appInfo);
            final AdProvider adProvider = AdProvider.getInstance();
            item.setCallback(new Runnable() {
                @Override
                public void run() {
                    appInfo.hide();
                    adProvider.giveUp();
                    adProvider.hideAd();
                }
            });
        }
        return item;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    public void setAnchorView(View anchor) {
        mAnchorView = anchor;
    }

    /**
     * Desktop mode highlights the anchor's background instead of animating; otherwise a non-null
     * anchor is needed, or nothing happens.
     */
    public void startBounceAnimation() {
        if (DesktopModeHelper.isDesktopMode()) {
            setAnchorViewBackgroundColor(false);
        } else if (mAnchorView != null) {
            // The animation is smaller in landscape, per DeviceProfile.isLandscape.
            mBounceAnimation = new ItemBounceAnimation(mAnchorView, needSmallBounceAnimation());
            // The handler posts to the calling thread's looper, so this must be called on a thread
            // that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the animation may have been cleared before this runs
                    if (mBounceAnimation != null) {
                        // Reads the field when the post runs, so a clear inside the 350 ms window
                        // cancels the bounce; stop before animate restarts it from the beginning.
                        mBounceAnimation.stop();
                        mBounceAnimation.animate();
                    }
                }
            }, ANIMATION_DELAY_MILLIS);
        }
    }

    /**
     * Has an effect only in desktop mode with an anchor set; clearing makes the anchor
     * transparent, while highlighting sets a resource on its R.id.folder_grid_cell child.
     */
    public void setAnchorViewBackgroundColor(boolean isClear) {
        if (mAnchorView != null && DesktopModeHelper.isDesktopMode()) {
            if (isClear) {
                mAnchorView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mAnchorView.findViewById(R.id.folder_grid_cell).setBackgroundResource(R.drawable.folder_grid_cell_dex_selection_color);
            }
        }
    }

    private boolean needSmallBounceAnimation() {
        return DeviceProfile.isLandscape;
    }

    /**
     * Stopping and nulling the animation here is what makes a pending delayed start skip its run.
     */
    public void clearItemBounceAnimation() {
        if (mBounceAnimation != null) {
            mBounceAnimation.stop();
            mBounceAnimation = null;
        }

        if (DesktopModeHelper.isDesktopMode()) {
            setAnchorViewBackgroundColor(true);
        }
    }

    private boolean canShowAppInfo() {
        return true;
    }

    public boolean isShowing() {
        // Counts as showing only while a view is registered and its state is 0.
        return mQuickOptionView != null && mQuickOptionView.getState() == 0;
    }

    /**
     * Replaces any popup already shown, without animation, before inflating a new one, so only one
     * popup is registered at a time.
     */
    public void callQuickOption(View chip, KnoxAppInfo knoxAppInfo) {
        List<String> itemIds = new ArrayList<>();
        QuickOptionManager quickOptionManager = QuickOptionManager.getInstance();
        QuickOptionView quickOption = quickOptionManager.getQuickOptionView();

        if (quickOption != null) {
            quickOption.remove(false);
        }

        // Create a quickoption view
        quickOption = (QuickOptionView) sFolderContainer.getLayoutInflater().inflate(R.layout.quick_option, null);

        // The new view is registered before show runs, so isShowing and removeQuickOptionView see
        // it from this point on.
        quickOptionManager.setQuickOptionView(quickOption);

        if (quickOption != null) {
            quickOptionManager.setAnchorView(chip);
            // The anchor is set first so later bounce and highlight calls target this cell;
            // itemIds is passed empty.
            quickOption.show(knoxAppInfo, chip, quickOptionManager.getOptionFlags(), itemIds);
            Log.d(TAG, "callQuickOption: " + chip);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class lazily and once, which makes creating the
     * instance thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final QuickOptionManager sQuickOptionManagerInstance = new QuickOptionManager();
    }

}
