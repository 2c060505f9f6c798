/*
 * Fills the debug screen's four lists (configuration, installation, logging and development) from
 * four LiveData lists on a DebugScreenViewModel. Each LiveData is observed in its own slot (0
 * installation, 1 logging, 2 configuration, 3 development), and a change in slot n sets only bit
 * 1<<n in mDirtyFlags. Setting the view model sets 0x10 and invalidateAll sets 0x20; both bits are
 * in every section mask, so either one refreshes all four lists. executeBindings takes the flags
 * under the lock, re-reads and re-registers only the sections whose mask matches, then passes each
 * list to setDebugScreenItems for its RecyclerView.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenViewModel;

public class DebugScreenBindingImpl extends DebugScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The four title TextViews have no binding expressions and get slots 5 to 8, after the
        // root (0) and the four RecyclerViews (1 to 4); hence the array size of 9 below.
        sViewsWithIds.put(R.id.configuration_text_view, 5);
        sViewsWithIds.put(R.id.installation_text_view, 6);
        sViewsWithIds.put(R.id.logging_text_view, 7);
        sViewsWithIds.put(R.id.development_text_view, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DebugScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DebugScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots. Each cast must match its view's position in bindings:
        // RecyclerViews at 1 configuration, 2 installation, 3 logging and 4 development, with
        // TextViews at 5 to 8 as mapped above.
        super(bindingComponent, root, 4
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.configurationRecyclerView.setTag(null);
        this.developmentRecyclerView.setTag(null);
        this.installationRecyclerView.setTag(null);
        this.loggingRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone gives a full bind because each section mask (0x31, 0x32, 0x34, 0x38)
                // contains it.
                mDirtyFlags = 0x20L;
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
        // Only this id is accepted; any other id returns false and leaves the binding untouched.
        if (16 == variableId) {
            setDebugViewModel((DebugScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDebugViewModel(@Nullable DebugScreenViewModel DebugViewModel) {
        this.mDebugViewModel = DebugViewModel;
        synchronized(this) {
            // 0x10 is in all four section masks, so a new view model re-reads every list and moves
            // all four slot observers to its LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration; these cases must
        // match the slot numbers used in executeBindings, or a change would mark the wrong section
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeDebugViewModelInstallationLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>>) object, fieldId);
            case 1 :
                return onChangeDebugViewModelLoggingLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>>) object, fieldId);
            case 2 :
                return onChangeDebugViewModelConfigurationLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>>) object, fieldId);
            case 3 :
                return onChangeDebugViewModelDevelopmentLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDebugViewModelInstallationLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> DebugViewModelInstallationLiveData, int fieldId) {
        // Only field id 0 counts; other ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDebugViewModelLoggingLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> DebugViewModelLoggingLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDebugViewModelConfigurationLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> DebugViewModelConfigurationLiveData, int fieldId) {
        // Bit 0x4 is matched only by the configuration mask 0x34, so only that list is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDebugViewModelDevelopmentLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> DebugViewModelDevelopmentLiveData, int fieldId) {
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
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving mid-bind sets
            // new bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData> viewModelInstallationLiveDataValue = null;
        com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenViewModel viewModel = mDebugViewModel;
        java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData> viewModelLoggingLiveDataValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> viewModelInstallationLiveData = null;
        java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData> viewModelConfigurationLiveDataValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> viewModelLoggingLiveData = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> viewModelConfigurationLiveData = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData>> viewModelDevelopmentLiveData = null;
        java.util.List<com.samsung.knox.securefolder.debug.debugscreen.model.DebugData> viewModelDevelopmentLiveDataValue = null;

        // 0x3f is the union of all six bits, so this outer test passes whenever anything is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is 0x1 (installation list) plus 0x10 (view model) plus 0x20 (full
            // refresh). For example, if a logging change sets only 0x2, then 0x2 & 0x31, 0x2 &
            // 0x34 and 0x2 & 0x38 are all 0, so only the 0x32 logging block runs.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.installationLiveData
                        viewModelInstallationLiveData = viewModel.getInstallationLiveData();
                    }
                    // Called even when the view model is null, so slot 0 stops observing a
                    // previous model's installation LiveData.
                    updateLiveDataRegistration(0, viewModelInstallationLiveData);


                    if (viewModelInstallationLiveData != null) {
                        // read viewModel.installationLiveData.getValue()
                        viewModelInstallationLiveDataValue = viewModelInstallationLiveData.getValue();
                    }
            }
            // 0x32 is the logging list, the view model or a full refresh.
            if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loggingLiveData
                        viewModelLoggingLiveData = viewModel.getLoggingLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelLoggingLiveData);


                    if (viewModelLoggingLiveData != null) {
                        // read viewModel.loggingLiveData.getValue()
                        viewModelLoggingLiveDataValue = viewModelLoggingLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.configurationLiveData
                        viewModelConfigurationLiveData = viewModel.getConfigurationLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelConfigurationLiveData);


                    if (viewModelConfigurationLiveData != null) {
                        // read viewModel.configurationLiveData.getValue()
                        viewModelConfigurationLiveDataValue = viewModelConfigurationLiveData.getValue();
                    }
            }
            // 0x38 is the development list, the view model or a full refresh.
            if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.developmentLiveData
                        viewModelDevelopmentLiveData = viewModel.getDevelopmentLiveData();
                    }
                    updateLiveDataRegistration(3, viewModelDevelopmentLiveData);


                    if (viewModelDevelopmentLiveData != null) {
                        // read viewModel.developmentLiveData.getValue()
                        viewModelDevelopmentLiveDataValue = viewModelDevelopmentLiveData.getValue();
                    }
            }
        }
        // Each push uses the same mask as its read block, so a list is sent only when it was
        // re-read; with a null view model or LiveData the adapter receives null.
        if ((dirtyFlags & 0x34L) != 0) {

            com.samsung.knox.securefolder.debug.debugscreen.view.BindingAdapterKt.setDebugScreenItems(this.configurationRecyclerView, viewModelConfigurationLiveDataValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.samsung.knox.securefolder.debug.debugscreen.view.BindingAdapterKt.setDebugScreenItems(this.developmentRecyclerView, viewModelDevelopmentLiveDataValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.samsung.knox.securefolder.debug.debugscreen.view.BindingAdapterKt.setDebugScreenItems(this.installationRecyclerView, viewModelInstallationLiveDataValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.samsung.knox.securefolder.debug.debugscreen.view.BindingAdapterKt.setDebugScreenItems(this.loggingRecyclerView, viewModelLoggingLiveDataValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): debugViewModel.installationLiveData
        flag 1 (0x2L): debugViewModel.loggingLiveData
        flag 2 (0x4L): debugViewModel.configurationLiveData
        flag 3 (0x8L): debugViewModel.developmentLiveData
        flag 4 (0x10L): debugViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
