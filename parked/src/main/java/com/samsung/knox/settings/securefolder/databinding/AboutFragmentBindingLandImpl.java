/*
 * Binds the about screen's views to an AboutFragmentViewModel. Six LiveData values from the view
 * model drive the progress bar's visibility, the update button's text and visibility, the version
 * text, and the summary's text and visibility, while three buttons forward clicks to the view
 * model. Setters and LiveData observers only raise bits in mDirtyFlags and ask for a rebind;
 * executeBindings later takes and clears those bits under the lock and updates just the views
 * whose bits are set. Each LiveData has a fixed local id from 0 to 5 that is both its registration
 * id and its dirty bit position, so onFieldChange, executeBindings and the flag table must stay in
 * step.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.R;

/**
 * Implementing the callback listener lets the three buttons share one dispatcher: a click arrives
 * in _internalCallbackOnClick with the source id its OnClickListener was built with.
 */
public class AboutFragmentBindingLandImpl extends AboutFragmentBinding implements com.samsung.knox.settings.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings places about_container at slot
     * 7 and the title at slot 8 of the bindings array, which the private constructor then hands to
     * the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.about_container, 7);
        sViewsWithIds.put(R.id.about_secure_folder_title, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Scans the inflated root into a 9-slot array: slot 0 is the root ConstraintLayout, slots 1 to
     * 6 are the bound views, and slots 7 and 8 come from sViewsWithIds.
     */
    public AboutFragmentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AboutFragmentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable fields, matching the LiveData ids 0 to 5 used in
        // onFieldChange and executeBindings; the arguments passed as null are views this layout
        // does not contain, so those fields stay null here.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) null
            , (android.widget.TextView) null
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) null
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) null
            , (android.widget.TextView) null
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags that mapBindings matched on leaves the views' tags free once the
        // binding holds the views.
        this.currentVersion.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.openSource.setTag(null);
        this.progress.setTag(null);
        this.termsAndConditions.setTag(null);
        this.updateButton.setTag(null);
        this.versionSummary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 3);
        // Source ids 1, 2 and 3 select the branch in _internalCallbackOnClick: mCallback4 (id 1)
        // goes on the update button, mCallback5 (id 2) on terms and conditions, and mCallback6 (id
        // 3) on open source, as attached in executeBindings.
        mCallback4 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial flags with the single full-invalidate bit and schedules
        // the first pass, so listeners and font sizes are applied even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: bit 0x80 alone is enough because every group test in
                // executeBindings includes it, so any pending partial bits are covered anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change was recorded that executeBindings has not yet
            // consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of every LiveData group mask (0xc1 through 0xe0), so a new view
            // model makes all six values be re-read and re-registered, but it does not reapply
            // listeners or font sizes, which wait on 0x80.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered LiveData emits; localFieldId is the id passed to
        // updateLiveDataRegistration, so case 2, for example, sets dirty bit 0x4 for the version
        // text. Returning true tells the library a rebind is needed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowProgressBar((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelUpdateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentVersionText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelShowUpdate((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelShowSummary((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSummaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowProgressBar(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowProgressBar, int fieldId) {
        // Only the whole-value notification counts for a LiveData; any other field id leaves the
        // flags unchanged and returns false, and the five handlers below follow the same rule with
        // their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdateText(androidx.lifecycle.LiveData<java.lang.String> ViewModelUpdateText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentVersionText(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentVersionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowUpdate(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowUpdate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSummary(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowSummary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSummaryText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSummaryText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change arriving while this method runs
        // sets fresh bits and triggers another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCurrentVersionTextGetValue = null;
        java.lang.String viewModelSummaryTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentVersionText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSummaryText = null;
        java.lang.String viewModelUpdateTextGetValue = null;
        int viewModelShowProgressBarInt = 0;
        java.lang.Boolean viewModelShowProgressBarGetValue = null;
        int viewModelShowUpdateInt = 0;
        int viewModelShowSummaryInt = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowProgressBar = null;
        com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelShowUpdateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelUpdateText = null;
        java.lang.Boolean viewModelShowSummaryGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowUpdate = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowSummary = null;


        // 0xff covers bits 0 to 7, the six LiveData bits, the view model bit and the
        // full-invalidate bit; if none is set, no view model value is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xc1 = 0x80 | 0x40 | 0x01: a full invalidate, a new view model, or a change of
            // the progress LiveData itself.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.showProgressBar
                    viewModelShowProgressBar = null;
                if (viewModel != null) {
                    viewModelShowProgressBar = viewModel.getShowProgressBar();
                }
                // Re-registering on every pass keeps the observer on whichever LiveData the
                // current view model returns; with a null view model the null argument leaves id 0
                // observing nothing.
                updateLiveDataRegistration(0, viewModelShowProgressBar);


                // A null view model, a null LiveData or an unset value all leave the Boolean null,
                // which safeUnbox turns into false, so the progress bar becomes GONE; only a true
                // value gives VISIBLE.
                if (viewModelShowProgressBar != null) {
                    // read viewModel.showProgressBar.getValue()
                    viewModelShowProgressBarGetValue = viewModelShowProgressBar.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressBar.getValue())
                boolean viewModelShowProgressBarSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressBarGetValue);
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelShowProgressBarSafeUnbox) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressBar.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowProgressBarInt = (viewModelShowProgressBarSafeUnbox) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Mask 0xc2 adds bit 0x2 for the update text; the value read here is placed on the
            // update button below.
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read viewModel.updateText
                    viewModelUpdateText = null;
                if (viewModel != null) {
                    viewModelUpdateText = viewModel.getUpdateText();
                }
                updateLiveDataRegistration(1, viewModelUpdateText);


                if (viewModelUpdateText != null) {
                    // read viewModel.updateText.getValue()
                    viewModelUpdateTextGetValue = viewModelUpdateText.getValue();
                }
            }
            // Mask 0xc4 (bit 0x4) covers the version text shown in currentVersion.
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel.currentVersionText
                    viewModelCurrentVersionText = null;
                if (viewModel != null) {
                    viewModelCurrentVersionText = viewModel.getCurrentVersionText();
                }
                updateLiveDataRegistration(2, viewModelCurrentVersionText);


                if (viewModelCurrentVersionText != null) {
                    // read viewModel.currentVersionText.getValue()
                    viewModelCurrentVersionTextGetValue = viewModelCurrentVersionText.getValue();
                }
            }
            // Mask 0xc8 (bit 0x8) covers the update button's visibility, converted from Boolean
            // the same way as the progress bar: null or false gives GONE.
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel.showUpdate
                    viewModelShowUpdate = null;
                if (viewModel != null) {
                    viewModelShowUpdate = viewModel.getShowUpdate();
                }
                updateLiveDataRegistration(3, viewModelShowUpdate);


                if (viewModelShowUpdate != null) {
                    // read viewModel.showUpdate.getValue()
                    viewModelShowUpdateGetValue = viewModelShowUpdate.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdate.getValue())
                boolean viewModelShowUpdateSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowUpdateGetValue);
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelShowUpdateSafeUnbox) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdate.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowUpdateInt = (viewModelShowUpdateSafeUnbox) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Mask 0xd0 (bit 0x10) drives the summary's visibility; for example, a summary
            // LiveData emitting true sets bit 0x10, this block reads true, and versionSummary
            // becomes VISIBLE.
            if ((dirtyFlags & 0xd0L) != 0) {
                    // read viewModel.showSummary
                    viewModelShowSummary = null;
                if (viewModel != null) {
                    viewModelShowSummary = viewModel.getShowSummary();
                }
                updateLiveDataRegistration(4, viewModelShowSummary);


                if (viewModelShowSummary != null) {
                    // read viewModel.showSummary.getValue()
                    viewModelShowSummaryGetValue = viewModelShowSummary.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSummary.getValue())
                boolean viewModelShowSummarySafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSummaryGetValue);
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelShowSummarySafeUnbox) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSummary.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowSummaryInt = (viewModelShowSummarySafeUnbox) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Mask 0xe0 (bit 0x20) covers the summary text; its visibility is a separate LiveData,
            // so text and visibility can change independently.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read viewModel.summaryText
                    viewModelSummaryText = null;
                if (viewModel != null) {
                    viewModelSummaryText = viewModel.getSummaryText();
                }
                updateLiveDataRegistration(5, viewModelSummaryText);


                if (viewModelSummaryText != null) {
                    // read viewModel.summaryText.getValue()
                    viewModelSummaryTextGetValue = viewModelSummaryText.getValue();
                }
            }
        }
        // The view-updating section repeats the same masks, so each view is touched only when its
        // source group was dirty; a null text value is passed on unchanged to the adapter.
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, viewModelCurrentVersionTextGetValue);
        }
        // Bit 0x80 is set only by invalidateAll, so the click listeners and font-scaled text sizes
        // are applied on the first pass and after later full invalidations, never on a plain
        // LiveData or view model change.
        if ((dirtyFlags & 0x80L) != 0) {

            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.currentVersion, this.currentVersion.getResources().getDimension(R.dimen.about_fragment_version_text_size));
            this.openSource.setOnClickListener(mCallback6);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.openSource, this.openSource.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.termsAndConditions.setOnClickListener(mCallback5);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.termsAndConditions, this.termsAndConditions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.updateButton.setOnClickListener(mCallback4);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.updateButton, this.updateButton.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.versionSummary, this.versionSummary.getResources().getDimension(R.dimen.about_fragment_version_text_size));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.progress.setVisibility(viewModelShowProgressBarInt);
        }
        // The update button takes its text from bit 0x2 and its visibility from bit 0x8, so the
        // two are set independently.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateButton, viewModelUpdateTextGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.updateButton.setVisibility(viewModelShowUpdateInt);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionSummary, viewModelSummaryTextGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.versionSummary.setVisibility(viewModelShowSummaryInt);
        }
    }
    /**
     * Reads mViewModel at click time rather than at bind time, so a click goes to the current view
     * model, and a click before setViewModel, or after it is set to null, does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 1 is mCallback4 on the update button.
            case 1: {
                // viewModel
                com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clickUpdate();
                }
                break;
            }
            // Id 2 is mCallback5 on the terms and conditions button.
            case 2: {
                // viewModel
                com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clickTermsAndConditions();
                }
                break;
            }
            // Id 3 is mCallback6 on the open source button.
            case 3: {
                // viewModel
                com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clickOpenSource();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showProgressBar
        flag 1 (0x2L): viewModel.updateText
        flag 2 (0x4L): viewModel.currentVersionText
        flag 3 (0x8L): viewModel.showUpdate
        flag 4 (0x10L): viewModel.showSummary
        flag 5 (0x20L): viewModel.summaryText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): all (invalidateAll)
        flag 8 (0x100L): viewModel.showUpdate.getValue() is false
        flag 9 (0x200L): viewModel.showUpdate.getValue() is true
        flag 10 (0x400L): viewModel.showSummary.getValue() is false
        flag 11 (0x800L): viewModel.showSummary.getValue() is true
        flag 12 (0x1000L): viewModel.showProgressBar.getValue() is false
        flag 13 (0x2000L): viewModel.showProgressBar.getValue() is true
    flag mapping end*/
}
