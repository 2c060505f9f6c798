/*
 * Binds one auto-lock row: the AutoLockData supplies the label text, the radio button's checked
 * state and whether the divider shows, and a click anywhere on the row reports the row position to
 * an AutoLockItemClickListener. Each setter stores its value, raises its dirty bit and asks for a
 * rebind; executeBindings then updates views only for the bits it finds. Position and listener are
 * never pushed into views; they are read at click time, so changing them needs no view update.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.settings.securefolder.BR;

public class AutoLockItemLayoutBindingImpl extends AutoLockItemLayoutBinding implements com.samsung.knox.settings.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public AutoLockItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root LinearLayout at 0, the radio button at 1, the text at 2 and the
        // divider at 3, all found by their binding tags since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AutoLockItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // listeners
        mCallback12 = new com.samsung.knox.settings.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone drives both groups in executeBindings, since mask 0xc includes it
                // and the row listener waits on it.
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

    public void setAutoLockData(@Nullable com.samsung.knox.settings.securefolder.viewmodel.AutoLockData AutoLockData) {
        this.mAutoLockData = AutoLockData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.autoLockData);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1, like 0x2 for the listener, is outside every mask tested in executeBindings,
            // so these setters trigger a pass that changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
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
        int autoLockDataLastInt = 0;
        java.lang.String autoLockDataDescription = null;
        boolean autoLockDataChecked = false;
        boolean radioChecked = false;
        com.samsung.knox.settings.securefolder.viewmodel.AutoLockData autoLockData = mAutoLockData;
        boolean autoLockDataLast = false;

        // Mask 0xc = 0x8 | 0x4: a full invalidate or new AutoLockData. With null data the row gets
        // null text, an unchecked radio and a visible divider.
        if ((dirtyFlags & 0xcL) != 0) {



                // read autoLockData.description
                autoLockDataDescription = null;
                // read autoLockData.last
                autoLockDataLast = false;
                // read autoLockData.checked
                autoLockDataChecked = false;
            if (autoLockData != null) {
                // read autoLockData.description
                autoLockDataDescription = autoLockData.getDescription();
                // read autoLockData.last
                autoLockDataLast = autoLockData.isLast();
                // read autoLockData.checked
                autoLockDataChecked = autoLockData.getChecked();
            }

                radioChecked = autoLockDataChecked;
            if((dirtyFlags & 0xcL) != 0) {
                if(autoLockDataLast) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read autoLockData.last ? View.GONE : View.VISIBLE
                autoLockDataLastInt = ((autoLockDataLast) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // isLast() true hides the divider with View.GONE, so the final row has no line under
            // it; every other row, and a row with null data, keeps it VISIBLE.
            this.divider.setVisibility(autoLockDataLastInt);
            // setChecked is called only when the state differs, so a rebind with an unchanged
            // value leaves the radio button untouched.
            if (this.radio.isChecked() != radioChecked) {
                this.radio.setChecked(radioChecked);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, autoLockDataDescription);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener sits on the whole row rather than on the radio button, and is attached
            // only on the full-invalidate bit.
            this.mboundView0.setOnClickListener(mCallback12);
        }
    }
    /**
     * Both values are read when the click happens; with no listener the click is ignored, and the
     * position is passed as stored, null if setPosition was never called.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener clickListener = mClickListener;
        // position
        java.lang.Integer position = mPosition;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onAutoLockItemClick(position);

        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): autoLockData
        flag 3 (0x8L): all (invalidateAll)
        flag 4 (0x10L): autoLockData.last is false
        flag 5 (0x20L): autoLockData.last is true
    flag mapping end*/
}
