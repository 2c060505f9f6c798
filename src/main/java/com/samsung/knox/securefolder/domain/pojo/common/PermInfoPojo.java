/*
 * Pairs two lists of permission constants, the regular permissions and the special permissions,
 * given at construction. The getters return the same list objects that were passed in, so any
 * change made through either reference is seen by the other holder.
 */
package com.samsung.knox.securefolder.domain.pojo.common;

import com.samsung.knox.securefolder.domain.abstractions.IPermissionConstants;

import java.util.List;

public class PermInfoPojo {
    private List<IPermissionConstants> permissions;
    private List<IPermissionConstants> specialPermissions;

    public PermInfoPojo(List<IPermissionConstants> permissions, List<IPermissionConstants> specialPermissions) {
        this.permissions = permissions;
        this.specialPermissions = specialPermissions;
    }

    public List<IPermissionConstants> getPermissions() {
        return permissions;
    }

    public List<IPermissionConstants> getSpecialPermissions() {
        return specialPermissions;
    }
}
