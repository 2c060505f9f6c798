/*
 * Builds a fixed description of the app's permissions, split into a general and a special group,
 * and hands it synchronously to a caller-supplied callback. getPermissionInfo creates two empty
 * lists, fills them through populatePermissions and wraps them in a PermInfoPojo passed to
 * onUpdatePermissionInfo.
 */
package com.samsung.knox.securefolder.domain.interactors.common;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPermissionConstants;
import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;
import com.samsung.knox.securefolder.domain.pojo.common.PermInfoPojo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RuntimePermissionInfo extends BaseUseCase<PermInfoPojo>{

    private static final String TAG = "RuntimePermissionInfo";
    private final ILogger logger;

    @Inject
    public RuntimePermissionInfo(ILogger logger) {
        this.logger = logger;
    }

    public void getPermissionInfo(PermissionInfoCallback callback){
        // With a null callback the call only logs and builds nothing, so there is no result and no
        // exception.
        if(callback == null){
            logger.d(TAG,"PermissionInfoCallback is null");
            return;
        }
        List<IPermissionConstants> generalPerms = new ArrayList<>();
        List<IPermissionConstants> specialPerms = new ArrayList<>();
        // The lists are new on each call, so one caller's data never carries entries from an
        // earlier call.
        populatePermissions(generalPerms,specialPerms);
        PermInfoPojo permInfoPojo = new PermInfoPojo(generalPerms,specialPerms);
        callback.onUpdatePermissionInfo(permInfoPojo);
    }

    private void populatePermissions(List<IPermissionConstants> generalPerms, List<IPermissionConstants> specialPerms){
        populateGeneralPerms(generalPerms);
        populateSpecialPerms(specialPerms);
    }

    private void populateGeneralPerms(List<IPermissionConstants> perms){
        // Entries keep this insertion order: CALENDAR, CONTACTS, STORAGE, PHONE; an appended entry
        // appears after PHONE.
        perms.add(IPermissionConstants.CALENDAR);
        perms.add(IPermissionConstants.CONTACTS);
        perms.add(IPermissionConstants.STORAGE);
        perms.add(IPermissionConstants.PHONE);
    }

    private void populateSpecialPerms(List<IPermissionConstants> perms){
        // The special group holds exactly these two entries, in this order.
        perms.add(IPermissionConstants.BIND_DEVICE_ADMIN);
        perms.add(IPermissionConstants.SYSTEM_ALERT_WINDOW);
    }

    public interface PermissionInfoCallback{
        void onUpdatePermissionInfo(PermInfoPojo data);
    }
}
