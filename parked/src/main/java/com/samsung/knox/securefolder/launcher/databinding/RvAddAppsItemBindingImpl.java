/*
 * Binds one Item to a list row: its icon image, its label text, a user badge shown for profile
 * users, and a checkbox that follows the Item's checked live-data object. Bit 1 of mDirtyFlags
 * marks that the live data changed, bit 2 marks a new Item and bit 4 marks a full refresh.
 * executeBindings refreshes the icon, label and badge on bits 2 or 4, and refreshes the checkbox
 * on any bit. It registers the Item's live data under local field id 0, the same id that
 * onFieldChange routes to onChangeAppIsCheckedLiveData.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.q0_2;

import com.samsung.knox.common.model.Item;
import com.samsung.knox.common.model.UserType;
import com.samsung.knox.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.BindingAdapters;
import com.samsung.knox.securefolder.launcher.R;

import k6.b_2;

public class RvAddAppsItemBindingImpl extends RvAddAppsItemBinding {
    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final AppCompatCheckBox mboundView2;

    static {
        // Only the icon container is found by id; it lands at index 5 and is passed to the
        // superclass as the RelativeLayout.
        sViewsWithIds.put(R.id.icon, 5);
    }

    public RvAddAppsItemBindingImpl(f_2 component, View view) {
        this(component, view, t_2.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private RvAddAppsItemBindingImpl(f_2 component, View view, Object[] bindings) {
        // The local field count of 1 matches the single live-data slot, id 0. The indices are: 0
        // root, 1 icon image, 2 checkbox, 3 user badge, 4 label.
        super(component, view, 1, (RelativeLayout) bindings[5], (ImageView) bindings[1], (MaxLargeSizeTextView) bindings[4], (AppCompatImageView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.iconImg.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatCheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.userBadge.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.t_2
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 falls inside both masks 6 and 7, so a full refresh updates every view.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.t_2
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // com.samsung.knox.securefolder.launcher.databinding.RvAddAppsItemBinding
    public void setApp(Item app) {
        this.mApp = app;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.t_2
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAppIsCheckedLiveData((q0_2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppIsCheckedLiveData(q0_2 liveData, int fieldId) {
        // Only a BR._all notification marks the checkbox dirty; any other field id returns false
        // and leaves the flags untouched.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.t_2
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Item app = this.mApp;
        // Example: if only the live data changed, dirtyFlags is 1, so 1&7 refreshes the checkbox
        // while 1&6 is 0 and the icon, label and badge are skipped.
        long checkedDirtyFlags = 7 & dirtyFlags;
        String label = null;
        boolean isAppProfileUser = false;
        boolean isChecked;
        if (checkedDirtyFlags != 0) {
            if ((dirtyFlags & 6) != 0) {
                UserType userType = null;
                if (app != null) {
                    label = app.getLabel();
                    userType = app.getUserType();
                }
                // A null Item leaves userType null, so the badge gets false and the label gets
                // null.
                isAppProfileUser = userType == UserType.USER_PROFILE;
            }
            l0_2 isCheckedLiveData = app != null ? app.isCheckedLiveData() : null;
            // The registration is refreshed on every pass that touches the checkbox, and with null
            // when there is no Item, so it tracks the current Item's live data.
            updateLiveDataRegistration(0, isCheckedLiveData);
            isChecked = t_2.safeUnbox(isCheckedLiveData != null ? (Boolean) isCheckedLiveData.d() : null);
        } else {
            isChecked = false;
        }
        if ((dirtyFlags & 6) != 0) {
            BindingAdapters.setIconDrawable(this.iconImg, app);
            b_2.o(this.label, label);
            BindingAdapters.setVisibility(this.userBadge, isAppProfileUser);
        }
        if (checkedDirtyFlags != 0) {
            CompoundButton checkBox = this.mboundView2;
            // setChecked is skipped when the box already shows the bound value.
            if (checkBox.isChecked() != isChecked) {
                checkBox.setChecked(isChecked);
            }
        }
    }
}
