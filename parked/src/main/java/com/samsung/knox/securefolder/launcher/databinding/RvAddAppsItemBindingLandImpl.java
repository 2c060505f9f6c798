/*
 * Binds one add-apps list item to an App: its label, its icon, a user badge shown only for
 * USER_PROFILE apps, and a checkbox fed from the app's checked-state LiveData. Setting the app
 * marks bit 0x2, a LiveData change marks 0x1, and full invalidation sets 0x4. executeBindings
 * takes and clears these bits under the lock. Label, icon and badge update on 0x2 or 0x4, while
 * the checkbox updates on any of the three bits.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.e0_2;

import com.samsung.knox.common.model.UserType;
import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R$id;

public class RvAddAppsItemBindingLandImpl extends RvAddAppsItemBinding  {

    @Nullable
    private static final ViewDataBinding.i_2 sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon container (slot 5) has an id without a binding expression; it reaches the
        // superclass as the RelativeLayout field.
        sViewsWithIds.put(R$id.icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The checkbox is held here rather than in the superclass; its checked value is written at the
     * end of executeBindings.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatCheckBox mboundView2;

    public RvAddAppsItemBindingLandImpl(@Nullable androidx.databinding.e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvAddAppsItemBindingLandImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // The 1 counts the single observed local field: the app's checked LiveData, registered as
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.iconImg.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatCheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.userBadge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is covered by both masks 0x6 and 0x7, so the first pass fills every
                // view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setApp(@Nullable com.samsung.knox.common.model.App App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppIsCheckedLiveData((e0_2<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks 0x1 only for BR._all. That bit falls under 0x7 alone, so a checked-state change
     * refreshes the checkbox without re-reading the label, icon or badge.
     */
    private boolean onChangeAppIsCheckedLiveData(e0_2<java.lang.Boolean> AppIsCheckedLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.common.model.App app = mApp;
        java.lang.String appLabel = null;
        LiveData appIsCheckedLiveData = null;
        com.samsung.knox.common.model.UserType appUserType = null;
        java.lang.Boolean appIsCheckedLiveDataGetContent = null;
        boolean appIsCheckedLiveDataGetContentJavaLangBooleanTrue = false;
        boolean appUserTypeUSERPROFILEJavaLangObjectNullViewVISIBLEViewGONE = false;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                    if (app != null) {
                        appLabel = app.getLabel();
                        appUserType = app.getUserType();
                    }
                    // True only when the user type is USER_PROFILE; a null app leaves appUserType
                    // null, which gives false.
                    appUserTypeUSERPROFILEJavaLangObjectNullViewVISIBLEViewGONE = (appUserType) == (UserType.USER_PROFILE);
            }
                if (app != null) {
                    appIsCheckedLiveData = app.isCheckedLiveData();
                }
                // Updated even for a null app, so that a previous app's LiveData stops being
                // observed.
                updateLiveDataRegistration(0, appIsCheckedLiveData);
                if (appIsCheckedLiveData != null) {
                    appIsCheckedLiveDataGetContent = (java.lang.Boolean) appIsCheckedLiveData.e();
                }
                // safeUnbox maps a null Boolean to false, so a null app, LiveData or value passes
                // false to the checkbox.
                appIsCheckedLiveDataGetContentJavaLangBooleanTrue = ViewDataBinding.safeUnbox(appIsCheckedLiveDataGetContent);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The icon helper receives the whole App, which may be null; the badge helper
                // receives only the USER_PROFILE boolean.
                com.samsung.knox.securefolder.launcher.BindingAdapters.setIconDrawable(this.iconImg, app);
                v0.d_2.c(this.label, appLabel);
                com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.userBadge, appUserTypeUSERPROFILEJavaLangObjectNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                v0.a_2.a(this.mboundView2, appIsCheckedLiveDataGetContentJavaLangBooleanTrue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app.isCheckedLiveData()
        flag 1 (0x2L): app
        flag 2 (0x4L): null
    flag mapping end*/
}
