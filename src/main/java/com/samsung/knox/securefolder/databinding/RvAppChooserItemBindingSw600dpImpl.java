/*
 * Binds one app-chooser row in the layout for screens at least 600dp wide, tying the check box to
 * the checked LiveData of the bound AppChooserData. There are three triggers: setApp, a change in
 * that LiveData, and invalidateAll. Each one ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later swaps the bits out under the lock, registers the observer on the current
 * app's LiveData, and pushes the unboxed value into the check box. The other three views are
 * located by id and passed to the base class but get no data here.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;

public class RvAppChooserItemBindingSw600dpImpl extends RvAppChooserItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry gives the bindings slot for a view id. The root (slot 0) and the check box
        // (slot 1) are not listed, and their tags are cleared after mapping.
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(com.samsung.knox.securefolder.R.id.delete_btn_container, 3);
        sViewsWithIds.put(com.samsung.knox.securefolder.R.id.label, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvAppChooserItemBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array, with slots 0 to 4 cast one by one in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RvAppChooserItemBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is declared, and it is used for the checked LiveData at slot 0.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.checkBox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first rebind must push the starting checked state, so every binding begins
        // invalidated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside the 0x7 mask in executeBindings, so an invalidate re-reads the
            // app just as a real change would.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means some change has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is bound, and it is cast to AppChooserData. Every other id yields
        // false.
        if (4 == variableId) {
            setApp((com.samsung.knox.securefolder.launcher.model.AppChooserData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setApp(@Nullable com.samsung.knox.securefolder.launcher.model.AppChooserData App) {
        this.mApp = App;
        synchronized (this) {
            // Bit 0x2 records a new app. The rebind that follows reads that app's checked LiveData
            // and drops the observer on the old one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the checked LiveData, is observed. Anything else returns false, so
        // no rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeAppChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AppChecked, int fieldId) {
        // Field id 0 means the LiveData's value changed. Setting bit 0x1 and returning true lets
        // the base class queue a rebind.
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
        // Taking and zeroing the flags together under the lock means updates made while views are
        // being written set new bits and cause another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.model.AppChooserData app = mApp;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> appChecked = null;
        boolean appCheckedGet = false;
        java.lang.Boolean appCheckedGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (app != null) {
                // read app.checked
                appChecked = app.getChecked();
            }
            // This is called with null too, which unregisters the old LiveData when the app is
            // null or has been swapped.
            updateLiveDataRegistration(0, appChecked);


            // Any null along the chain makes safeUnbox return false, so the check box ends
            // unchecked.
            if (appChecked != null) {
                // read app.checked.getValue()
                appCheckedGetValue = appChecked.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(app.checked.getValue())
            appCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(appCheckedGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs for any of the three bits. For example, a lone LiveData change gives flags
            // 0x1, and 0x1 & 0x7 is nonzero, so the box is rewritten.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, appCheckedGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app.checked
        flag 1 (0x2L): app
        flag 2 (0x4L): null
    flag mapping end*/
}
