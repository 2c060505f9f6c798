/*
 * Binds the about screen's landscape layout to an AboutFragmentViewModel. Seven LiveData values on
 * the view model drive the version text, the summary text, the update button text and the
 * visibility of the progress bar, update button, summary and permissions button, and five buttons
 * send clicks back to view model methods. Setting the view model, a LiveData change or
 * invalidateAll each sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and redoes only the reads and view updates whose masks they hit. Click
 * listeners and font-scaled text sizes are applied only on the full pass that invalidateAll
 * starts.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

/**
 * Implements the callback Listener so the five OnClickListener instances built in the constructor
 * can route clicks, by their numeric id, into _internalCallbackOnClick.
 */
public class AboutFragmentBindingLandImpl extends AboutFragmentBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has no nested bindings to build for this root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the title view slot 9 in the array that mapBindings fills, found by its id rather than
     * by a binding tag, which is why its tag is not cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.about_secure_folder_title, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Callback id 4, attached to privacyPolicy; field numbers and callback ids do not match
     * (mCallback6 is id 1 on updateButton), so trace a click by its id, not the field name.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Callback id 3, attached to termsAndConditions.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Callback id 5, attached to openSource.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Callback id 2, attached to permissions.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings walks the root and collects the 10 bound views, indices 0 to 9, into the array
     * that the private constructor unpacks by position.
     */
    public AboutFragmentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AboutFragmentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one slot per observed LiveData (slots 0 to 6 in
        // onFieldChange); the null arguments fill base-class view fields for which this layout
        // supplies no view.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[9]
            , null
            , null
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Button) bindings[6]
            , null
            , null
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags the layout set on bound views so mapBindings could find them.
        this.currentVersion.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.openSource.setTag(null);
        this.permissions.setTag(null);
        this.privacyPolicy.setTag(null);
        this.progress.setTag(null);
        this.termsAndConditions.setTag(null);
        this.updateButton.setTag(null);
        this.versionSummary.setTag(null);
        // Stores this binding on the root view so a later lookup on the same view finds this
        // instance.
        setRootTag(root);
        // listeners
        mCallback6 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty and schedules the first executeBindings, so visibilities, text
        // sizes and listeners are applied even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 alone hits every mask in executeBindings (0x1ff
                // and each per-value mask), so no other bit is needed for a full pass.
                mDirtyFlags = 0x100L;
        }
        // Defers the actual view updates to executeBindings instead of touching views here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any setter call or LiveData change until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the variable id for the view model; any other id returns false so the caller knows
        // this layout has no such variable, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is part of every per-value mask (0x181 to 0x1c0), so a new view model
            // re-reads and re-registers all seven LiveData; the 0x100-only work (listeners, text
            // sizes) is not redone.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // showProgressBar, 1 updateText, 2 currentVersionText, 3 showUpdate, 4 showSummary, 5
        // showPermissions, 6 summaryText; any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelUpdateText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentVersionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelShowUpdate((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelShowSummary((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelShowPermissions((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSummaryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowProgressBar, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks dirty; each handler sets bit
        // 1 shifted by its slot (0x1 here, up to 0x40 for slot 6) and returns true so a rebind is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdateText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUpdateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentVersionText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentVersionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowUpdate(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowUpdate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowSummary(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPermissions(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPermissions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSummaryText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSummaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives while this
            // pass runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at 0, false and null, so a missing view model or LiveData leaves null text
        // and false flags, and a section whose mask is not hit leaves its view untouched.
        int viewModelShowProgressBarViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowProgressBar = null;
        com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel viewModel = mViewModel;
        java.lang.String viewModelUpdateTextGetValue = null;
        java.lang.String viewModelCurrentVersionTextGetValue = null;
        java.lang.Boolean viewModelShowPermissionsGetValue = null;
        java.lang.Boolean viewModelShowProgressBarGetValue = null;
        java.lang.Boolean viewModelShowSummaryGetValue = null;
        java.lang.Boolean viewModelShowUpdateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentVersionText = null;
        boolean viewModelShowProgressBarGetValueUnboxed = false;
        int viewModelShowSummaryViewVISIBLEViewGONE = 0;
        int viewModelShowUpdateViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSummaryText = null;
        int viewModelShowPermissionsViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSummaryTextGetValue = null;
        boolean viewModelShowUpdateGetValueUnboxed = false;
        boolean viewModelShowSummaryGetValueUnboxed = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowUpdate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUpdateText = null;
        boolean viewModelShowPermissionsGetValueUnboxed = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowPermissions = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowSummary = null;

        // 0x1ff covers all nine input bits (seven LiveData bits 0x1 to 0x40, the view model bit
        // 0x80 and the full-pass bit 0x100); with none of them set nothing is read from the view
        // model.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each block runs when its own LiveData bit, the view model bit or the full bit is
            // set; for example a change to showProgressBar alone gives 0x1, so only this block and
            // the progress visibility update further down run.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showProgressBar
                        viewModelShowProgressBar = viewModel.getShowProgressBar();
                    }
                    // Re-registering on each pass keeps slot 0 observing whatever LiveData the
                    // current view model returns, so replacing the view model moves the observer
                    // to the new object.
                    updateLiveDataRegistration(0, viewModelShowProgressBar);


                    // A null view model or LiveData leaves the Boolean null, and safeUnbox turns
                    // that into false, so the progress bar stays GONE until the view model holds
                    // true.
                    if (viewModelShowProgressBar != null) {
                        // read viewModel.showProgressBar.getValue()
                        viewModelShowProgressBarGetValue = viewModelShowProgressBar.getValue();
                    }


                    // read safeUnbox(viewModel.showProgressBar.getValue())
                    viewModelShowProgressBarGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowProgressBarGetValue);
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelShowProgressBarGetValueUnboxed) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read safeUnbox(viewModel.showProgressBar.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowProgressBarViewVISIBLEViewGONE = ((viewModelShowProgressBarGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Text is passed through as read; with no view model or LiveData it stays null.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.updateText
                        viewModelUpdateText = viewModel.getUpdateText();
                    }
                    updateLiveDataRegistration(1, viewModelUpdateText);


                    if (viewModelUpdateText != null) {
                        // read viewModel.updateText.getValue()
                        viewModelUpdateTextGetValue = viewModelUpdateText.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentVersionText
                        viewModelCurrentVersionText = viewModel.getCurrentVersionText();
                    }
                    updateLiveDataRegistration(2, viewModelCurrentVersionText);


                    if (viewModelCurrentVersionText != null) {
                        // read viewModel.currentVersionText.getValue()
                        viewModelCurrentVersionTextGetValue = viewModelCurrentVersionText.getValue();
                    }
            }
            // Example: the view model posts false to showUpdate, setting 0x8; 0x8 hits mask 0x188,
            // so the update button goes GONE, while the text block (0x182) is skipped because bit
            // 0x2 is not set.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showUpdate
                        viewModelShowUpdate = viewModel.getShowUpdate();
                    }
                    updateLiveDataRegistration(3, viewModelShowUpdate);


                    if (viewModelShowUpdate != null) {
                        // read viewModel.showUpdate.getValue()
                        viewModelShowUpdateGetValue = viewModelShowUpdate.getValue();
                    }


                    // read safeUnbox(viewModel.showUpdate.getValue())
                    viewModelShowUpdateGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowUpdateGetValue);
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelShowUpdateGetValueUnboxed) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(viewModel.showUpdate.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowUpdateViewVISIBLEViewGONE = ((viewModelShowUpdateGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showSummary
                        viewModelShowSummary = viewModel.getShowSummary();
                    }
                    updateLiveDataRegistration(4, viewModelShowSummary);


                    if (viewModelShowSummary != null) {
                        // read viewModel.showSummary.getValue()
                        viewModelShowSummaryGetValue = viewModelShowSummary.getValue();
                    }


                    // read safeUnbox(viewModel.showSummary.getValue())
                    viewModelShowSummaryGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowSummaryGetValue);
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelShowSummaryGetValueUnboxed) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read safeUnbox(viewModel.showSummary.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowSummaryViewVISIBLEViewGONE = ((viewModelShowSummaryGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1a0 is 0x100, 0x80 and 0x20, the showPermissions bit.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showPermissions
                        viewModelShowPermissions = viewModel.getShowPermissions();
                    }
                    updateLiveDataRegistration(5, viewModelShowPermissions);


                    if (viewModelShowPermissions != null) {
                        // read viewModel.showPermissions.getValue()
                        viewModelShowPermissionsGetValue = viewModelShowPermissions.getValue();
                    }


                    // read safeUnbox(viewModel.showPermissions.getValue())
                    viewModelShowPermissionsGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowPermissionsGetValue);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelShowPermissionsGetValueUnboxed) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read safeUnbox(viewModel.showPermissions.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowPermissionsViewVISIBLEViewGONE = ((viewModelShowPermissionsGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c0 is 0x100, 0x80 and 0x40, the summaryText bit.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.summaryText
                        viewModelSummaryText = viewModel.getSummaryText();
                    }
                    updateLiveDataRegistration(6, viewModelSummaryText);


                    if (viewModelSummaryText != null) {
                        // read viewModel.summaryText.getValue()
                        viewModelSummaryTextGetValue = viewModelSummaryText.getValue();
                    }
            }
        }
        // Only the full pass from invalidateAll or the constructor applies text sizes and attaches
        // listeners; setting a view model or a LiveData change does not redo this block.
        if ((dirtyFlags & 0x100L) != 0) {

            // Each view's size is read from its own resources; the version texts use
            // about_fragment_version_text_size and the five buttons
            // about_fragment_button_text_size, then setFontScaleTextSize applies it.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.currentVersion, this.currentVersion.getResources().getDimension(R.dimen.about_fragment_version_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.openSource, this.openSource.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            // Attaching listeners once is enough because each callback reads mViewModel at click
            // time, so a view model set later still receives the clicks.
            this.openSource.setOnClickListener(mCallback10);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.permissions, this.permissions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.permissions.setOnClickListener(mCallback7);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.privacyPolicy, this.privacyPolicy.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.privacyPolicy.setOnClickListener(mCallback9);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.termsAndConditions, this.termsAndConditions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.termsAndConditions.setOnClickListener(mCallback8);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.updateButton, this.updateButton.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.updateButton.setOnClickListener(mCallback6);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.versionSummary, this.versionSummary.getResources().getDimension(R.dimen.about_fragment_version_text_size));
        }
        // The updates below use the same masks as the reads above, so each view is set only in a
        // pass where the value it shows was re-read.
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, viewModelCurrentVersionTextGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.permissions.setVisibility(viewModelShowPermissionsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.progress.setVisibility(viewModelShowProgressBarViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.updateButton.setVisibility(viewModelShowUpdateViewVISIBLEViewGONE);
        }
        // updateButton takes its visibility (0x188) and its text (0x182) from separate LiveData,
        // so either can change without redoing the other.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateButton, viewModelUpdateTextGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionSummary, viewModelSummaryTextGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.versionSummary.setVisibility(viewModelShowSummaryViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel viewModel = mViewModel;



        // sourceId is the id each OnClickListener got in the constructor; the view model is read
        // once at the top, so with none set the click is dropped, and ids outside 1 to 5 do
        // nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickUpdate();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickPrivacyPolicy();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickTermsAndConditions();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickOpenSource();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.clickPermissions();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
