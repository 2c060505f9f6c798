/*
 * Binds a toolbar layout holding an app info image button and forwards taps on it to an
 * AppInfoListener. The constructor takes the root and the button from a two-slot array, with no id
 * map, and creates one click callback. executeBindings attaches that callback on a full rebind.
 * The listener itself is looked up only when the button is tapped.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.settings.securefolder.viewmodel.listener.AppInfoListener;

public class ToolbarAppInfoLayoutBindingImpl extends ToolbarAppInfoLayoutBinding implements OnClickListener.Listener {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final View.OnClickListener clickCallback;

    /**
     * Bit 1 marks a new listener and bit 2 a full rebind. The constructor's invalidateAll sets the
     * value to 2.
     */
    private long mDirtyFlags = -1L;

    public ToolbarAppInfoLayoutBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ToolbarAppInfoLayoutBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1]);
        appInfoImage.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        AppInfoListener appInfoListener = mAppInfoListener;
        if (appInfoListener != null) { appInfoListener.onAppInfoClick(); }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) { dirtyFlags = this.mDirtyFlags;mDirtyFlags = 0L; }
        // setAppInfoListener's bit 1 is not tested here, because the click callback reads the
        // listener itself on each tap.
        if ((dirtyFlags & 2) != 0) { appInfoImage.setOnClickListener(this.clickCallback); }
    }

    @Override
    public void setAppInfoListener(AppInfoListener AppInfoListener) {
        this.mAppInfoListener = AppInfoListener;
        synchronized (this) { mDirtyFlags |= 1L; }
        notifyPropertyChanged(BR.appInfoListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) { return false; }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0L; } }
}
