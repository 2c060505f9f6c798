/*
 * Binds a welcome screen layout to a WelcomeViewModel: it keeps references to the screen's views,
 * watches four LiveData fields of the view model and writes their values into the views. Changes
 * arrive through setViewModel, invalidateAll or onFieldChange, each of which sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, and then
 * re-reads and re-applies only the view properties whose bits are set. A click on the continue
 * button goes through mCallback to _internalCallbackOnClick, which forwards it to the view model.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;

public class WelcomeActivityBindingImpl extends WelcomeActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts  sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression get fixed slots 10 to 15 of the bindings
        // array, so that mapBindings can place them next to the tagged views in slots 0 to 9.
        sViewsWithIds.put(R.id.start_space, 10);
        sViewsWithIds.put(R.id.end_space, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.top_space_of_header, 13);
        sViewsWithIds.put(R.id.bottom_space_of_header, 14);
        sViewsWithIds.put(R.id.bottom_space_of_second_summary, 15);
    }

    /**
     * A single click listener with source id 1. It is created once in the constructor and attached
     * to the continue button on every rebind that touches the clickable flag.
     */
    @Nullable
    private final View.OnClickListener mCallback;

    /**
     * Bits 0 to 3 mark the four observed LiveData fields, bit 4 a new view model and bit 5 a full
     * rebind. It is read and written only under synchronized(this), because LiveData changes and
     * setters can arrive while a rebind is in progress.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WelcomeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 16 slots: the root layout at 0, the bound views at 1 to 9, and
        // the id-only views at 10 to 15 taken from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WelcomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields. It matches the registration slots 0 to 3
        // used by updateLiveDataRegistration and onFieldChange.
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
        // Clearing the tags that mapBindings used to find the bound views leaves each view's tag
        // free once binding is set up.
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
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x20 takes part in every mask tested in executeBindings, so this one bit makes
            // every view property be rebound, including the one-time text size and link setup.
            // Assigning instead of OR-ing is enough, because 0x20 already covers all of the other
            // bits.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending rebind is any nonzero flag set that executeBindings has not yet taken.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the variable id for viewModel. setViewModel reports the same id through
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every mask except the one-time 0x20 block. A new view model therefore
            // re-reads and re-registers all four LiveData fields and the terms string, but does
            // not redo text sizes.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 thirdViewsVisible, 1
        // firstSummary, 2 isTablet, 3 continueButtonClickable. An unknown slot causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelThirdViewsVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelFirstSummary((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsTablet((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelContinueButtonClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThirdViewsVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelThirdViewsVisible, int fieldId) {
        // Only field id 0 counts as a change. It sets this field's dirty bit and returns true, so
        // the caller schedules a rebind. Any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstSummary(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTablet(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsTablet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContinueButtonClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelContinueButtonClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset in one locked step. A change that arrives while the views
        // are being updated then sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean safeUnboxViewModelThirdViewsVisible = false;
        int viewModelThirdViewsVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsTabletGravityCENTERGravitySTART = 0;
        java.lang.String viewModelFirstSummaryGetValue = null;
        boolean safeUnboxViewModelContinueButtonClickable = false;
        com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel viewModel = mViewModel;
        android.text.SpannableString termsAndConditionsString = null;
        boolean viewModelIsTab = false;

        // 0x3f is bits 0 to 5. When none of them is set, no value is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is thirdViewsVisible, a new view model or a full rebind. For example, if only
            // thirdViewsVisible changed, the flags are 0x1. This block runs, while the 0x30, 0x32,
            // 0x34 and 0x38 blocks are skipped, so only the two third views change visibility.
            if ((dirtyFlags & 0x31L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelThirdViewsVisible = null;
                    java.lang.Boolean viewModelThirdViewsVisibleGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.thirdViewsVisible
                        viewModelThirdViewsVisible = viewModel.getThirdViewsVisible();
                    }
                    // Registering again on every pass moves the observer in slot 0 to the LiveData
                    // of the current view model. Passing null, when there is no view model,
                    // removes the slot's earlier observer.
                    updateLiveDataRegistration(0, viewModelThirdViewsVisible);


                    if (viewModelThirdViewsVisible != null) {
                        // read viewModel.thirdViewsVisible.value
                        viewModelThirdViewsVisibleGetValue = viewModelThirdViewsVisible.getValue();
                    }
                    // safeUnbox turns a null Boolean into false. A missing view model or an unset
                    // value therefore hides the third views with GONE.
                    safeUnboxViewModelThirdViewsVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelThirdViewsVisibleGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(safeUnboxViewModelThirdViewsVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read ViewModelThirdViewsVisible ? View.VISIBLE : View.GONE
                    viewModelThirdViewsVisibleViewVISIBLEViewGONE = ((safeUnboxViewModelThirdViewsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The terms string is read only when the view model is replaced or everything is
            // rebound. It is not LiveData, so later changes to it are not observed.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.termsAndConditions
                        termsAndConditionsString = viewModel.getTermsAndConditions();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstSummary = null;

                    if (viewModel != null) {
                        // read viewModel.firstSummary
                        viewModelFirstSummary = viewModel.getFirstSummary();
                    }
                    // This is the same re-registration rule as slot 0. If the view model or the
                    // LiveData is null, viewModelFirstSummaryGetValue stays null and the summary
                    // text is set to null.
                    updateLiveDataRegistration(1, viewModelFirstSummary);


                    if (viewModelFirstSummary != null) {
                        // read viewModel.firstSummary.value
                        viewModelFirstSummaryGetValue = viewModelFirstSummary.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsTablet = null;
                    java.lang.Boolean viewModelIsTabletGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.isTablet
                        viewModelIsTablet = viewModel.isTablet();
                    }
                    updateLiveDataRegistration(2, viewModelIsTablet);


                    if (viewModelIsTablet != null) {
                        // read viewModel.isTablet.value
                        viewModelIsTabletGetValue = viewModelIsTablet.getValue();
                    }
                    // If isTablet is null or the view model is missing, the value unboxes to
                    // false, and the terms text then uses START gravity instead of CENTER.
                    viewModelIsTab = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTabletGetValue);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsTab) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read ViewModelIsTablet ? Gravity.CENTER : Gravity.START
                    viewModelIsTabletGravityCENTERGravitySTART = ((viewModelIsTab) ? (android.view.Gravity.CENTER) : (android.view.Gravity.START));
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelContinueButtonClickable = null;
                    java.lang.Boolean viewModelContinueButtonClickableGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.continueButtonClickable
                        viewModelContinueButtonClickable = viewModel.getContinueButtonClickable();
                    }
                    updateLiveDataRegistration(3, viewModelContinueButtonClickable);


                    if (viewModelContinueButtonClickable != null) {
                        // read viewModel.continueButtonClickable.value
                        viewModelContinueButtonClickableGetValue = viewModelContinueButtonClickable.getValue();
                    }
                    // A null clickable value unboxes to false, so the continue button is made not
                    // clickable until the view model supplies true.
                    safeUnboxViewModelContinueButtonClickable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelContinueButtonClickableGetValue);
            }
        }
        // This block runs only after invalidateAll. It scales the text sizes from dimension
        // resources through the font-scale helper, and gives the terms text LinkMovementMethod so
        // that links in it respond to taps.
        if ((0x20L & dirtyFlags) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.continueButton, this.continueButton.getResources().getDimension(R.dimen.action_button_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.firstSubHeader, this.firstSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.firstSummary, this.firstSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.secondSubHeader, this.secondSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.secondSummary, this.secondSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.thirdSubHeader, this.thirdSubHeader.getResources().getDimension(R.dimen.welcome_sub_header_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.thirdSummary, this.thirdSummary.getResources().getDimension(R.dimen.welcome_summary_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.welcomeHeaderTextView, this.welcomeHeaderTextView.getResources().getDimension(R.dimen.welcome_header_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.welcomeTermsAndConditions, this.welcomeTermsAndConditions.getResources().getDimension(R.dimen.welcome_terms_and_condition_text_size));
            com.samsung.knox.securefolder.setup.view.BindingAdapterKt.movementMethod(this.welcomeTermsAndConditions, android.text.method.LinkMovementMethod.getInstance());
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The ViewBindingAdapter setOnClick call sets both the listener and the button's
            // clickable state in one step, both driven by the 0x38 mask.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.continueButton, mCallback, safeUnboxViewModelContinueButtonClickable);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstSummary, viewModelFirstSummaryGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.thirdSubHeader.setVisibility(viewModelThirdViewsVisibleViewVISIBLEViewGONE);
            this.thirdSummary.setVisibility(viewModelThirdViewsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.welcomeTermsAndConditions.setGravity(viewModelIsTabletGravityCENTERGravitySTART);
        }
        // The terms view's visibility is set from the terms string by the setup view's
        // setVisibility adapter. This happens only for a new view model or a full rebind.
        if ((dirtyFlags & 0x30L) != 0) {

            com.samsung.knox.securefolder.setup.view.BindingAdapterKt.setVisibility(this.welcomeTermsAndConditions, termsAndConditionsString);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.samsung.knox.securefolder.setup.viewmodel.WelcomeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local. A click that arrives after the view model has been
        // cleared then does nothing instead of calling onClickContinue on null. The source id is
        // not checked, because mCallback is the only callback and uses id 1.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickContinue();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.thirdViewsVisible
        flag 1 (0x2L): viewModel.firstSummary
        flag 2 (0x4L): viewModel.isTablet
        flag 3 (0x8L): viewModel.continueButtonClickable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.thirdViewsVisible false
        flag 7 (0x80L): viewModel.thirdViewsVisible true
        flag 8 (0x100L): viewModel.isTablet false
        flag 9 (0x200L): viewModel.isTablet true
    flag mapping end*/
}
