/*
 * Implements the quick switch binding by keeping a bit mask of dirty inputs and recomputing the
 * bound views from it in executeBindings. Three inputs set bits: invalidateAll sets 0x4,
 * setViewModel sets 0x2, and a change to the view model's buttonActivated LiveData sets 0x1
 * through onFieldChange. executeBindings reads buttonActivated down to a boolean that picks the
 * side key button's background and its activated state, and on a full invalidation it also applies
 * text sizes and the click listener. The click listener sends taps on that button to the current
 * view model's onClickTurnOnQuickSwitchButton. The dirty mask is read and changed only under
 * synchronized(this).
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class QuickSwitchActivityBindingImpl extends QuickSwitchActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings resolves only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps view ids to their slots in the bindings array; slots 3 to 9 come from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.collapsing_app_bar, 4);
        sViewsWithIds.put(R.id.action_bar, 5);
        sViewsWithIds.put(R.id.content_layout, 6);
        sViewsWithIds.put(R.id.quick_switch_layout, 7);
        sViewsWithIds.put(R.id.card_view, 8);
        sViewsWithIds.put(R.id.quick_switch_image, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created once in the constructor with source id 1 and routed back to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public QuickSwitchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root LinearLayout, 1 and 2 are the summary text and the side key
        // button (found without this id table), and 3 to 9 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private QuickSwitchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: buttonActivated, tracked as local field id 0 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.Toolbar) bindings[5]
                , (com.google.android.material.appbar.AppBarLayout) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that marked these three views for lookup, now that they are held in
        // fields.
        this.mboundView0.setTag(null);
        this.quickSwitchSummaryView.setTag(null);
        this.sideKeySettingsButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass; without it the views would keep their layout defaults
        // until some input changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any earlier bits with the full-invalidation
            // bit, which executeBindings' 0x7 and 0x4 checks both accept.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is recognized; any other id returns false so the caller
        // knows it was not applied.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Marks the view model input dirty; the mask 0x7 in executeBindings then recomputes
            // the background and activated state.
            mDirtyFlags |= 0x2L;
        }
        // Same id that setVariable dispatches to setViewModel, so observers of this property are
        // told the view model changed.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is buttonActivated; any other id is ignored and reports no change.
                return onChangeViewModelButtonActivated((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelButtonActivated(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> ViewModelButtonActivated, int fieldId) {
        // Only fieldId 0 marks the binding dirty; returning true lets the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and zeroing under the lock means inputs that change during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> viewModelButtonActivated = null;
        java.lang.Boolean viewModelButtonActivatedBooleanValue = false;
        int viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = 0;
        android.graphics.drawable.Drawable viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackground = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> viewModelButtonActivatedGetValue = null;

        // 0x7 is any of the three input bits, so any dirty input re-reads the view model chain.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.buttonActivated
                viewModelButtonActivated = viewModel.getButtonActivated();
            }
            // Points local field 0 at the current LiveData, so switching to another view model
            // moves the observation with it.
            updateLiveDataRegistration(0, viewModelButtonActivated);


            if (viewModelButtonActivated != null) {
                // read viewModel.buttonActivated.getValue()
                viewModelButtonActivatedGetValue = viewModelButtonActivated.getValue();
            }


            // Each step of viewModel.buttonActivated.getValue().peekContent() is null-checked and
            // stays false if a link is missing.
            if (viewModelButtonActivatedGetValue != null) {
                // read viewModel.buttonActivated.getValue().peekContent()
                viewModelButtonActivatedBooleanValue = viewModelButtonActivatedGetValue.peekContent();
            }


            // read safeUnbox(viewModel.buttonActivated.getValue().peekContent())
            viewModelButtonActivatedBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonActivatedBooleanValue);
            // safeUnbox has turned a null Boolean into false; the 0x10 and 0x8 bits only record
            // which branch was taken, in the local copy.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelButtonActivatedBooleanValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read viewModel.buttonActivated.getValue().peekContent() ? @drawable/quick_switch_update_button_background : @drawable/quick_switch_update_button_inactive_background
            viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = viewModelButtonActivatedBooleanValue ? R.drawable.quick_switch_update_button_background : R.drawable.quick_switch_update_button_inactive_background;
            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(sideKeySettingsButton.getContext(), viewModelButtonActivatedBooleanValue ? @drawable/quick_switch_update_button_background : @drawable/quick_switch_update_button_inactive_background)
            viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(sideKeySettingsButton.getContext(), viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only under 0x4, so text sizes and the click listener are applied on full
            // invalidation and not on every view model or LiveData change.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.quickSwitchSummaryView, this.quickSwitchSummaryView.getResources().getDimension(R.dimen.quick_switch_summary_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.sideKeySettingsButton, this.sideKeySettingsButton.getResources().getDimension(R.dimen.about_fragment_button_text_size));
            this.sideKeySettingsButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: buttonActivated holding an event with content true gives
            // quick_switch_update_button_background and setActivated(true); a null view model
            // gives false, the inactive background and setActivated(false).
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.sideKeySettingsButton, viewModelButtonBackgroundSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackground);
            // Guards setActivated with a build SDK check before applying the same boolean.
            if (getBuildSdkInt() >= 11) {
                this.sideKeySettingsButton.setActivated(viewModelButtonActivatedBooleanValue);
            }
        }
    }
    /**
     * mCallback1 is the only callback, so sourceId is not checked.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads mViewModel into a local first so that a setViewModel(null) from another thread
        // cannot clear it between the check and the call; with no view model a tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClickTurnOnQuickSwitchButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
