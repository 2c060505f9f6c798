/*
 * Binds the customize screen's bottom bar: a LinearLayout with two buttons, the first sending
 * clicks to the view model's onClickCancel and the second to onClickApply. The second button's
 * enabled state and opacity follow the view model's applyEnabled LiveData, observed as local field
 * 0 so a change reaches onFieldChange and schedules a rebind. Each click listener carries a source
 * id that _internalCallbackOnClick uses to pick the view model action; listeners and button
 * styling are applied only on full invalidation.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.lifecycle.LiveData;

import com.samsung.knox.common.view.BindingAdapters;
import com.samsung.knox.securefolder.common.view.BindingAdapterKt;
import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R$dimen;
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel;
import com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener;

public class CustomizeBottomBarBindingImpl extends CustomizeBottomBarBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatButton mboundView1;
    @NonNull
    private final AppCompatButton mboundView2;
    // listeners
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback6;
    /**
     * Bits: 0x1 applyEnabled changed, 0x2 view model set, 0x4 full invalidation; -1 stands until
     * the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public CustomizeBottomBarBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomizeBottomBarBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 2);
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setViewModel(@Nullable CustomizeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelApplyEnabled((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change of applyEnabled sets bit 0x1; other field ids are ignored.
     */
    private boolean onChangeViewModelApplyEnabled(LiveData<Boolean> ViewModelApplyEnabled, int fieldId) {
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
        float viewModelApplyEnabledApplyAlpha = 0;
        CustomizeViewModel viewModel = mViewModel;
        boolean viewModelApplyEnabled = false;
        LiveData<Boolean> viewModelApplyEnabled1 = null;

        // 0x7 covers all three bits, so any change rereads applyEnabled; a null view model or null
        // LiveData leaves viewModelApplyEnabled false.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.applyEnabled
                    viewModelApplyEnabled1 = viewModel.getApplyEnabled();
                }
                // Registration is redone on each such pass, even with null, so the observed source
                // tracks whichever view model is current.
                updateLiveDataRegistration(0, viewModelApplyEnabled1);


                if (viewModelApplyEnabled1 != null) {
                    // read viewModel.applyEnabled.value
                    viewModelApplyEnabled = safeUnbox(viewModelApplyEnabled1.e());
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelApplyEnabled) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // read viewModel.applyEnabled == true ? (1f) : (0.4f)
                viewModelApplyEnabledApplyAlpha = ((viewModelApplyEnabled) ? (1f) : (0.4f));
        }
        // Listeners, button shapes and the font-scaled action_button_text_size depend on no view
        // model value, so they are set only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback6);
            BindingAdapters.setButtonShapeEnabled(this.mboundView1, true);
            BindingAdapterKt.setFontScaleTextSize(this.mboundView1, this.mboundView1.getResources().getDimension(R$dimen.action_button_text_size));
            this.mboundView2.setOnClickListener(mCallback7);
            BindingAdapters.setButtonShapeEnabled(this.mboundView2, true);
            BindingAdapterKt.setFontScaleTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R$dimen.action_button_text_size));
        }
        // Example: applyEnabled false gives alpha 0.4 and a disabled Apply button, true gives
        // alpha 1 and enabled. The alpha call is guarded because View.setAlpha exists only from
        // API 11.
        if ((dirtyFlags & 0x7L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.mboundView2.setAlpha(viewModelApplyEnabledApplyAlpha);
            }
            this.mboundView2.setEnabled(viewModelApplyEnabled);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The view model is read at click time, so a later setViewModel affects clicks without
        // waiting for a rebind; with no view model the click does nothing.
        CustomizeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickApply();
                }
                break;
            }
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickCancel();
                }
                break;
            }
        }
    }
}
