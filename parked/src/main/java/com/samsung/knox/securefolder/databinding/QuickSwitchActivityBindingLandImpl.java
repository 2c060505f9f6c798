/*
 * Binds the landscape quick-switch screen to a QuickSwitchViewModel. The view model's
 * buttonActivated LiveData sets the side-key settings button's background drawable and its
 * activated state, and a click on that button calls the view model's
 * onClickTurnOnQuickSwitchButton. Setting the view model, or a change in the LiveData, only ORs a
 * bit into mDirtyFlags under the object's lock and requests a rebind. executeBindings later takes
 * and clears those bits and applies only the view updates they select. The click listener reads
 * the view model at click time, so swapping the view model needs no new listener.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class QuickSwitchActivityBindingLandImpl extends QuickSwitchActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding slots for views that are found by id. Slots 0 and 1 (the root
        // layout and the side-key settings button) are not listed here because they are found by
        // binding tag. Every slot must agree with the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        // Slot 4 becomes the Toolbar argument passed to the superclass below.
        sViewsWithIds.put(org.koin.android.R.id.action_bar, 4);
        sViewsWithIds.put(R.id.card_view, 5);
        sViewsWithIds.put(R.id.quick_switch_image, 6);
        sViewsWithIds.put(R.id.quick_switch_summary_view, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One shared listener object that forwards each click, with source id 1, to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback45;

    public QuickSwitchActivityBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-element array, one entry per slot from 0 to 7, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private QuickSwitchActivityBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only buttonActivated. The two
        // null ImageView and View arguments are views this layout does not supply, so those
        // superclass fields stay null in this layout.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.ImageView) null
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) null
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that was used to locate this view.
        this.mboundView0.setTag(null);
        this.sideKeySettingsButton.setTag(null);
        // Stores this binding on the root view so a later bind on the same root can find it.
        setRootTag(root);
        mCallback45 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // Marks the binding fully dirty, so the first pass sets the background, the activated
        // state and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 instead of OR-ing is enough: 0x4 falls inside the 0x7 mask, which
                // re-reads everything, and 0x4 is also the only bit that attaches the click
                // listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is accepted, as the view model. Any other id is ignored and reported
        // with false.
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel ViewModel) {
        // The field is written outside the lock; the flag set below is what makes the next
        // executeBindings pass pick up the new value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the buttonActivated LiveData registered in executeBindings. It is the
        // only slot in use, so every other index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonActivated((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelButtonActivated(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> ViewModelButtonActivated, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Returning true signals that a rebind
        // is needed.
        if (fieldId == 0) {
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
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive while the views are
            // being updated set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> viewModelButtonActivated = null;
        com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel viewModel = mViewModel;
        int viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = 0;
        java.lang.Boolean viewModelButtonActivatedGetValue = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> viewModelButtonActivatedGetValue2 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelButtonActivatedGetValue = false;
        android.graphics.drawable.Drawable viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackgroundViewSideKeySettingsButtonGetContextGetDrawableViewModelButtonActivatedGetValueViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = null;

        // 0x7 covers a new LiveData value, a new view model and a full invalidation. Any one of
        // them re-reads the whole chain from viewModel to the Event's content.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.buttonActivated
                    viewModelButtonActivated = viewModel.getButtonActivated();
                }
                // Points the slot-0 observer at the current LiveData and replaces any earlier
                // registration. Passing null when there is no view model drops the old
                // registration.
                updateLiveDataRegistration(0, viewModelButtonActivated);


                if (viewModelButtonActivated != null) {
                    // read viewModel.buttonActivated.getValue()
                    viewModelButtonActivatedGetValue2 = viewModelButtonActivated.getValue();
                }


                // A null LiveData value leaves the Boolean null, and the safeUnbox call below
                // turns null into false.
                if (viewModelButtonActivatedGetValue2 != null) {
                    // read viewModel.buttonActivated.getValue().peekContent()
                    viewModelButtonActivatedGetValue = viewModelButtonActivatedGetValue2.peekContent();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonActivated.getValue().peekContent())
                androidxDatabindingViewDataBindingSafeUnboxViewModelButtonActivatedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonActivatedGetValue);
            // Records the branch taken in the local copy: 0x10 for true, 0x8 for false.
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelButtonActivatedGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.buttonActivated.getValue().peekContent() ? @drawable/quick_switch_update_button_background : @drawable/quick_switch_update_button_inactive_background
                viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = ((androidxDatabindingViewDataBindingSafeUnboxViewModelButtonActivatedGetValue) ? (R.drawable.quick_switch_update_button_background) : (R.drawable.quick_switch_update_button_inactive_background));
                // read AppCompatResources.getDrawable(viewModel.buttonActivated.getValue().peekContent() ? @drawable/quick_switch_update_button_background : @drawable/quick_switch_update_button_inactive_background)
                viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackgroundViewSideKeySettingsButtonGetContextGetDrawableViewModelButtonActivatedGetValueViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.sideKeySettingsButton.getContext(), viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground);
        }
        // Example: the view model is set but its LiveData holds null, giving false, so
        // quick_switch_update_button_inactive_background is loaded with the button's context and
        // the button is set not activated. An Event holding true gives
        // quick_switch_update_button_background and the activated state.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.sideKeySettingsButton, viewModelButtonActivatedViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackgroundViewSideKeySettingsButtonGetContextGetDrawableViewModelButtonActivatedGetValueViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonBackgroundViewSideKeySettingsButtonAndroidDrawableQuickSwitchUpdateButtonInactiveBackground);
            // setActivated is guarded by the build SDK check because that call needs API level 11.
            if (getBuildSdkInt() >= 11) {

                this.sideKeySettingsButton.setActivated(androidxDatabindingViewDataBindingSafeUnboxViewModelButtonActivatedGetValue);
            }
        }
        // Only a full invalidation (0x4) attaches the listener. Setting a new view model does not
        // need to, since the listener reads mViewModel on each click.
        if ((dirtyFlags & 0x4L) != 0) {

            this.sideKeySettingsButton.setOnClickListener(mCallback45);
        }
    }

    /**
     * sourceId is not checked because mCallback45, with id 1, is the only callback routed here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click while no view model is set is dropped without error.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClickTurnOnQuickSwitchButton();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.buttonActivated
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.buttonActivated.getValue().peekContent() is false
        flag 4 (0x10L): viewModel.buttonActivated.getValue().peekContent() is true
    flag mapping end*/
}
