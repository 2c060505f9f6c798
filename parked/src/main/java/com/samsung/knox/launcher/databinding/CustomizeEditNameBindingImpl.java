/*
 * Binds a card holding an app-name text field and an error TextView to a CustomizeViewModel. Three
 * values feed it. originAppName becomes the field's hint. editAppName is the field's text and is
 * updated from typing through a ChangeListener. isMaxLengthReached shows or hides the error view.
 * executeBindings checks a separate mask for each value, so a change to one value redoes only that
 * value's view work.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.BindingComponent;
import androidx.databinding.ChangeListener;
import androidx.databinding.IncludedLayouts;
import androidx.databinding.BindingUtils;
import androidx.lifecycle.MutableObservableValue;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel;

import k6.TextAdapters;

public class CustomizeEditNameBindingImpl extends CustomizeEditNameBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 3, the customize_layout LinearLayout, is found by id; indices 1 and 2 are the text
        // field and the error view.
        sViewsWithIds.put(R.id.customize_layout, 3);
    }
    /**
     * Bits: 0x1 isMaxLengthReached, 0x2 editAppName, 0x4 new view model, 0x8 one-time setup.
     */
    private long mDirtyFlags = -1L;
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Runs when the field's text changes and passes it to the view model's editAppName through k.
     * The local variable editAppName hides the view field of the same name, so the view is reached
     * through CustomizeEditNameBindingImpl.this.
     */
    private ChangeListener editAppNameandroidTextAttrChanged = new ChangeListener() {
      @Override
      public void onChange() {
        String textPartOneString = CustomizeEditNameBindingImpl.this.editAppName.getText().toString();
        CustomizeViewModel viewModel = mViewModel;
        if (viewModel != null) {
          MutableObservableValue<String> editAppName = viewModel.getEditAppName();
          if (editAppName != null) {
              editAppName.k(textPartOneString);
          }
        }
      }
    };

    public CustomizeEditNameBindingImpl(BindingComponent bindingComponent, View root) {
        this(bindingComponent, root, BindingUtils.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomizeEditNameBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 for isMaxLengthReached and id 1 for editAppName.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[3]
            , (com.samsung.knox.launcher.customize.view.CustomizeEditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.editAppName.setTag(null);
        this.errorCase.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside all three masks (0xc, 0xd, 0xe), so a full invalidate rereads
                // every value and also attaches the text listener.
                mDirtyFlags = 0x8L;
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
    public void setViewModel(CustomizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is also in all three masks, so a new model refreshes the hint, the text and the
            // error view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsMaxLengthReached((androidx.lifecycle.MutableObservableValue<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEditAppName((androidx.lifecycle.MutableObservableValue<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsMaxLengthReached(androidx.lifecycle.MutableObservableValue<java.lang.Boolean> ViewModelIsMaxLengthReached, int fieldId) {
        // Only BR._all marks bit 0x1; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeViewModelEditAppName(androidx.lifecycle.MutableObservableValue<java.lang.String> ViewModelEditAppName, int fieldId) {
        // Only BR._all marks bit 0x2; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int viewModelIsMaxLengthReachedViewVISIBLEViewGONE = 0;
        java.lang.String viewModelOriginAppName = null;
        java.lang.String viewModelEditAppNameGet = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableObservableValue<java.lang.Boolean> viewModelIsMaxLengthReached = null;
        androidx.lifecycle.MutableObservableValue<java.lang.String> viewModelEditAppName = null;
        boolean viewModelIsMaxLengthReachedViewModelIsMaxLengthReachedUsecase1 = false;
        com.samsung.knox.launcher.customize.viewmodel.CustomizeViewModel viewModel = mViewModel;



        // 0xf covers every bit, so any change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


                // originAppName is read without registering for changes, so the hint is refreshed
                // only for a new model or a full invalidate. Example: with flags 0x2, 0x2 & 0xc is
                // 0 and the hint is left alone, while 0x2 & 0xe refreshes the text.
                if ((dirtyFlags & 0xcL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.originAppName
                            viewModelOriginAppName = viewModel.getOriginAppName();
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        // read viewModel.isMaxLengthReached
                        if (viewModel != null) {
                            viewModelIsMaxLengthReached = viewModel.isMaxLengthReached();
                        }
                        // Slot 0 follows the current value, or is dropped when there is no view
                        // model.
                        updateLiveDataRegistration(0, viewModelIsMaxLengthReached);


                        // safeUnbox turns null into false, so without a model or value the error
                        // view is hidden.
                        viewModelIsMaxLengthReachedViewModelIsMaxLengthReachedUsecase1 = androidx.databinding.BindingUtils.safeUnbox((viewModelIsMaxLengthReached != null) ? viewModelIsMaxLengthReached.d() : null) ;
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelIsMaxLengthReachedViewModelIsMaxLengthReachedUsecase1) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // GONE rather than INVISIBLE, so the hidden error text takes no space in
                        // the layout.
                        viewModelIsMaxLengthReachedViewVISIBLEViewGONE = viewModelIsMaxLengthReachedViewModelIsMaxLengthReachedUsecase1 ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        // read viewModel.editAppName
                        if (viewModel != null) {
                            viewModelEditAppName = viewModel.getEditAppName();
                        }
                        // Slot 1 follows the current editAppName, or is dropped when there is no
                        // view model.
                        updateLiveDataRegistration(1, viewModelEditAppName);


                        if (viewModelEditAppName != null) {
                            // read viewModel.editAppName.get()
                            viewModelEditAppNameGet = viewModelEditAppName.d();
                        }
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Receives null when no view model is set.
            this.editAppName.setHint(viewModelOriginAppName);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextAdapters.o(this.editAppName, viewModelEditAppNameGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full invalidate attaches the text listener, so it is added once.
            TextAdapters.p(this.editAppName, null, editAppNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Updated for a change to isMaxLengthReached, a new model or a full invalidate, which
            // together form the 0xd mask.
            this.errorCase.setVisibility(viewModelIsMaxLengthReachedViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isMaxLengthReached
        flag 1 (0x2L): viewModel.editAppName
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
