/*
 * Binds a customize screen to one CustomizeViewModel. The screen holds four included bindings
 * (edit name, icon picker, preview and bottom bar) plus a rounded container and a toolbar. Setting
 * the view model hands it to every child and sets the rounded container's width from
 * getRecyclerViewWidthPercent. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to all four children, so one call refreshes the whole tree.
 * Field ids 0 and 1 stand for the picker and editName bindings and mark bits 0x1 and 0x2. Those
 * bits keep hasPendingBindings true until the next pass, but executeBindings itself tests only 0x4
 * and 0x8.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtils;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel;

public class CustomizeActivityBindingImpl extends CustomizeActivityBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(10);
        // Index 2 lists two layouts for slots 5 and 6, index 3 one for slot 7 and index 4 one for
        // slot 8. With the toolbar id at slot 9, this is why mapBindings is asked for 10 entries.
        sIncludes.a(2, new String[] {"customize_edit_name", "customize_icon_picker"},
            new int[] {5, 6}, new int[] {R.layout.customize_edit_name, R.layout.customize_icon_picker});
        sIncludes.a(3, new String[] {"customize_preview"},
            new int[] {7}, new int[] {R.layout.customize_preview});
        sIncludes.a(4, new String[] {"customize_bottom_bar"},
            new int[] {8}, new int[] {R.layout.customize_bottom_bar});
        sViewsWithIds = new SparseIntArray();
        // The toolbar is found by its id at index 9 and passed to the super constructor.
        sViewsWithIds.put(R.id.toolbar, 9);
    }
    /**
     * Bits: 0x1 picker, 0x2 editName, 0x4 new view model, 0x8 one-time full refresh. The starting
     * value of -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;

    public CustomizeActivityBindingImpl(BindingComponent bindingComponent, View root) {
        this(bindingComponent, root, BindingUtils.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CustomizeActivityBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, matching ids 0 (picker) and 1 (editName) in onFieldChange. Views are
        // cast by position: bottomButton 4, editName 5, picker 6, rounded 1, toolbar 9.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (com.samsung.knox.launcher.databinding.CustomizeEditNameBinding) bindings[5]
            , (com.samsung.knox.launcher.databinding.CustomizeIconPickerBinding) bindings[6]
            , (com.samsung.knox.common.view.RoundedCornerConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        this.bottomButton.setTag(null);
        // Each included binding is linked to this one as its container. The preview and bottom bar
        // are linked only after their fields are assigned below.
        setContainedBinding(this.editName);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.samsung.knox.launcher.databinding.CustomizePreviewBinding) bindings[7];
        setContainedBinding(this.mboundView31);
        this.mboundView4 = (com.samsung.knox.launcher.databinding.CustomizeBottomBarBinding) bindings[8];
        setContainedBinding(this.mboundView4);
        setContainedBinding(this.picker);
        this.rounded.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is kept here, and each child is invalidated as well, so the next pass
                // redoes the whole tree.
                mDirtyFlags = 0x8L;
        }
        editName.invalidateAll();
        picker.invalidateAll();
        mboundView31.invalidateAll();
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if this binding or any of its four children still has bits set.
        if (editName.hasPendingBindings()) {
            return true;
        }
        if (picker.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner goes to every child, because each child registers its own observed
        // values.
        super.setLifecycleOwner(lifecycleOwner);
        editName.setLifecycleOwner(lifecycleOwner);
        picker.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setCustomizeViewModel(CustomizeViewModel CustomizeViewModel) {
        this.mCustomizeViewModel = CustomizeViewModel;
        synchronized(this) {
            // Marks a new view model. Together with 0x8 it forms the 0xc mask that executeBindings
            // tests.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.customizeViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePicker((com.samsung.knox.launcher.databinding.CustomizeIconPickerBinding) object, fieldId);
            case 1 :
                return onChangeEditName((com.samsung.knox.launcher.databinding.CustomizeEditNameBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePicker(com.samsung.knox.launcher.databinding.CustomizeIconPickerBinding Picker, int fieldId) {
        // Only BR._all marks 0x1; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeEditName(com.samsung.knox.launcher.databinding.CustomizeEditNameBinding EditName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0.0f when no view model is set, and that value is still passed to
        // bindRecyclerViewWidthPercent.
        float customizeViewModelWidthPercentage = 0.0f;
        com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel customizeViewModel = mCustomizeViewModel;



        // 0xc is 0x4 | 0x8. Example: a change reported only for editName leaves flags at 0x2, and
        // 0x2 & 0xc is 0, so no view model value is read.
        if ((dirtyFlags & 0xcL) != 0) {





                if (customizeViewModel != null) {
                    // read customizeViewModel.getRecyclerViewWidthPercent()
                    customizeViewModelWidthPercentage = customizeViewModel.getRecyclerViewWidthPercent();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Each child receives the same model, or null when none is set, and marks its own
            // flags through its setViewModel.
            this.editName.setViewModel(customizeViewModel);
            this.mboundView31.setViewModel(customizeViewModel);
            this.mboundView4.setViewModel(customizeViewModel);
            this.picker.setViewModel(customizeViewModel);
            com.samsung.knox.launcher.home.HomeBinding.bindRecyclerViewWidthPercent(this.rounded, customizeViewModelWidthPercentage);
        }
        // These run on every pass, after the model has been handed down, so the children bind
        // within this same pass.
        BindingUtils.executeBindingsOn(editName);
        BindingUtils.executeBindingsOn(picker);
        BindingUtils.executeBindingsOn(mboundView31);
        BindingUtils.executeBindingsOn(mboundView4);
    }
    /* flag mapping
        flag 0 (0x1L): picker
        flag 1 (0x2L): editName
        flag 2 (0x4L): customizeViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    private final com.samsung.knox.launcher.databinding.CustomizePreviewBinding mboundView31;
    private final com.samsung.knox.launcher.databinding.CustomizeBottomBarBinding mboundView4;

}
