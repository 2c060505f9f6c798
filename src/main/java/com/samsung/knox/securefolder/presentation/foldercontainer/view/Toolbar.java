/*
 * Builds the folder's overflow popup menu, anchored to the btn_more view, and shows it. Each item
 * choice becomes a launch request to the hosting activity's controller, a lock of the current
 * user, or both plus an analytics event. The injected context is used as Context, Activity and
 * BaseController at once, so it must be an activity that implements BaseController. Each show()
 * call replaces any open menu.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import androidx.appcompat.widget.SeslPopupMenuMembersKt;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SeslMenuItemImplMembersKt;

import androidx.appcompat.widget.PopupMenu;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.SFUpdateUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityContext;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.IntentData;

import javax.inject.Inject;

@FolderScope
public class Toolbar {

    private static final String TAG = "[Folder]." + Toolbar.class.getSimpleName();

    private static final String SAMSUNG_MEMBER_APP_PACKAGE_NAME = "com.samsung.android.voc";
    private Context mContext;
    private Activity mActivity;
    private BaseController mBaseController;

    PopupMenu mPopupMenu;

    /**
     * The casts throw at construction if the context is not such an activity. Component injection
     * happens only after the fields are set.
     */
    @Inject
    public Toolbar(@ActivityContext Context context) {
        mContext = context;
        mActivity = (Activity) context;
        mBaseController = (BaseController) context;
        SFApplication.getFolderActivityComponent().inject(this);
    }

    /**
     * Dismisses and discards a menu still open, so at most one menu exists at a time.
     */
    public void show() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        mPopupMenu = new PopupMenu(mContext, mActivity.findViewById(R.id.btn_more),
                Gravity.TOP | Gravity.END);
        // Offsets the popup by the resource value in one direction and by its negation in the
        // other.
        SeslPopupMenuMembersKt.seslSetOffset(mPopupMenu, mContext.getResources().getInteger(R.integer.folder_more_options_popup_offset),
                -mContext.getResources().getInteger(R.integer.folder_more_options_popup_offset));
        mPopupMenu.getMenuInflater().inflate(R.menu.knox_app_list_options_menu, mPopupMenu.getMenu());
        // Badges the settings item when the stored SF_UPDATE_AVAILABLE flag is true; a missing
        // flag counts as false.
        if (SFUpdateUtils.getSharedPref(mContext).getBoolean("SF_UPDATE_AVAILABLE", false)) {
            MenuItem menuItem = mPopupMenu.getMenu().findItem(R.id.knox_app_list_btn_setting);
            if (menuItem != null) {
                SeslMenuItemImplMembersKt.seslSetBadgeText((MenuItemImpl) menuItem, mContext.getResources().getString(
                        R.string.secure_folder_update_badge_text));
            }
        }
        // Returns true for the five handled ids and false for any other id, marking it as not
        // handled.
        mPopupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.knox_app_list_btn_add_files:
                    mBaseController.requestAppLaunch(IntentData.getAddFilesCategoryChooserIntent());
                    break;
                case R.id.knox_app_list_btn_setting:
                    mBaseController.requestAppLaunch(IntentData.getSettingsActivityIntent());
                    SALogging.getInstance().insertEventLog("200", "2005");
                    break;
                case R.id.knox_app_list_btn_customize:
                    mBaseController.requestAppLaunch(IntentData.getCustomizeIntent());
                    SALogging.getInstance().insertEventLog("200", "2004");
                    break;
                case R.id.knox_app_list_btn_lock:
                    CommonUtils.lockPersona(mContext, UserHandleWrapper.semGetMyUserId(), mActivity);
                    SALogging.getInstance().insertEventLog("200", "2003");
                    break;
                case R.id.knox_app_list_btn_send_feedback:
                    mBaseController.requestAppLaunch(IntentData.getGlobalVOCIntent(), null, 0);
                    SALogging.getInstance().insertEventLog("200", "2006");
                    break;
                default:
                    return false;
            }
            return true;
        });

        // Hides the feedback item unless the package named by the constant is enabled for user 0.
        if (!PackageManagerHelper.getInstance(mContext).
                isPackageEnabledAsUser(mContext, SAMSUNG_MEMBER_APP_PACKAGE_NAME, 0)) {
            mPopupMenu.getMenu().findItem(R.id.knox_app_list_btn_send_feedback).setVisible(false);
        }
        // Clearing the field on dismiss means the next show() finds nothing to dismiss.
        mPopupMenu.setOnDismissListener(popupMenu -> {
            mPopupMenu = null;
            Log.d(TAG, "popup menu onDismiss.!");
        });
        mPopupMenu.show();
        Log.d(TAG, "popup menu show.!");
    }
}
