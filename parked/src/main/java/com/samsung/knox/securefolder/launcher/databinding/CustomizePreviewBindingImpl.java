/*
 * Keeps a five-view preview in step with a CustomizeViewModel. The model comes in through
 * setViewModel or setVariable, and its three LiveData values are watched in local field slots 0 to
 * 2: color position, icon position and preview app name. Each change sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the lock. It then
 * re-registers and reads only the LiveData whose own bit is set, or whose path is forced by the
 * view-model bit 0x8 or the invalidateAll bit 0x10, and passes the values to binding adapters on
 * the views.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.launcher.BR;

public class CustomizePreviewBindingImpl extends CustomizePreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is found by id alone, so all five bound views come from the tagged views
     * that mapBindings collects.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public CustomizePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 5 views, indexed 0 to 4, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CustomizePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching slots 0, 1 and 2 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 3
            );
        // Each captured view has its tag cleared once it has been mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view, so a later bind on the same root can find it.
        setRootTag(root);
        // Sets bit 0x10, so the first executeBindings fills every view even before a view model is
        // set; without one, both positions bind as 0 and the app name as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x10 alone passes every mask in executeBindings
                // (0x19, 0x1a, 0x1c, 0x1f), so the other bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; there are no included bindings to
            // ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted, and any other id returns false with nothing changed;
        // a variable of the wrong type makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three masks, so a new view model (null included) re-reads and
            // re-registers all three LiveData fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is color position, 1 is
        // icon position, 2 is preview app name; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelColorPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIconPosition((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelPreviewAppName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelColorPosition(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelColorPosition, int fieldId) {
        // Only BR._all counts as a change; any other field id returns false and no rebind follows.
        // Bit 0x1 matches only mask 0x19, so a color change redraws just the background of
        // mboundView3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIconPosition(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelIconPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 matches only mask 0x1a, so just the icon adapters on mboundView1 and
                    // mboundView2 rerun.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPreviewAppName(androidx.lifecycle.LiveData<java.lang.String> ViewModelPreviewAppName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 matches only mask 0x1c, so just the two app name setters rerun.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change that arrives during the pass sets
        // fresh bits and a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults that stay in place when the view model or a LiveData is null: both positions 0,
        // the app name null.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelColorPositionGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIconPositionGetValue = 0;
        java.lang.String viewModelPreviewAppNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelColorPosition = null;
        // Read once into a local, so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel viewModel = mViewModel;
        java.lang.Integer viewModelColorPositionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPreviewAppName = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelIconPosition = null;
        java.lang.Integer viewModelIconPositionGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is color bit 0x1, plus view-model bit 0x8, plus invalidate bit 0x10. For
            // example, after setViewModel dirtyFlags is 0x8, so this block, 0x1a and 0x1c all
            // pass.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.colorPosition
                        viewModelColorPosition = viewModel.getColorPosition();
                    }
                    // Registering before reading makes later changes call onFieldChange with slot
                    // 0; a null LiveData leaves the slot unobserved.
                    updateLiveDataRegistration(0, viewModelColorPosition);


                    // safeUnbox below turns a null value into 0.
                    if (viewModelColorPosition != null) {
                        // read viewModel.colorPosition.getValue()
                        viewModelColorPositionGetValue = viewModelColorPosition.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.colorPosition.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelColorPositionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelColorPositionGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconPosition
                        viewModelIconPosition = viewModel.getIconPosition();
                    }
                    // Slot 1 routes icon position changes back to onChangeViewModelIconPosition.
                    updateLiveDataRegistration(1, viewModelIconPosition);


                    if (viewModelIconPosition != null) {
                        // read viewModel.iconPosition.getValue()
                        viewModelIconPositionGetValue = viewModelIconPosition.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.iconPosition.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIconPositionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIconPositionGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.previewAppName
                        viewModelPreviewAppName = viewModel.getPreviewAppName();
                    }
                    // Slot 2 routes app name changes back to onChangeViewModelPreviewAppName; the
                    // string is used as is, null included.
                    updateLiveDataRegistration(2, viewModelPreviewAppName);


                    if (viewModelPreviewAppName != null) {
                        // read viewModel.previewAppName.getValue()
                        viewModelPreviewAppNameGetValue = viewModelPreviewAppName.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // One unboxed icon position feeds three adapters: setIconResource and
            // setImageIconVisibility on mboundView1, and setLetterIconVisibility on mboundView2.
            com.samsung.knox.securefolder.launcher.customize.view.BindingAdapterKt.setIconResource(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxViewModelIconPositionGetValue);
            com.samsung.knox.securefolder.launcher.customize.view.BindingAdapterKt.setImageIconVisibility(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxViewModelIconPositionGetValue);
            com.samsung.knox.securefolder.launcher.customize.view.BindingAdapterKt.setLetterIconVisibility(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelIconPositionGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The same app name sets the letter icon text on mboundView2 and the text of
            // mboundView4.
            com.samsung.knox.securefolder.launcher.customize.view.BindingAdapterKt.setLetterIconText(this.mboundView2, viewModelPreviewAppNameGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelPreviewAppNameGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Color position goes to setBgResource on mboundView3, and only when bit 0x1, 0x8 or
            // 0x10 is set.
            com.samsung.knox.securefolder.launcher.customize.view.BindingAdapterKt.setBgResource(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxViewModelColorPositionGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.colorPosition
        flag 1 (0x2L): viewModel.iconPosition
        flag 2 (0x4L): viewModel.previewAppName
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
