/*
 * Binds a DebugData item to a row holding a TextView and a Spinner, and shows the item's key in
 * the text view. setData or setVariable(15) raises dirty bit 0x1 and invalidateAll sets 0x2, and
 * both request a rebind. executeBindings then takes and clears the flags under the lock and writes
 * the key, or null for null data, into textItem. The spinner is only looked up; no binding step
 * here changes it.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class DebugScreenSpinnerItemBindingImpl extends DebugScreenSpinnerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The spinner is found by its view id rather than a binding tag, so it is mapped to slot
        // 2. Slots 0 and 1 hold the tagged root and text view.
        sViewsWithIds.put(R.id.spinner_item, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public DebugScreenSpinnerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 3 covers the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DebugScreenSpinnerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        // Clears the lookup tags on the root and text view only; the spinner's tag is left as it
        // is.
        this.textItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flags outright to 0x2 still passes the 0x3 check, so the whole row
                // rebinds.
                mDirtyFlags = 0x2L;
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
        // Only id 15 maps to setData here; any other id leaves the row unchanged and reports
        // false.
        if (15 == variableId) {
            setData((com.samsung.knox.securefolder.debug.debugscreen.model.DebugData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.samsung.knox.securefolder.debug.debugscreen.model.DebugData Data) {
        this.mData = Data;
        synchronized(this) {
            // ORs in the data bit so a pending invalidate bit is kept until the next bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together under the lock keeps a concurrent setData from being
            // dropped, because its bit lands after the clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataKey = null;
        com.samsung.knox.securefolder.debug.debugscreen.model.DebugData data = mData;

        // Runs when either the data bit or the invalidate bit is set. For example, flags 0x1 with
        // a DebugData whose key is "x" gives dataKey "x".
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.key
                    dataKey = data.getKey();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the text view is bound. A null key sets the text to null through the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItem, dataKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
