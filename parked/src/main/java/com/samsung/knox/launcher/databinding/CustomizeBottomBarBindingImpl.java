/*
 * Binds a bar with two buttons to a CustomizeViewModel. The first button calls onClickCancel and
 * the second calls onClickApply; both clicks go through one handler keyed by source id. The second
 * button's enabled state and alpha follow the view model's applyEnabled value: fully opaque when
 * true, 0.4 when false or missing. One-time setup on bit 0x4 attaches both listeners and gives
 * both buttons a shape flag and a text size from the action_button_text_size dimension.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.BindingComponent;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtils;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel;
import com.samsung.knox.launcher.generated.callback.OnClickListener;

public class CustomizeBottomBarBindingImpl extends CustomizeBottomBarBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 applyEnabled changed, 0x2 new view model, 0x4 one-time setup. The starting value
     * of -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final androidx.appcompat.widget.AppCompatButton mboundView1;
    private final androidx.appcompat.widget.AppCompatButton mboundView2;
    /**
     * Source id 2, attached to the second button, which leads to onClickApply.
     */
    private final View.OnClickListener mCallback5;
    /**
     * Source id 1, attached to the first button, which leads to onClickCancel.
     */
    private final View.OnClickListener mCallback4;

    public CustomizeBottomBarBindingImpl(BindingComponent bindingComponent, View root) {
        // With no includes and no id lookups, the three views sit at indices 0 to 2.
        this(bindingComponent, root, BindingUtils.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CustomizeBottomBarBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, under which applyEnabled is registered.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 alone. Because 0x4 is inside the 0x7 mask, a full invalidate also
                // refreshes the apply button's state.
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
    public void setViewModel(CustomizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks a new view model, so the next pass rereads applyEnabled from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelApplyEnabled((androidx.lifecycle.ObservableValue<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelApplyEnabled(androidx.lifecycle.ObservableValue<java.lang.Boolean> ViewModelApplyEnabled, int fieldId) {
        // Only BR._all marks bit 0x1; other field ids return false.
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        float viewModelApplyEnabledViewModelApplyEnabledUsecase20 = 0.0f;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.ObservableValue<java.lang.Boolean> viewModelApplyEnabled = null;
        boolean viewModelApplyEnabledViewModelApplyEnabledUsecase2 = false;
        com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel viewModel = mViewModel;



        // Any of the three bits rereads applyEnabled, because the apply button's state depends on
        // it in every case.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.applyEnabled
                    viewModelApplyEnabled = viewModel.getApplyEnabled();
                }
                // Slot 0 follows the current applyEnabled, or is dropped when there is no view
                // model.
                updateLiveDataRegistration(0, viewModelApplyEnabled);


                // safeUnbox turns a null Boolean into false, so a missing view model, a null
                // applyEnabled or a null value all disable the apply button.
                viewModelApplyEnabledViewModelApplyEnabledUsecase2 = androidx.databinding.BindingUtils.safeUnbox((viewModelApplyEnabled != null) ? viewModelApplyEnabled.d() : null) ;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelApplyEnabledViewModelApplyEnabledUsecase2) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // Example: true gives alpha 1.0f; false gives 0.4f, dimming the disabled apply
                // button.
                viewModelApplyEnabledViewModelApplyEnabledUsecase20 = viewModelApplyEnabledViewModelApplyEnabledUsecase2 ? 1.0f : 0.4f;
        }
        // Setup runs only on a full invalidate, so listeners and text sizes are applied once
        // rather than on every change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback4);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.mboundView1, true);
            com.samsung.knox.launcher.customize.view.BindingAdapterKt.setFontScaleTextSize(this.mboundView1, this.mboundView1.getResources().getDimension(R.dimen.action_button_text_size));
            this.mboundView2.setOnClickListener(mCallback5);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.mboundView2, true);
            com.samsung.knox.launcher.customize.view.BindingAdapterKt.setFontScaleTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R.dimen.action_button_text_size));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setAlpha needs API level 11; on older builds only the enabled state changes.
            if(BindingUtils.getBuildSdkInt() >= 11) {
                this.mboundView2.setAlpha(viewModelApplyEnabledViewModelApplyEnabledUsecase20);
            }
            this.mboundView2.setEnabled(viewModelApplyEnabledViewModelApplyEnabledUsecase2);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId comes from the listener that fired: 2 for the second button, 1 for the first.
        // In each case mViewModel is read once into a local variable, and nothing happens if it is
        // null.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickApply();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickCancel();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.applyEnabled
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
