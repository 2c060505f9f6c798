/*
 * Binds the customize screen: a root LinearLayout with two inner containers, into which the
 * preview, edit-name, icon-picker and bottom-bar layouts are included, plus a toolbar found by id.
 * The private constructor takes the view array built from sIncludes and sViewsWithIds and
 * registers each included binding as a contained child. Setting the view model raises a dirty bit
 * and requests a rebind, and executeBindings then hands that view model to all four children and
 * runs their bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each fan out to the
 * same four children.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.lifecycle.u_2;

import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R$id;
import com.samsung.knox.securefolder.launcher.R$layout;
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel;

public class CustomizeActivityBindingW960dpH411dpImpl extends CustomizeActivityBinding {

    @NonNull
    private static final ViewDataBinding.i_2 sIncludes;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 picker child changed, 0x2 edit-name child changed, 0x4 view model set, 0x8 full
     * invalidation; the initial -1 marks everything pending until the constructor's invalidateAll
     * replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final CustomizeBottomBarBinding mboundView01;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @Nullable
    private final CustomizePreviewBinding mboundView21;

    static {
        // Eight slots match the count passed to mapBindings: 0-2 are the LinearLayouts, 3 preview,
        // 4 edit name, 5 icon picker, 6 bottom bar and 7 the toolbar, and these are the indexes
        // the private constructor casts from bindings.
        sIncludes = new i_2(8);
        sIncludes.a(
                0
                , new String[] {"customize_bottom_bar"}
                , new int[] {6}
                , new int[] {R$layout.customize_bottom_bar});
        sIncludes.a(
                1
                , new String[] {"customize_edit_name", "customize_icon_picker"}
                , new int[] {4, 5}
                , new int[] {R$layout.customize_edit_name, R$layout.customize_icon_picker});
        sIncludes.a(
                2
                , new String[] {"customize_preview"}
                , new int[] {3}
                , new int[] {R$layout.customize_preview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.toolbar, 7);
    }

    public CustomizeActivityBindingW960dpH411dpImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CustomizeActivityBindingW960dpH411dpImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // Two local fields match the two cases of onFieldChange (0 picker, 1 edit name); slots 4
        // and 5 are handed up and come back as editName and picker.
        super(bindingComponent, root, 2
            , null
            , (CustomizeEditNameBinding) bindings[4]
            , (CustomizeIconPickerBinding) bindings[5]
            , (Toolbar) bindings[7]
            );
        setContainedBinding(this.editName);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (CustomizeBottomBarBinding) bindings[6];
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (CustomizePreviewBinding) bindings[3];
        setContainedBinding(this.mboundView21);
        setContainedBinding(this.picker);
        setRootTag(root);
        // Runs last so every child field is assigned before invalidateAll cascades into them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8;
        }
        mboundView21.invalidateAll();
        editName.invalidateAll();
        picker.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock first, then each child in turn; false means this
            // binding and all four children are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (editName.hasPendingBindings()) {
            return true;
        }
        if (picker.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setCustomizeViewModel(@Nullable CustomizeViewModel CustomizeViewModel) {
        this.mCustomizeViewModel = CustomizeViewModel;
        synchronized(this) {
            // executeBindings treats bit 0x4, like 0x8, as the signal to push the view model into
            // the children.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.customizeViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePicker((CustomizeIconPickerBinding) object, fieldId);
            case 1 :
                return onChangeEditName((CustomizeEditNameBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePicker(CustomizeIconPickerBinding Picker, int fieldId) {
        // Only a whole-object change (BR._all) marks the child dirty; any other field id returns
        // false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditName(CustomizeEditNameBinding EditName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable u_2 lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        editName.setLifecycleOwner(lifecycleOwner);
        picker.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving while bindings run
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomizeViewModel customizeViewModel = mCustomizeViewModel;
        // 0xc is 0x4 | 0x8: flags 0x1 alone (picker changed) skip the push, while 0x4 or 0x8
        // trigger it; the children's bindings below run on every pass.
        if ((dirtyFlags & 0xcL) != 0) {
            this.editName.setViewModel(customizeViewModel);
            this.mboundView01.setViewModel(customizeViewModel);
            this.mboundView21.setViewModel(customizeViewModel);
            this.picker.setViewModel(customizeViewModel);
        }
        executeBindingsOn(mboundView21);
        executeBindingsOn(editName);
        executeBindingsOn(picker);
        executeBindingsOn(mboundView01);
    }
}
