/*
 * Turns the permission lists that the use case reports into display entries for a permission page.
 * getPermissions asks the use case for data and passes this model as the callback.
 * onUpdatePermissionInfo then maps each general and special permission to an icon, a label and a
 * description drawn from app resources, and stores both lists in a shared map under the GENERAL
 * and SPECIAL keys. The one listener set through attachView is told of each update, so it should
 * be attached before getPermissions is called.
 */
package com.samsung.knox.securefolder.presentation.common.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPermissionConstants;
import com.samsung.knox.securefolder.domain.interactors.common.RuntimePermissionInfo;
import com.samsung.knox.securefolder.domain.pojo.common.PermInfoPojo;
import com.samsung.knox.securefolder.presentation.common.Util;
import com.samsung.knox.securefolder.presentation.common.mdoel.PermInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionPageViewModel extends AndroidViewModel implements RuntimePermissionInfo.PermissionInfoCallback {

    /**
     * Keys of the map passed to onPermListUpdated: GENERAL holds the general list and SPECIAL the
     * special one.
     */
    public interface ViewUpdateListener {
        String GENERAL = "general";
        String SPECIAL = "special";

        void onPermListUpdated(Map<String, List<PermInfo>> permissions);
    }

    private static final String TAG = PermissionPageViewModel.class.getSimpleName();

    private final RuntimePermissionInfo permissionInfoUC;

    /**
     * One map lasts for the model's life; each update replaces both lists, and the listener
     * receives this same instance rather than a copy.
     */
    private final Map<String, List<PermInfo>> permMap = new HashMap<>();

    private ViewUpdateListener mView;
    private final ILogger logger;

    private WeakReference<Context> weakContext;

    public PermissionPageViewModel(Application application,
                                   RuntimePermissionInfo permissionInfoUC,
                                   ILogger inLogInterface) {
        super(application);
        this.permissionInfoUC = permissionInfoUC;
        this.weakContext = new WeakReference<>(application.getApplicationContext());
        this.logger = inLogInterface;
    }

    /**
     * Results come back through onUpdatePermissionInfo, not as a return value.
     */
    public void getPermissions() {
        permissionInfoUC.getPermissionInfo(this);
    }

    /**
     * Only one listener is kept; a second call replaces the first, and null stops notifications.
     */
    public void attachView(ViewUpdateListener inView) {
        mView = inView;
    }

    @Override
    public void onUpdatePermissionInfo(PermInfoPojo inPermInfo) {
        List<PermInfo> general = new ArrayList<>();
        List<PermInfo> special = new ArrayList<>();

        String permLabel;
        String permDescription;
        int permIcon;

        // A null list adds nothing, so the matching key still gets an empty list; for example,
        // permissions [CONTACTS, STORAGE] with null special permissions give two general entries
        // and an empty special list.
        if (inPermInfo.getPermissions() != null) {
            for (IPermissionConstants permission : inPermInfo.getPermissions()) {
                switch (permission) {
                    case CALENDAR:
                        permIcon = R.drawable.perm_group_calendar;
                        permLabel = weakContext.get().getString(R.string.perm_calendar_name);
                        permDescription = weakContext.get().getString(R.string.perm_calendar_info);
                        break;
                    case CONTACTS:
                        permIcon = R.drawable.perm_group_contacts;
                        permLabel = weakContext.get().getString(R.string.perm_contacts_name);
                        permDescription = weakContext.get().getString(R.string.perm_contacts_info);
                        break;
                    case PHONE:
                        permIcon = R.drawable.perm_group_phone_calls;
                        permLabel = weakContext.get().getString(R.string.perm_phone_name);
                        permDescription = weakContext.get().getString(R.string.perm_phone_info);
                        break;
                    case STORAGE:
                        permIcon = R.drawable.perm_group_storage;
                        permLabel = weakContext.get().getString(R.string.perm_storage_name);
                        permDescription = weakContext.get().getString(R.string.perm_storage_info);
                        break;
                    // Constants without their own strings get icon 0, the constant's label field
                    // as label and fixed placeholder text as description.
                    default:
                        permIcon = 0;
                        permLabel = permission.label;
                        permDescription = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor";
                        break;
                }

                general.add(new PermInfo(permIcon, permLabel, permDescription));
            }
        }

        if (inPermInfo.getSpecialPermissions() != null) {

            for (IPermissionConstants permission : inPermInfo.getSpecialPermissions()) {
                switch (permission) {
                    case BIND_DEVICE_ADMIN:
                        permLabel = weakContext.get().getString(R.string.perm_bind_device_admin_name);
                        // Tablet models get a different description string from phones.
                        permDescription =  Util.isTabletModel() ? weakContext.get().getString(R.string.perm_bind_device_admin_info_tablet) : weakContext.get().getString(R.string.perm_bind_device_admin_info_phone);
                        break;
                    case SYSTEM_ALERT_WINDOW:
                        permLabel = weakContext.get().getString(R.string.perm_system_alert_win_name);
                        permDescription = weakContext.get().getString(R.string.perm_sys_alert_win_info);
                        break;
                    default:
                            permLabel = permission.label;
                            permDescription = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor";
                            break;
                }

                // Special entries always use icon 0, because no drawable is chosen for them.
                special.add(new PermInfo(0, permLabel, permDescription));
            }
        }

        permMap.put(ViewUpdateListener.GENERAL, general);
        permMap.put(ViewUpdateListener.SPECIAL, special);

        // Without an attached listener the lists are only stored; there is no getter, so a
        // listener attached later sees them only after the next update.
        if (mView != null) {
            logger.d(TAG, "view is null");
            mView.onPermListUpdated(permMap);
        }
    }
}
