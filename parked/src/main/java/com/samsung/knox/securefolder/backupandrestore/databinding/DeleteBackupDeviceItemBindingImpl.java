/*
 * Binds one row of the delete-backup-device list. Setting a DeleteBackupDevice fills the checkbox,
 * model name, last backup time and size. The position and click listener are only stored and are
 * read when the row is tapped. Setters set dirty bits and request a rebind, and executeBindings
 * then updates only the row views whose bits are set; the row observes no LiveData.
 */
package com.samsung.knox.securefolder.backupandrestore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.backupandrestore.BR;
import com.samsung.knox.securefolder.backupandrestore.generated.callback.OnClickListener;

public class DeleteBackupDeviceItemBindingImpl extends DeleteBackupDeviceItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;

    public DeleteBackupDeviceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeleteBackupDeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, so onFieldChange has nothing to handle and returns
        // false.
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
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 satisfies both tests in executeBindings (0x9 and 0x8), so the first pass
                // fills the row and installs the click listener.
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
    public void setPosition(@Nullable java.lang.Integer Position) {
        // Bit 0x2 triggers no view update. The position is read only at click time, so a new value
        // takes effect on the next tap.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setBackupDevice(@Nullable com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice BackupDevice) {
        this.mBackupDevice = BackupDevice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.backupDevice);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceItemClickListener ClickListener) {
        // Bit 0x4 likewise changes no view; the listener is looked up at click time.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean backupDeviceChecked = false;
        // Read once, so all four values in a pass come from the same device object.
        com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice backupDevice = mBackupDevice;
        java.lang.String backupDeviceLastBackupTime = null;
        java.lang.String backupDeviceTotalSize = null;
        java.lang.String backupDeviceModel = null;

        // 0x9 is the backupDevice bit plus the setup bit. For example, setPosition alone (0x2)
        // skips this block and the update below.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null device the three texts are set to null and the checkbox is driven to
                // unchecked, which clears any earlier values.
                if (backupDevice != null) {
                    // read backupDevice.lastBackupTime
                    backupDeviceLastBackupTime = backupDevice.getLastBackupTime();
                    // read backupDevice.checked
                    backupDeviceChecked = backupDevice.getChecked();
                    // read backupDevice.totalSize
                    backupDeviceTotalSize = backupDevice.getTotalSize();
                    // read backupDevice.model
                    backupDeviceModel = backupDevice.getModel();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // only touch the checkbox when its state actually changes
            CompoundButton compoundButton = this.checkbox;
            // For example, if the device reports checked and the box already shows checked,
            // setChecked is not called.
            if (compoundButton.isChecked() != backupDeviceChecked) {
                compoundButton.setChecked(backupDeviceChecked);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, backupDeviceLastBackupTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, backupDeviceModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, backupDeviceTotalSize);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed only on setup passes, because the same callback reads the current listener
            // and position on every tap.
            this.itemLayout.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.samsung.knox.securefolder.backupandrestore.ui.widget.DeleteBackupDeviceItemClickListener clickListener = mClickListener;
        // position
        java.lang.Integer position = mPosition;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
        // Without a listener the tap does nothing. The position is forwarded as stored and is null
        // if setPosition was never called.
        if (clickListenerJavaLangObjectNull) {




            clickListener.onDeleteBackupDeviceItemClick(position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backupDevice
        flag 1 (0x2L): position
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
