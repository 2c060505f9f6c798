/*
 * Fills one list row from a DeleteBackupDevice and forwards row clicks to a
 * DeleteBackupDeviceItemClickListener with the row's position. Each of the three setters stores
 * its variable, sets a dirty bit and requests a rebind. executeBindings copies the device's
 * checked state, last-backup time, model and total size into the row views only when the device
 * bit or the full-bind bit is set. Clicks bypass executeBindings: mCallback47 calls
 * _internalCallbackOnClick, which reads mClickListener and mPosition as they are at click time.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

public class DeleteBackupDeviceItemBindingImpl extends DeleteBackupDeviceItemBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; mapBindings finds all five through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * Created once with source id 1 and attached to the row layout on a full bind.
     */
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback47;

    /* flag mapping
        flag 0 (0x1L): backupDevice
        flag 1 (0x2L): position
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;
    /**
     * mapBindings fills a 5-slot array, one slot per tagged view, with slot 0 holding the root
     * RelativeLayout.
     */
    public DeleteBackupDeviceItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeleteBackupDeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this row is observed, so no change callback ever reaches
        // onFieldChange with work to do.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.checkbox.setTag(null);
        this.date.setTag(null);
        this.deviceName.setTag(null);
        this.itemLayout.setTag(null);
        this.size.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback47 exists, because the first full bind attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-bind bit; on its own it satisfies both apply masks, 0x9 and 0x8.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setBackupDevice((com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice) variable);
        }
        else if (24 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackupDevice(@androidx.annotation.Nullable com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice BackupDevice) {
        this.mBackupDevice = BackupDevice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPosition(@androidx.annotation.Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@androidx.annotation.Nullable com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice backupDevice = mBackupDevice;
        java.lang.Integer position = mPosition;
        com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener clickListener = mClickListener;
        java.lang.String backupDeviceLastBackupTime = null;
        java.lang.String backupDeviceBackupDeviceTotalSize = null;
        boolean backupDeviceChecked = false;
        java.lang.String backupDeviceBackupDeviceModel = null;

        if ((dirtyFlags & 0x9L) != 0) {



            if (backupDevice != null) {
                // read backupDevice.lastBackupTime
                backupDeviceLastBackupTime = backupDevice.getLastBackupTime();
                // read backupDevice.checked
                backupDeviceChecked = backupDevice.getChecked();
                // read backupDevice.totalSize
                backupDeviceBackupDeviceTotalSize = backupDevice.getTotalSize();
                // read backupDevice.model
                backupDeviceBackupDeviceModel = backupDevice.getModel();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, backupDeviceChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, backupDeviceLastBackupTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, backupDeviceBackupDeviceModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, backupDeviceBackupDeviceTotalSize);
        }
        // The row click listener is attached only on a full bind; later passes leave it in place.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemLayout.setOnClickListener(mCallback47);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener clickListener = mClickListener;
        // position
        java.lang.Integer position = mPosition;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



            clickListener.onDeleteBackupDeviceItemClick(position);
        }
    }
}
