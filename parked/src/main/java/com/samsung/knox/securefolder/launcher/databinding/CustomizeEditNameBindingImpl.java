/*
 * Binds the edit-name card: an edit text whose hint is the view model's originAppName and whose
 * text is kept in two-way sync with the editAppName holder, plus an errorCase text shown only
 * while isMaxLengthReached holds true. Both holders are observed as local fields 0 and 1, so their
 * changes pass through onFieldChange into dirty bits and on to executeBindings, whose per-property
 * masks touch only the affected views. User edits travel back through the text-change listener
 * field into editAppName.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.databinding.g_2;
import androidx.lifecycle.e0_2;

import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.customize.view.CustomizeEditText;
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel;

import v0.d_2;

public class CustomizeEditNameBindingImpl extends CustomizeEditNameBinding  {

    @Nullable
    private static final ViewDataBinding.i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // Inverse Binding Event Handlers
    private g_2 editAppNameandroidTextAttrChanged = new g_2() {
        @Override
        public void onChange() {
            // Inverse of viewModel.editAppName.value
            //         is viewModel.editAppName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = d_2.a(editAppName);
            // viewModel.editAppName != null
            boolean viewModelEditAppNameJavaLangObjectNull = false;
            // viewModel
            CustomizeViewModel viewModel = mViewModel;
            // viewModel.editAppName
            e0_2<java.lang.String> viewModelEditAppName = null;



            // mViewModel is read when the change fires rather than when the listener was built, so
            // edits reach the current view model.
            viewModelEditAppNameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEditAppNameJavaLangObjectNull) {


                viewModelEditAppName = viewModel.getEditAppName();

                viewModelEditAppNameJavaLangObjectNull = (viewModelEditAppName) != (null);
                if (viewModelEditAppNameJavaLangObjectNull) {




                    viewModelEditAppName.n(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 isMaxLengthReached changed, 0x2 editAppName changed, 0x4 view model set, 0x8 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public CustomizeEditNameBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomizeEditNameBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // Two local fields match the two holders registered in executeBindings; slot 1 becomes
        // editAppName and slot 2 errorCase.
        super(bindingComponent, root, 2
            , (CustomizeEditText) bindings[1]
            , (TextView) bindings[2]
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
    public void setViewModel(@Nullable CustomizeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsMaxLengthReached((e0_2<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEditAppName((e0_2<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsMaxLengthReached(e0_2<Boolean> ViewModelIsMaxLengthReached, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEditAppName(e0_2<java.lang.String> ViewModelEditAppName, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomizeViewModel viewModel = mViewModel;
        java.lang.String viewModelOriginAppName = null;
        e0_2<java.lang.String> viewModelEditAppName = null;
        java.lang.String viewModelEditAppNameJavaLangObjectNull = null;
        int viewModelIsMaxLengthReachedViewGONEViewVISIBLE = 0;
        e0_2<Boolean> viewModelIsMaxLengthReached = null;

        // 0xf is the union of all bits; each property then tests its own mask, so an unrelated
        // change does not reread another holder.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc: the hint depends only on the view model, so it refreshes on a new view model or
            // full invalidation but not on holder changes.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.originAppName
                        viewModelOriginAppName = viewModel.getOriginAppName();
                    }
            }
            // 0xd adds bit 0x1: flags 0x1 alone recompute the error visibility and leave the hint
            // and text untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isMaxLengthReached
                        viewModelIsMaxLengthReached = viewModel.isMaxLengthReached();
                    }
                updateLiveDataRegistration(0, viewModelIsMaxLengthReached);

                boolean viewModelIsMaxLengthReachedValue = false;
                if (viewModelIsMaxLengthReached != null) {
                    // read viewModel.isMaxLengthReached.value
                    viewModelIsMaxLengthReachedValue = safeUnbox(viewModelIsMaxLengthReached.e());
                }
                // true shows the error text; false or a missing holder hides it with GONE, which
                // also removes it from layout.
                viewModelIsMaxLengthReachedViewGONEViewVISIBLE = viewModelIsMaxLengthReachedValue?View.VISIBLE:View.GONE;
            }
            // 0xe adds bit 0x2, so a change to editAppName pushes its new value into the edit text
            // through d_2.c below.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editAppName
                        viewModelEditAppName = viewModel.getEditAppName();
                    }
                updateLiveDataRegistration(1, viewModelEditAppName);


                if (viewModelEditAppName != null) {
                    // read viewModel.editAppName.value
                    viewModelEditAppNameJavaLangObjectNull = viewModelEditAppName.e();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.editAppName.setHint(viewModelOriginAppName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            d_2.c(this.editAppName, viewModelEditAppNameJavaLangObjectNull);
        }
        // The inverse listener is passed to d_2.d only here, once per full invalidation, not on
        // every property change.
        if ((dirtyFlags & 0x8L) != 0) {
            d_2.d(this.editAppName, null, null, null, editAppNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.errorCase.setVisibility(viewModelIsMaxLengthReachedViewGONEViewVISIBLE);
        }
    }
}
