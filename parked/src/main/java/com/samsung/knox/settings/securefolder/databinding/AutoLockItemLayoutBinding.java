/*
 * Abstract base binding for one auto-lock list row: it exposes the divider, radio button and label
 * views and holds three bindable inputs, the row's AutoLockData, the click listener and the row
 * position. The subclass implements the three setters and decides how each input reaches the
 * views.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AutoLockItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.RadioButton radio;
    @NonNull
    public final android.widget.TextView text;
    @Bindable
    protected com.samsung.knox.settings.securefolder.viewmodel.AutoLockData mAutoLockData;
    @Bindable
    protected com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener mClickListener;
    /**
     * Kept as a boxed Integer, so it can be null until setPosition is called; the subclass passes
     * it as is to the click listener.
     */
    @Bindable
    protected java.lang.Integer mPosition;
    public AutoLockItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View divider, android.widget.RadioButton radio, android.widget.TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.radio = radio;
        this.text = text;
    }
    public abstract void setAutoLockData(@Nullable com.samsung.knox.settings.securefolder.viewmodel.AutoLockData autoLockData);
    public abstract void setClickListener(@Nullable com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener clickListener);
    public abstract void setPosition(@Nullable java.lang.Integer position);
}
