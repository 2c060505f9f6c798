/*
 * Binds a lock-type preference screen. The settings container's width and width percent follow two
 * LiveData values of the view model, and the bottom bar button forwards clicks to a button-action
 * object. Bits 0 and 1 of mDirtyFlags mark LiveData changes, bits 2 and 3 the two variables, and
 * bit 4 a full invalidate. executeBindings takes and clears these bits, then reads and applies
 * only what they select.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R$dimen;
import com.samsung.knox.securefolder.provisioning.R$id;
import com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener;

public class LockTypePreferenceActivityBindingImpl extends LockTypePreferenceActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bottom_bar and lockTypeContainer are found by id and placed in slots 3 and 4. Slots 0, 1
        // and 2 come from view tags.
        sViewsWithIds.put(R$id.bottom_bar, 3);
        sViewsWithIds.put(R$id.lockTypeContainer, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LockTypePreferenceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LockTypePreferenceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: the width LiveData in slot 0 and the weight LiveData in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.bottomBarButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.settingsContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone sets up the button once and, through masks 0x19 and 0x1a, reads both
                // LiveData values.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.buttonAction == variableId) {
            setButtonAction((com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction ButtonAction) {
        this.mButtonAction = ButtonAction;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, because the action is read at click time in
            // _internalCallbackOnClick. This bit only marks the binding as pending.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.buttonAction);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in both 0x19 and 0x1a, so a new view model re-reads both LiveData values and
            // moves their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateLiveDataRegistration calls in executeBindings. Any
        // other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelContentFrameWidth((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelContentFrameWeight((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContentFrameWidth(androidx.lifecycle.LiveData ViewModelContentFrameWidth, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other property id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentFrameWeight(androidx.lifecycle.LiveData ViewModelContentFrameWeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so changes that arrive mid-pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelContentFrameWidthGetValueUnboxedViewModelContentFrameWidthIsNull0 = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelContentFrameWidth = null;
        float viewModelContentFrameWeightGetValueUnboxedViewModelContentFrameWeightIsNull1 = 0f;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel viewModel = mViewModel;
        java.lang.Integer viewModelContentFrameWidthGetValue = null;
        java.lang.Float viewModelContentFrameWeightGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelContentFrameWeight = null;

        // 0x1b covers the width, weight, view model and invalidate bits, and leaves out the
        // button-action bit 0x4.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 means width changed, the view model changed, or everything was invalidated. For
            // example, if only the width posts, dirtyFlags is 0x1: it matches 0x19 but not 0x1a,
            // so only the width is re-read and only setLayoutWidth runs.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getContentFrameWidth()
                        viewModelContentFrameWidth = viewModel.getContentFrameWidth();
                    }
                    // Registering null when there is no view model drops the observer on the
                    // previous width LiveData.
                    updateLiveDataRegistration(0, viewModelContentFrameWidth);


                    if (viewModelContentFrameWidth != null) {
                        // read viewModel.getContentFrameWidth().getValue()
                        viewModelContentFrameWidthGetValue = viewModelContentFrameWidth.getValue();
                    }


                    // safeUnbox turns a null Integer into 0, and that 0 is then passed to
                    // setLayoutWidth.
                    viewModelContentFrameWidthGetValueUnboxedViewModelContentFrameWidthIsNull0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelContentFrameWidthGetValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getContentFrameWeight()
                        viewModelContentFrameWeight = viewModel.getContentFrameWeight();
                    }
                    updateLiveDataRegistration(1, viewModelContentFrameWeight);


                    if (viewModelContentFrameWeight != null) {
                        // read viewModel.getContentFrameWeight().getValue()
                        viewModelContentFrameWeightGetValue = viewModelContentFrameWeight.getValue();
                    }


                    // safeUnbox turns a null Float into 0f before it reaches
                    // setContentFrameWidthPercent.
                    viewModelContentFrameWeightGetValueUnboxedViewModelContentFrameWeightIsNull1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelContentFrameWeightGetValue);
            }
        }
        // One-time setup on a full invalidate: the listener, the shape flag and the dimension
        // resource never change between passes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.bottomBarButton.setOnClickListener(mCallback2);
            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.bottomBarButton, true);
            // getDimension returns the resource in pixels as a float, and this value is given to
            // setFontScaleTextSize.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.bottomBarButton, bottomBarButton.getResources().getDimension(R$dimen.action_button_text_size));
        }
        // The same mask as the read block, so the width is written only in the pass that read it.
        if ((dirtyFlags & 0x19L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setLayoutWidth(this.settingsContainer, viewModelContentFrameWidthGetValueUnboxedViewModelContentFrameWidthIsNull0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setContentFrameWidthPercent(this.settingsContainer, viewModelContentFrameWeightGetValueUnboxedViewModelContentFrameWeightIsNull1);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // buttonAction != null
        boolean buttonActionJavaLangObjectNull = false;
        // buttonAction
        com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction buttonAction = mButtonAction;



        // A click does nothing until setButtonAction has supplied a non-null action. sourceId is
        // not checked because only callback id 1 exists.
        buttonActionJavaLangObjectNull = (buttonAction) != (null);
        if (buttonActionJavaLangObjectNull) {




            buttonAction.clickBottomButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contentFrameWidth
        flag 1 (0x2L): viewModel.contentFrameWeight
        flag 2 (0x4L): buttonAction
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
