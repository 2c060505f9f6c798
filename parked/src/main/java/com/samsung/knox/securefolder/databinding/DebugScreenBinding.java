/*
 * Declares the views and view model slot of the debug screen layout and the static entry points
 * that create a binding for it. The eight view fields are set once through the constructor;
 * mDebugViewModel is written by the concrete setDebugViewModel and read back through
 * getDebugViewModel. Each inflate and bind overload without a component passes DataBindingUtil's
 * default component to its matching overload, which hands R.layout.debug_screen to
 * ViewDataBinding.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenViewModel;

public abstract class DebugScreenBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView configurationRecyclerView;
    @NonNull
    public final TextView configurationTextView;
    @NonNull
    public final RecyclerView developmentRecyclerView;
    @NonNull
    public final TextView developmentTextView;
    @NonNull
    public final RecyclerView installationRecyclerView;
    @NonNull
    public final TextView installationTextView;
    @NonNull
    public final RecyclerView loggingRecyclerView;
    @NonNull
    public final TextView loggingTextView;
    @Bindable
    protected DebugScreenViewModel mDebugViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks;
     * DebugScreenBindingImpl passes 4, one per list LiveData.
     */
    protected DebugScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView configurationRecyclerView, TextView configurationTextView, RecyclerView developmentRecyclerView, TextView developmentTextView, RecyclerView installationRecyclerView, TextView installationTextView, RecyclerView loggingRecyclerView, TextView loggingTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.configurationRecyclerView = configurationRecyclerView;
        this.configurationTextView = configurationTextView;
        this.developmentRecyclerView = developmentRecyclerView;
        this.developmentTextView = developmentTextView;
        this.installationRecyclerView = installationRecyclerView;
        this.installationTextView = installationTextView;
        this.loggingRecyclerView = loggingRecyclerView;
        this.loggingTextView = loggingTextView;
    }

    public abstract void setDebugViewModel(@Nullable DebugScreenViewModel debugViewModel);

    public
    @Nullable
    DebugScreenViewModel getDebugViewModel() {
        return mDebugViewModel;
    }

    @NonNull
    public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent of
        // the inflated view.
        return ViewDataBinding.<DebugScreenBinding>inflateInternal(inflater, R.layout.debug_screen, root, attachToRoot, component);
    }


    @NonNull
    public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static DebugScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and attachToRoot false, so the returned root view is detached and has
        // no parent layout parameters.
        return ViewDataBinding.<DebugScreenBinding>inflateInternal(inflater, R.layout.debug_screen, null, false, component);
    }

    public static DebugScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static DebugScreenBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view having been inflated from R.layout.debug_screen.
        return (DebugScreenBinding) bind(component, view, R.layout.debug_screen);
    }
}
