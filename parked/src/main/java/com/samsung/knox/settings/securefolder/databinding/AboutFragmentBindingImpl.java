/*
 * Connects an About screen's views to an AboutFragmentViewModel. Nine LiveData values from the
 * view model drive text, visibility and spacer heights, and three buttons send clicks back to the
 * model. Each input is one bit in mDirtyFlags. Setters and LiveData change callbacks only set bits
 * and request a rebind. executeBindings later takes and clears the bits under the object lock,
 * reads the needed values, and then writes only the views whose bits were set. A full invalidation
 * (bit 0x400) also attaches the click listeners and applies font-scaled text sizes, which no other
 * path does.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.R;
import com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel;

/**
 * Also serves as the click target: each callback object built in the constructor calls
 * _internalCallbackOnClick on this instance with its own numeric id.
 */
public class AboutFragmentBindingImpl extends AboutFragmentBinding implements com.samsung.knox.settings.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, each mapped to its slot in the bindings
        // array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        // The container goes to slot 11 and the title to slot 12; the private constructor reads
        // both slots and passes them to the superclass.
        sViewsWithIds.put(R.id.about_container, 11);
        sViewsWithIds.put(R.id.about_secure_folder_title, 12);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Click callback with id 3, attached to termsAndConditions and routed to
     * clickTermsAndConditions.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Click callback with id 1, attached to updateButton and routed to clickUpdate.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Click callback with id 2, attached to openSource and routed to clickOpenSource.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into a 13-slot array, using sViewsWithIds for the two
     * id-only views; the private constructor then unpacks that array.
     */
    public AboutFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AboutFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of observable fields, matching localFieldId values 0 through 8 in
        // onFieldChange and the indexes given to updateLiveDataRegistration.
        super(bindingComponent, root, 9
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) null
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings found these views by their tags, so the tags are cleared once the views are
        // in hand.
        this.bottomSpaceOfLowerViews.setTag(null);
        this.bottomSpaceOfUpperViews.setTag(null);
        this.currentVersion.setTag(null);
        // Slot 0 is the root scroll view, and this class holds it directly.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.openSource.setTag(null);
        this.progress.setTag(null);
        this.termsAndConditions.setTag(null);
        this.topSpaceOfLowerViews.setTag(null);
        this.topSpaceOfUpperViews.setTag(null);
        this.updateButton.setTag(null);
        this.versionSummary.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be found from
        // that view.
        setRootTag(root);
        // listeners
        mCallback11 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 3);
        // Each id chosen here is the sourceId that _internalCallbackOnClick switches on: 1 for
        // update, 2 for open source and 3 for terms and conditions.
        mCallback9 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty and requests the first rebind, so the views are filled on the
        // first executeBindings.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x400 instead of ORing. Every view mask in executeBindings includes
     * 0x400, so this one bit refreshes all views. It is also the only bit that reaches the block
     * that sets listeners and text sizes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is waiting for executeBindings. The read takes the same
     * lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel belongs to this layout. Any other id leaves the binding unchanged and
     * returns false, so the caller can tell the value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model, sets bit 0x200 and requests a rebind. Every per-field mask includes
     * 0x200, so a new model, or null, rereads and re-registers all nine LiveData values. The
     * 0x400-only listener and text-size block is not run. With null, each view gets its default:
     * GONE for flags, 0 for heights and null text.
     */
    @Override
    public void setViewModel(@Nullable AboutFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding that the viewModel variable itself has changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Runs when a registered LiveData emits; localFieldId is the index given to
     * updateLiveDataRegistration. Each index maps to bit 1 << index: 0 showProgressBar 0x1, 1
     * lowerBottomSpaceHeight 0x2, 2 updateText 0x4, 3 upperSpaceHeight 0x8, 4 currentVersionText
     * 0x10, 5 showUpdate 0x20, 6 showSummary 0x40, 7 lowerTopSpaceHeight 0x80, 8 summaryText
     * 0x100. Returning true lets the base class schedule a rebind; an unknown index returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowProgressBar((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLowerBottomSpaceHeight((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelUpdateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelUpperSpaceHeight((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentVersionText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelShowUpdate((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelShowSummary((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelLowerTopSpaceHeight((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelSummaryText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowProgressBar(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowProgressBar, int fieldId) {
        // LiveData changes arrive as whole-value changes (BR._all). Only those set the bit; any
        // other fieldId returns false, and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2. The OR keeps bits that other sources set until the next
     * executeBindings clears them.
     */
    private boolean onChangeViewModelLowerBottomSpaceHeight(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelLowerBottomSpaceHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdateText(androidx.lifecycle.LiveData<java.lang.String> ViewModelUpdateText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives two views, the top and bottom spacers around the upper views.
     */
    private boolean onChangeViewModelUpperSpaceHeight(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelUpperSpaceHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentVersionText(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentVersionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowUpdate(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowUpdate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSummary(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowSummary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLowerTopSpaceHeight(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelLowerTopSpaceHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is the highest field bit; 0x200 and 0x400 above it belong to setViewModel and
     * invalidateAll.
     */
    private boolean onChangeViewModelSummaryText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSummaryText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and clears the dirty bits under the lock, so a change that arrives during binding sets
     * fresh bits and causes another pass instead of being lost. Each value is recomputed when its
     * own bit, 0x200 or 0x400 is set, so every mask is 0x600 plus one field bit. Example: a
     * showUpdate emission sets 0x20. The snapshot is 0x20, only the 0x620 blocks run, and only
     * updateButton's visibility is rewritten.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null model or a null LiveData value: false for flags, 0 for heights, null
        // for strings.
        int viewModelShowProgressBarViewVISIBLEViewGONE = 0;
        boolean viewModelShowProgressBarGetValue = false;
        int safeUnboxViewModelLowerBottomSpaceHeightGetValue = 0;
        java.lang.String viewModelUpdateTextGetValue = null;
        int safeUnboxViewModelUpperSpaceHeightGetValue = 0;
        java.lang.String viewModelCurrentVersionTextGetValue = null;
        int safeUnboxViewModelLowerTopSpaceHeightGetValue = 0;
        int viewModelShowUpdateViewVISIBLEViewGONE = 0;
        com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
        int viewModelShowSummaryViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSummaryTextGetValue = null;
        boolean viewModelShowUpdateGetValue = false;
        java.lang.Boolean viewModelShowProgressBarGetValueJavaLangBooleanFalse = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowProgressBar = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLowerBottomSpaceHeight = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelUpdateText = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelUpperSpaceHeight = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentVersionText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowUpdate = null;
        java.lang.Boolean viewModelShowUpdateGetValueJavaLangBooleanFalse = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowSummary = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLowerTopSpaceHeight = null;
        boolean viewModelShowSummaryGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSummaryText = null;
        java.lang.Integer viewModelLowerBottomSpaceHeightGetValue = null;
        java.lang.Integer viewModelUpperSpaceHeightGetValue = null;
        java.lang.Boolean viewModelShowSummaryGetValueJavaLangBooleanFalse = null;
        java.lang.Integer viewModelLowerTopSpaceHeightGetValue = null;

        // 0x7ff covers all eleven input bits. If none is set, no value is read and no observer
        // registration changes.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showProgressBar
                        viewModelShowProgressBar = viewModel.getShowProgressBar();
                    }
                    // Registering on every read moves the observer for index 0 to whatever
                    // LiveData the current model returns. Passing null when there is no model
                    // drops the old registration.
                    updateLiveDataRegistration(0, viewModelShowProgressBar);


                    // getValue can be null before the LiveData is first set; safeUnbox then turns
                    // null into false, which hides the progress bar.
                    if (viewModelShowProgressBar != null) {
                        // read viewModel.showProgressBar.getValue()
                        viewModelShowProgressBarGetValueJavaLangBooleanFalse = viewModelShowProgressBar.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressBar.getValue())
                    viewModelShowProgressBarGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressBarGetValueJavaLangBooleanFalse);
                if((dirtyFlags & 0x601L) != 0) {
                    if(viewModelShowProgressBarGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read viewModel.showProgressBar.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowProgressBarViewVISIBLEViewGONE = ((viewModelShowProgressBarGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x2 controls the bottom spacer of the lower views. A null height unboxes to 0,
            // and setAboutSpaceHeight then gets 0.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lowerBottomSpaceHeight
                        viewModelLowerBottomSpaceHeight = viewModel.getLowerBottomSpaceHeight();
                    }
                    updateLiveDataRegistration(1, viewModelLowerBottomSpaceHeight);


                    if (viewModelLowerBottomSpaceHeight != null) {
                        // read viewModel.lowerBottomSpaceHeight.getValue()
                        viewModelLowerBottomSpaceHeightGetValue = viewModelLowerBottomSpaceHeight.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.lowerBottomSpaceHeight.getValue())
                    safeUnboxViewModelLowerBottomSpaceHeightGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLowerBottomSpaceHeightGetValue);
            }
            // Bit 0x4 controls the update button label. The string, null included, goes to setText
            // as it is, with no unboxing.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.updateText
                        viewModelUpdateText = viewModel.getUpdateText();
                    }
                    updateLiveDataRegistration(2, viewModelUpdateText);


                    if (viewModelUpdateText != null) {
                        // read viewModel.updateText.getValue()
                        viewModelUpdateTextGetValue = viewModelUpdateText.getValue();
                    }
            }
            // Bit 0x8 gives one height that is later applied to both spacers around the upper
            // views.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.upperSpaceHeight
                        viewModelUpperSpaceHeight = viewModel.getUpperSpaceHeight();
                    }
                    updateLiveDataRegistration(3, viewModelUpperSpaceHeight);


                    if (viewModelUpperSpaceHeight != null) {
                        // read viewModel.upperSpaceHeight.getValue()
                        viewModelUpperSpaceHeightGetValue = viewModelUpperSpaceHeight.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.upperSpaceHeight.getValue())
                    safeUnboxViewModelUpperSpaceHeightGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUpperSpaceHeightGetValue);
            }
            // Bit 0x10 controls the current version text, passed through as it is, like the label
            // above.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentVersionText
                        viewModelCurrentVersionText = viewModel.getCurrentVersionText();
                    }
                    updateLiveDataRegistration(4, viewModelCurrentVersionText);


                    if (viewModelCurrentVersionText != null) {
                        // read viewModel.currentVersionText.getValue()
                        viewModelCurrentVersionTextGetValue = viewModelCurrentVersionText.getValue();
                    }
            }
            // Bit 0x20 controls the update button visibility. true gives VISIBLE, and false or
            // null gives GONE, so a hidden button takes no layout space.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showUpdate
                        viewModelShowUpdate = viewModel.getShowUpdate();
                    }
                    updateLiveDataRegistration(5, viewModelShowUpdate);


                    if (viewModelShowUpdate != null) {
                        // read viewModel.showUpdate.getValue()
                        viewModelShowUpdateGetValueJavaLangBooleanFalse = viewModelShowUpdate.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdate.getValue())
                    viewModelShowUpdateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowUpdateGetValueJavaLangBooleanFalse);
                if((dirtyFlags & 0x620L) != 0) {
                    if(viewModelShowUpdateGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read viewModel.showUpdate.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowUpdateViewVISIBLEViewGONE = ((viewModelShowUpdateGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x40 controls the summary visibility, with the same true-to-VISIBLE,
            // otherwise-GONE rule.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showSummary
                        viewModelShowSummary = viewModel.getShowSummary();
                    }
                    updateLiveDataRegistration(6, viewModelShowSummary);


                    if (viewModelShowSummary != null) {
                        // read viewModel.showSummary.getValue()
                        viewModelShowSummaryGetValueJavaLangBooleanFalse = viewModelShowSummary.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSummary.getValue())
                    viewModelShowSummaryGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSummaryGetValueJavaLangBooleanFalse);
                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelShowSummaryGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read viewModel.showSummary.getValue() ? View.VISIBLE : View.GONE
                    viewModelShowSummaryViewVISIBLEViewGONE = ((viewModelShowSummaryGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x80 controls the top spacer of the lower views. A null value is written as
            // height 0.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lowerTopSpaceHeight
                        viewModelLowerTopSpaceHeight = viewModel.getLowerTopSpaceHeight();
                    }
                    updateLiveDataRegistration(7, viewModelLowerTopSpaceHeight);


                    if (viewModelLowerTopSpaceHeight != null) {
                        // read viewModel.lowerTopSpaceHeight.getValue()
                        viewModelLowerTopSpaceHeightGetValue = viewModelLowerTopSpaceHeight.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.lowerTopSpaceHeight.getValue())
                    safeUnboxViewModelLowerTopSpaceHeightGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLowerTopSpaceHeightGetValue);
            }
            // Bit 0x100 controls the summary text; it is read here and written after all reads
            // finish.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.summaryText
                        viewModelSummaryText = viewModel.getSummaryText();
                    }
                    updateLiveDataRegistration(8, viewModelSummaryText);


                    if (viewModelSummaryText != null) {
                        // read viewModel.summaryText.getValue()
                        viewModelSummaryTextGetValue = viewModelSummaryText.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x602L) != 0) {

            // Views are written only after all values have been read, and each write uses the same
            // mask as its read, so a view changes only when its input could have changed.
            com.samsung.knox.settings.securefolder.view.BindingAdapterKt.setAboutSpaceHeight(this.bottomSpaceOfLowerViews, safeUnboxViewModelLowerBottomSpaceHeightGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Both upper spacers get the same number. If upperSpaceHeight holds 24,
            // setAboutSpaceHeight gets 24 for each of them.
            com.samsung.knox.settings.securefolder.view.BindingAdapterKt.setAboutSpaceHeight(this.bottomSpaceOfUpperViews, safeUnboxViewModelUpperSpaceHeightGetValue);
            com.samsung.knox.settings.securefolder.view.BindingAdapterKt.setAboutSpaceHeight(this.topSpaceOfUpperViews, safeUnboxViewModelUpperSpaceHeightGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, viewModelCurrentVersionTextGetValue);
        }
        // Only a full refresh reaches this block; bit 0x200 alone does not. Listeners and
        // font-scaled text sizes are therefore set once per invalidateAll, with sizes read from
        // dimension resources.
        if ((dirtyFlags & 0x400L) != 0) {

            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.currentVersion, this.currentVersion.getResources().getDimension(R.dimen.about_fragment_version_text_size));
            // The listeners hold no model reference. They read mViewModel at click time, so they
            // stay valid when the model is replaced.
            this.openSource.setOnClickListener(mCallback10);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.openSource, this.openSource.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.termsAndConditions.setOnClickListener(mCallback11);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.termsAndConditions, this.termsAndConditions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.updateButton.setOnClickListener(mCallback9);
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.updateButton, this.updateButton.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.versionSummary, this.versionSummary.getResources().getDimension(R.dimen.about_fragment_version_text_size));
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // GONE rather than INVISIBLE removes the progress bar from layout while it is hidden.
            this.progress.setVisibility(viewModelShowProgressBarViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            com.samsung.knox.settings.securefolder.view.BindingAdapterKt.setAboutSpaceHeight(this.topSpaceOfLowerViews, safeUnboxViewModelLowerTopSpaceHeightGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // The button's text and visibility are separate inputs with separate masks, so each
            // can change without rewriting the other.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateButton, viewModelUpdateTextGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.updateButton.setVisibility(viewModelShowUpdateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // A null summary string is passed as it is, so setText receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionSummary, viewModelSummaryTextGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.versionSummary.setVisibility(viewModelShowSummaryViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each callback object got in the constructor.
        switch(sourceId) {
            // The model is copied into a local once, so the null check and the call see the same
            // object even if setViewModel runs on another thread between them. With no model, the
            // click does nothing.
            case 1: {
                // localize variables for thread safety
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
            // Id 2 comes from openSource and follows the same local-copy-then-check order.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clickOpenSource();
                }
                break;
            }
            // Id 3 comes from termsAndConditions. It follows the same rule as the other ids, so a
            // click with no model is dropped.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.samsung.knox.settings.securefolder.viewmodel.AboutFragmentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.clickTermsAndConditions();
                }
                break;
            }
        }
    }
}
