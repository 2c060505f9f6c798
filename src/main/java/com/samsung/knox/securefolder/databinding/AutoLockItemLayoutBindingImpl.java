/*
 * Drives one auto-lock list row. The three setters store a value, set a dirty bit and request a
 * rebind. executeBindings then copies the row's description into the label and its checked state
 * into the radio button, and hides the divider on the last row. A single click callback on the
 * root layout reads the current listener and position only when the row is tapped, so changing
 * either needs no view update. Setters and executeBindings share mDirtyFlags under the object
 * lock.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AutoLockItemLayoutBindingImpl extends AutoLockItemLayoutBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AutoLockItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 the radio button, 2 the label and 3 the
        // divider, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AutoLockItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.divider.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radio.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Source id 1 names this callback; it is the only one, so _internalCallbackOnClick does
        // not check the id.
        mCallback14 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit; it also gates attaching the click listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 24, 13 and 8 select position, click listener and row data; any other id returns
        // false.
        if (24 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener) variable);
        }
        else if (8 == variableId) {
            setAutoLockData((com.samsung.knox.securefolder.settings.model.AutoLockData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit layout: 0x1 position, 0x2 click listener, 0x4 row data, 0x8 full refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setAutoLockData(@Nullable com.samsung.knox.securefolder.settings.model.AutoLockData AutoLockData) {
        this.mAutoLockData = AutoLockData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen under the lock, so a setter called mid-pass raises a
            // new bit and schedules its own rebind.
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener clickListener = mClickListener;
        com.samsung.knox.securefolder.settings.model.AutoLockData autoLockData = mAutoLockData;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAutoLockDataDescription = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxAutoLockDataIsLast0 = false;
        int dividerVisibility = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxAutoLockDataChecked = false;

        // 0xc is the row-data bit plus the full-refresh bit, so changes to only the position or
        // the listener (0x1, 0x2) skip every view update here.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null row leaves a null description, an unchecked radio and isLast false, so
                // the divider stays visible.
                if (autoLockData != null) {
                    // read autoLockData.description
                    androidxDatabindingViewDataBindingSafeUnboxAutoLockDataDescription = autoLockData.getDescription();
                    // read autoLockData.isLast
                    androidxDatabindingViewDataBindingSafeUnboxAutoLockDataIsLast0 = autoLockData.isLast();
                    // read autoLockData.checked
                    androidxDatabindingViewDataBindingSafeUnboxAutoLockDataChecked = autoLockData.getChecked();
                }
            // 0x10 and 0x20 only record the chosen branch in the local copy; the field is not
            // touched.
            if((dirtyFlags & 0xcL) != 0) {
                // Example: on the last row isLast is true, 0x20 is recorded and dividerVisibility
                // becomes 8, View.GONE; other rows get 0, View.VISIBLE.
                if(androidxDatabindingViewDataBindingSafeUnboxAutoLockDataIsLast0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (androidxDatabindingViewDataBindingSafeUnboxAutoLockDataIsLast0) ? (8) : (0)
                dividerVisibility = ((androidxDatabindingViewDataBindingSafeUnboxAutoLockDataIsLast0) ? (8) : (0));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.divider.setVisibility(dividerVisibility);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radio, androidxDatabindingViewDataBindingSafeUnboxAutoLockDataChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, androidxDatabindingViewDataBindingSafeUnboxAutoLockDataDescription);
        }
        // Set once per full refresh; the listener object itself never changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback14);
        }
    }
    private final android.view.View.OnClickListener mCallback14;
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Reads the fields at click time, so the latest listener and position apply without a rebind.
     * A null listener makes the tap do nothing, while a null position is still passed on.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener clickListener = mClickListener;
        java.lang.Integer position = mPosition;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onAutoLockItemClick(position);
        }
    }
}
