/*
 * Abstract header-row binding with no child view fields; getText returns mText, and the
 * implementation's setText stores it and requests a rebind.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;

import androidx.databinding.t_2;

public abstract class RvHeaderViewBinding extends t_2 {
    /**
     * Header text, the only value the implementation binds.
     */
    protected String mText;

    /**
     * The implementation passes 0 here, because it observes nothing.
     */
    public RvHeaderViewBinding(Object _bindingComponent, View root, int _localFieldCount) {
        super(_bindingComponent, root, _localFieldCount);
    }

    public String getText() {
        return this.mText;
    }

    public abstract void setText(String text);
}
