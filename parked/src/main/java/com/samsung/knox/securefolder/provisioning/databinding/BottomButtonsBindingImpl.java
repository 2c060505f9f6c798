/*
 * Binds a row of two buttons to a BottomButtonsAction: both buttons' clicks go to it, and its
 * nextEnable LiveData sets whether the next button is enabled and how opaque it is. Setters and
 * LiveData changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock and applies just the work they call for. The constructor's
 * invalidateAll sets the one-time bit, so the first pass also attaches the click listeners and
 * styles the buttons.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R$dimen;

public class BottomButtonsBindingImpl extends BottomButtonsBinding implements com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Both listeners are built once with this binding and a source id, 2 for next and 1 for
     * previous, which _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public BottomButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views from the root, used below as index 0 the LinearLayout,
        // 1 the previous button and 2 the next button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; only the nextEnable LiveData, at local field id
        // 0, is ever registered.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            );
        this.buttonNext.setTag(null);
        this.buttonPrevious.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener(this, 1);
        // Comes after both listeners are assigned, since the pass this schedules attaches them to
        // the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving just the 0x4 bit. Because executeBindings tests
                // 0x7 for the nextEnable block as well, this one bit still refreshes every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including the all-ones start value before the
            // constructor's invalidateAll replaces it with 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is left alone and reported with false.
        if (BR.bottomButtonsAction == variableId) {
            setBottomButtonsAction((com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomButtonsAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction BottomButtonsAction) {
        this.mBottomButtonsAction = BottomButtonsAction;
        synchronized(this) {
            // Sets flag 0x2 alone, so the next pass re-reads nextEnable from the new action but
            // does not re-attach listeners. The listeners need not change, because each click
            // reads mBottomButtonsAction when it happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bottomButtonsAction);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the nextEnable LiveData registered in executeBindings; a true
            // result marks the binding as needing a rebind.
            case 0 :
                return onChangeBottomButtonsActionNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomButtonsActionNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> BottomButtonsActionNextEnable, int fieldId) {
        // Only a change reported for BR._all marks flag 0x1; any other field id returns false
        // without touching the flags.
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
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelNextEnableGetValue = null;
        float viewModelNextEnableInt1Float04 = 0.0f;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNextEnable = null;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnableGetValue = false;

        // 0x7 covers all three flag bits, so a new action, a nextEnable change or a full
        // invalidation each recompute the next button's state.
        if ((dirtyFlags & 0x7L) != 0) {



                if (bottomButtonsAction != null) {
                    // read bottomButtonsAction.nextEnable
                    viewModelNextEnable = bottomButtonsAction.getNextEnable();
                }
                // Registers the current LiveData as local field 0 so its changes reach
                // onFieldChange; with a null action, null is passed here.
                updateLiveDataRegistration(0, viewModelNextEnable);


                // A null action, a null LiveData and a null value all end as false after
                // safeUnbox, giving alpha 0.4 and a disabled button; a value of true gives alpha
                // 1.0 and an enabled button.
                if (viewModelNextEnable != null) {
                    // read bottomButtonsAction.nextEnable.getValue()
                    viewModelNextEnableGetValue = viewModelNextEnable.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(bottomButtonsAction.nextEnable.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextEnableGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnableGetValue) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(bottomButtonsAction.nextEnable.getValue()) ? 1.0f : 0.4f
                viewModelNextEnableInt1Float04 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnableGetValue) ? (1.0f) : (0.4f));
        }
        // batch finished

        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            if (getBuildSdkInt() >= 11) {

                    // Alpha is set only from API 11, the level that added View.setAlpha;
                    // setEnabled below runs at any level.
                    this.buttonNext.setAlpha(viewModelNextEnableInt1Float04);
            }
            this.buttonNext.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelNextEnableGetValue);
        }
        // Flag 0x4 is set only by invalidateAll, so listener wiring and styling happen on the
        // first pass and after any later full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.buttonNext.setOnClickListener(mCallback5);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.buttonNext, true);
            // Each button's text size starts from the action_button_text_size dimension, read
            // through that button's own resources, and goes through setFontScaleTextSize.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.buttonNext, this.buttonNext.getResources().getDimension(R$dimen.action_button_text_size));
            this.buttonPrevious.setOnClickListener(mCallback4);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.buttonPrevious, true);
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.buttonPrevious, this.buttonPrevious.getResources().getDimension(R$dimen.action_button_text_size));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bottomButtonsAction
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        // bottomButtonsAction != null
        boolean bottomButtonsActionJavaLangObjectNull = false;



        // Source id 2 comes from mCallback5 on the next button and 1 from mCallback4 on the
        // previous one. With no action set, either click does nothing, and any other id is
        // ignored.
        switch(sourceId) {
            case 2: {
                // bottomButtonsAction
                bottomButtonsAction = mBottomButtonsAction;
                // bottomButtonsAction != null
                bottomButtonsActionJavaLangObjectNull = (bottomButtonsAction) != (null);
                if (bottomButtonsActionJavaLangObjectNull) {


                    // bottomButtonsAction.clickNext()
                    bottomButtonsAction.clickNext();
                }
                break;
            }
            case 1: {
                // bottomButtonsAction
                bottomButtonsAction = mBottomButtonsAction;
                // bottomButtonsAction != null
                bottomButtonsActionJavaLangObjectNull = (bottomButtonsAction) != (null);
                if (bottomButtonsActionJavaLangObjectNull) {


                    // bottomButtonsAction.clickPrevious()
                    bottomButtonsAction.clickPrevious();
                }
                break;
            }
        } // switch
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomButtonsAction.nextEnable
        flag 1 (0x2L): bottomButtonsAction
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): set from the unboxed bottomButtonsAction.nextEnable value
    flag mapping end*/
}
