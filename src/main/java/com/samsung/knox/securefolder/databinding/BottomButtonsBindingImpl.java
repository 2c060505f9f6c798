/*
 * Drives a Previous and a Next button from a BottomButtonsAction. The action's nextEnable
 * LiveData, observed as local field 0, sets whether Next is enabled and its alpha. Setting a new
 * action or a change in that LiveData sets a dirty bit and requests a rebind. Click listeners and
 * the font-scaled text sizes are applied only on the pass that follows invalidateAll. Clicks reach
 * _internalCallbackOnClick, which reads the current action at click time and calls clickPrevious
 * or clickNext on it.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.BR;
import com.samsung.knox.securefolder.R;

public class BottomButtonsBindingImpl extends BottomButtonsBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    /**
     * mCallback31 carries source id 1 and mCallback32 carries id 2; both forward to
     * _internalCallbackOnClick on this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback31;

    public BottomButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is Next and slot 1 is Previous, so the arguments come in that crossed order.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            );
        this.buttonNext.setTag(null);
        this.buttonPrevious.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback32 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 2);
        // Source ids must match the cases in _internalCallbackOnClick: 1 for clickPrevious, 2 for
        // clickNext. Both listeners exist before invalidateAll so the first pass can attach them.
        mCallback31 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches listeners and text sizes in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any remaining bit means the buttons have not been refreshed since the last
                // change.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the id also notified in setBottomButtonsAction; other ids return false, and
        // a wrong type throws ClassCastException.
        if (10 == variableId) {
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
            // Bit 0x2 makes the next pass fetch nextEnable from the new action; it does not
            // re-attach listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, nextEnable, is ever registered, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButtonsActionNextEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomButtonsActionNextEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> BottomButtonsActionNextEnable, int fieldId) {
        // BR._all marks bit 0x1 and returns true so the base class schedules the rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean floatStyleDim = false;
        synchronized(this) {
            // Flags are swapped out under the lock so a change during the pass leads to another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> BottomButtonsActionNextEnable = null;
        float nestFloatStyleDim = 0f;
        boolean AndroidxDatabindingViewDataBindingSafeUnboxBottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValue = false;
        java.lang.Boolean BottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValueJavaLangObjectNull = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null action the LiveData stays null, slot 0 stops observing any earlier
                // nextEnable, and the value used below is false.
                if (bottomButtonsAction != null) {
                    // read BottomButtonsAction.nextEnable
                    BottomButtonsActionNextEnable = bottomButtonsAction.getNextEnable();
                }
                updateLiveDataRegistration(0, BottomButtonsActionNextEnable);


                if (BottomButtonsActionNextEnable != null) {
                    // read BottomButtonsAction.nextEnable.getValue()
                    BottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValueJavaLangObjectNull = BottomButtonsActionNextEnable.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(BottomButtonsAction.nextEnable.getValue())
                AndroidxDatabindingViewDataBindingSafeUnboxBottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(BottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValueJavaLangObjectNull);
            // safeUnbox turns a null Boolean into false, so with no action or no value yet Next is
            // treated as disabled.
            if((dirtyFlags & 0x7L) != 0) {
                if(AndroidxDatabindingViewDataBindingSafeUnboxBottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValue) {
                        dirtyFlags |= 0x10L;
                    floatStyleDim = true;
                } else {
                        dirtyFlags |= 0x8L;
                    floatStyleDim = false;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(BottomButtonsAction.nextEnable.getValue()) ? 1.0f : 0.4f
                nestFloatStyleDim = floatStyleDim ? 1.0f :
                    0.4f;
        }
        // Example: nextEnable true gives alpha 1.0 and enabled; false or null gives alpha 0.4 and
        // disabled. setAlpha is skipped below API 11, while setEnabled always runs.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) {
                this.buttonNext.setAlpha(nestFloatStyleDim);
            }
            this.buttonNext.setEnabled(AndroidxDatabindingViewDataBindingSafeUnboxBottomButtonsActionNextEnableAndroidxLifecycleLiveDataGetValue);
        }
        // Only bit 0x4, set by invalidateAll, enters here, so a nextEnable change or a new action
        // leaves the listeners and text sizes as they were.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.buttonNext.setOnClickListener(mCallback32);
            // getDimension returns the action_button_text_size dimension in pixels, which
            // setFontScaleTextSize applies to the button.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.buttonNext, this.buttonNext.getResources().getDimension(R.dimen.action_button_text_size));
            this.buttonPrevious.setOnClickListener(mCallback31);
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.buttonPrevious, this.buttonPrevious.getResources().getDimension(R.dimen.action_button_text_size));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reading mBottomButtonsAction at click time lets a later setBottomButtonsAction change
        // the target without re-attaching listeners.
        switch(sourceId) {
            case 1: {
                // com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction.clickPrevious();
                com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
                // bottomButtonsAction != null
                boolean bottomButtonsActionJavaLangObjectNull = false;



                // A click on Previous with no action set does nothing.
                bottomButtonsActionJavaLangObjectNull = (bottomButtonsAction) != (null);
                if (bottomButtonsActionJavaLangObjectNull) {



                    bottomButtonsAction.clickPrevious();
                }
                break;
            }
            case 2: {
                // com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction.clickNext();
                com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
                // bottomButtonsAction != null
                boolean bottomButtonsActionJavaLangObjectNull = false;



                // A click on Next with no action set does nothing, even if the button is enabled.
                bottomButtonsActionJavaLangObjectNull = (bottomButtonsAction) != (null);
                if (bottomButtonsActionJavaLangObjectNull) {



                    bottomButtonsAction.clickNext();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
