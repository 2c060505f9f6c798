/*
 * Binds the views of a welcome screen layout to a WelcomeViewModel and forwards two click events
 * back to it. The constructor collects 16 views, creates two click callbacks and calls
 * invalidateAll to schedule the first binding pass. A bitmask in mDirtyFlags records which inputs
 * changed: LiveData observers set bits 0–3 through onFieldChange, setViewModel sets bit 4, and
 * invalidateAll sets bit 5. executeBindings takes and clears that mask under a lock, reads only
 * the view-model values whose mask groups are set, re-registers their LiveData observers, and then
 * pushes the results into the views. Clicks reach _internalCallbackOnClick, which calls the
 * matching view-model method.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R;

public class WelcomeActivityBindingImpl extends WelcomeActivityBinding implements com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, with their index in the bindings array;
     * mapBindings puts them at slots 10–15, after the bound views in slots 0–9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.start_space, 10);
        sViewsWithIds.put(R.id.end_space, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.top_space_of_header, 13);
        sViewsWithIds.put(R.id.bottom_space_of_header, 14);
        sViewsWithIds.put(R.id.bottom_space_of_second_summary, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The callbacks carry source ids 1 and 2, which select the cases in _internalCallbackOnClick:
     * 1 is the continue button and 2 is the terms text.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public WelcomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 passed to mapBindings is the size of the bindings array, covering slots 0 to 15
        // as cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WelcomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching LiveData ids 0–3 in onFieldChange
        // and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.Space) bindings[14]
            , (android.widget.Space) bindings[15]
            , (android.widget.Button) bindings[1]
            , (android.widget.Space) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Space) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Space) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        // The bound views have their tags cleared once they are held in fields; the id-only views
        // from sViewsWithIds keep theirs.
        this.continueButton.setTag(null);
        this.firstSubHeader.setTag(null);
        this.firstSummary.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondSubHeader.setTag(null);
        this.secondSummary.setTag(null);
        this.thirdSubHeader.setTag(null);
        this.thirdSummary.setTag(null);
        this.welcomeHeaderTextView.setTag(null);
        this.welcomeTermsAndConditions.setTag(null);
        // Ties this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback6 = new com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener(this, 2);
        // Sets flag 5. Every mask tested in executeBindings contains 0x20, so the first pass fills
        // all views and runs the one-time setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so the all-ones starting value of mDirtyFlags becomes
                // exactly 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag is set, including a pending full invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The only variable accepted is viewModel; any other id returns false and leaves the
        // binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel ViewModel) {
        // The field is set before the flag, so the rebind reads the new model. Flag 4 (0x10) is in
        // every group mask except the 0x20-only setup block, so all model-driven views refresh and
        // the one-time setup does not run again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings: 0
        // thirdViewsVisible, 1 firstSummary, 2 isTablet, 3 continueButtonClickable. Unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelThirdViewsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelFirstSummary((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsTablet((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelContinueButtonClickable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThirdViewsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelThirdViewsVisible, int fieldId) {
        // Only a BR._all change marks flag 0 dirty and reports true; any other field id leaves the
        // flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstSummary(androidx.lifecycle.LiveData<java.lang.String> ViewModelFirstSummary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTablet(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsTablet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContinueButtonClickable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelContinueButtonClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under the lock. A change that arrives during this pass
        // sets new bits and triggers another pass instead of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFirstSummary = null;
        com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelThirdViewsVisibleGetValue = null;
        boolean viewModelThirdViewsVisibleSafeUnbox = false;
        android.text.SpannableString viewModelTermsAndConditions = null;
        int viewModelThirdViewsVisibleViewVisible = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsTablet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThirdViewsVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelFirstSummary1 = null;
        java.lang.Boolean viewModelIsTabletGetValue = null;
        boolean viewModelIsTabletSafeUnbox = false;
        int viewModelIsTabletMGravity = 0;
        java.lang.Boolean viewModelContinueButtonClickableGetValue = null;
        boolean viewModelContinueButtonClickableSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelContinueButtonClickable = null;

        // 0x31 is flag 0, flag 4 and flag 5 together. For example, a new thirdViewsVisible value
        // sets 0x1, 0x1 & 0x31 is nonzero, so this block runs again; a firstSummary change alone
        // (0x2) skips it.
        if ((dirtyFlags & 0x31L) != 0) {


                if (viewModel != null) {
                    // read viewModel.thirdViewsVisible
                    viewModelThirdViewsVisible = viewModel.getThirdViewsVisible();
                }
                // Runs even when the LiveData is null, so the observer on a replaced or cleared
                // LiveData is dropped rather than left attached.
                updateLiveDataRegistration(0, viewModelThirdViewsVisible);


                if (viewModelThirdViewsVisible != null) {
                    // read viewModel.thirdViewsVisible.getValue()
                    viewModelThirdViewsVisibleGetValue = viewModelThirdViewsVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.thirdViewsVisible.getValue())
                viewModelThirdViewsVisibleSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelThirdViewsVisibleGetValue);
            if((dirtyFlags & 0x31L) != 0) {
                if(viewModelThirdViewsVisibleSafeUnbox) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(viewModel.thirdViewsVisible.getValue()) ? (View.VISIBLE) : (View.GONE)
                viewModelThirdViewsVisibleViewVisible = ((viewModelThirdViewsVisibleSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // termsAndConditions is a plain value with no observer, so it is reread only when the view
        // model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x30L) != 0) {



                if (viewModel != null) {
                    // read viewModel.termsAndConditions
                    viewModelTermsAndConditions = viewModel.getTermsAndConditions();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.firstSummary
                    viewModelFirstSummary1 = viewModel.getFirstSummary();
                }
                // Registration slot 1 routes later firstSummary changes to
                // onChangeViewModelFirstSummary.
                updateLiveDataRegistration(1, viewModelFirstSummary1);


                if (viewModelFirstSummary1 != null) {
                    // read viewModel.firstSummary.getValue()
                    viewModelFirstSummary = viewModelFirstSummary1.getValue();
                }
        }
        // With no view model or no isTablet value the unboxed result is false, and the terms text
        // gets the start gravity.
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isTablet
                    viewModelIsTablet = viewModel.isTablet();
                }
                updateLiveDataRegistration(2, viewModelIsTablet);


                if (viewModelIsTablet != null) {
                    // read viewModel.isTablet.getValue()
                    viewModelIsTabletGetValue = viewModelIsTablet.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isTablet.getValue())
                viewModelIsTabletSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTabletGetValue);
            if((dirtyFlags & 0x34L) != 0) {
                if(viewModelIsTabletSafeUnbox) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isTablet.getValue()) ? Gravity.CENTER : Gravity.START
                viewModelIsTabletMGravity = ((viewModelIsTabletSafeUnbox) ? (17) : (8388611));
        }
        // A missing model or value unboxes to false, which leaves the continue button unclickable.
        if ((dirtyFlags & 0x38L) != 0) {



                if (viewModel != null) {
                    // read viewModel.continueButtonClickable
                    viewModelContinueButtonClickable = viewModel.getContinueButtonClickable();
                }
                updateLiveDataRegistration(3, viewModelContinueButtonClickable);


                if (viewModelContinueButtonClickable != null) {
                    // read viewModel.continueButtonClickable.getValue()
                    viewModelContinueButtonClickableGetValue = viewModelContinueButtonClickable.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.continueButtonClickable.getValue())
                viewModelContinueButtonClickableSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelContinueButtonClickableGetValue);
        }
        // Runs only for a full invalidation (flag 5), so once after construction. It sets the
        // button shape, scales text sizes from dimension resources, and attaches the terms click
        // listener and link movement method.
        if ((dirtyFlags & 0x20L) != 0) {

            com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.continueButton, true);
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.continueButton, this.continueButton.getResources().getDimension(R.dimen.action_button_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.firstSubHeader, this.firstSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.firstSummary, this.firstSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.secondSubHeader, this.secondSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.secondSummary, this.secondSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.thirdSubHeader, this.thirdSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.thirdSummary, this.thirdSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.welcomeHeaderTextView, this.welcomeHeaderTextView.getResources().getDimension(R.dimen.welcome_header_text_size));
            this.welcomeTermsAndConditions.setOnClickListener(mCallback7);
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.movementMethod(this.welcomeTermsAndConditions, android.text.method.LinkMovementMethod.getInstance());
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.welcomeTermsAndConditions, this.welcomeTermsAndConditions.getResources().getDimension(R.dimen.welcome_terms_and_condition_text_size));
        }
        // setClickable comes after setOnClickListener because attaching a listener makes a View
        // clickable. In this order a false value still leaves the button unclickable.
        if ((dirtyFlags & 0x38L) != 0) {

            this.continueButton.setOnClickListener(mCallback6);
            this.continueButton.setClickable(viewModelContinueButtonClickableSafeUnbox);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null view model or LiveData value passes null text here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstSummary, viewModelFirstSummary);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Both third-section views always share one visibility.
            this.thirdSubHeader.setVisibility(viewModelThirdViewsVisibleViewVisible);
            this.thirdSummary.setVisibility(viewModelThirdViewsVisibleViewVisible);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.welcomeTermsAndConditions.setGravity(viewModelIsTabletMGravity);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setVisibility(this.welcomeTermsAndConditions, viewModelTermsAndConditions);
        }
    }
    // callback impl
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId comes from the OnClickListener instances built in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A click while no view model is set does nothing.
                    viewModel.onClickContinue();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.samsung.knox.securefolder.provisioning.setup.viewmodel.WelcomeViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // As with case 1, nothing happens when the view model is null.
                    viewModel.onClickTermsAndConditions();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.thirdViewsVisible
        flag 1 (0x2L): viewModel.firstSummary
        flag 2 (0x4L): viewModel.isTablet
        flag 3 (0x8L): viewModel.continueButtonClickable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): safeUnbox(viewModel.thirdViewsVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): safeUnbox(viewModel.thirdViewsVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(viewModel.isTablet.getValue()) ? Gravity.CENTER : Gravity.START
        flag 9 (0x200L): safeUnbox(viewModel.isTablet.getValue()) ? Gravity.CENTER : Gravity.START
    flag mapping end*/
}
