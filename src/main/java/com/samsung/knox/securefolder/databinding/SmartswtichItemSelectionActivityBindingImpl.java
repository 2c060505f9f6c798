/*
 * Connects the item-selection layout to its view model. The view tree is mapped into five slots,
 * and the included action bar becomes a child binding that receives the same view model. Pending
 * work is kept in mDirtyFlags, a bit set guarded by synchronized(this): 0x1 means the toolbar
 * changed, 0x2 the view model, 0x4 a full refresh. Setters and invalidateAll set bits and call
 * requestRebind. executeBindings later takes and clears the bits, then applies only the matching
 * updates. A button click reaches _internalCallbackOnClick, which calls onClickDone on the current
 * model if one is set.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class SmartswtichItemSelectionActivityBindingImpl extends SmartswtichItemSelectionActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the five binding slots; slot 1 (the toolbar container) holds the include, and
        // its binding goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"backup_selection_actionbar"},
            new int[] {3},
            new int[] {R.layout.backup_selection_actionbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // contentFrame view id
        sViewsWithIds.put(2131296471, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback51;

    public SmartswtichItemSelectionActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SmartswtichItemSelectionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 root LinearLayout, 1 toolbar container, 2 button, 3 toolbar binding, 4 content
        // frame; the one local field is the toolbar binding (onFieldChange case 0).
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (com.samsung.knox.securefolder.databinding.BackupSelectionActionbarBinding) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find each view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.mboundView2.setTag(null);
        // Registers the included binding as a child, so its changes reach onFieldChange.
        setContainedBinding(this.toolbar);
        this.toolbarContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback51 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than OR-ing them; 0x4 also passes the 0x6 test, so a
                // full refresh re-sends the model to the toolbar.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or its child still has work.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel variable id
        if (27 == variableId) {
            setViewModel((com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that both bindings use the same owner.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.samsung.knox.securefolder.databinding.BackupSelectionActionbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.samsung.knox.securefolder.databinding.BackupSelectionActionbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1 and reports a change; other ids return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock, so bits set while this pass runs trigger another
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel viewModel = mViewModel;
        // Only a full refresh (0x4) sets the click listener and the font-scaled text size from
        // R.dimen.action_button_text_size.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback51);
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R.dimen.action_button_text_size));
        }
        // True for a model change or a full refresh: setViewModel alone gives 0x2, and 0x2 & 0x6 =
        // 0x2, so the toolbar gets the new model; a toolbar-only change (0x1) skips this.
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbar.setViewModel(viewModel);
        }
        // Runs the child's pending work on every pass, after it has received the model.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel viewModel = mViewModel;



        // A null model makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickDone();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
