/*
 * Declares the typed binding for the category_fragment layout. It holds the category RecyclerView,
 * the chooser title and an AddFilesViewModel slot that a concrete subclass fills through
 * setAddFilesViewModel. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.category_fragment, so callers get a CategoryFragmentBinding whose two view
 * fields are set in the constructor.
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
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel;

public abstract class CategoryFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView categoryRecyclerView;

    @NonNull
    public final TextView chooserTitle;

    /**
     * Null until the subclass's setAddFilesViewModel writes it; getAddFilesViewModel returns it as
     * is.
     */
    @Bindable
    protected AddFilesViewModel mAddFilesViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots to keep; the two views
     * arrive already found by the subclass.
     */
    protected CategoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView categoryRecyclerView, TextView chooserTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryRecyclerView = categoryRecyclerView;
        this.chooserTitle = chooserTitle;
    }

    public abstract void setAddFilesViewModel(@Nullable AddFilesViewModel addFilesViewModel);

    @Nullable
    public AddFilesViewModel getAddFilesViewModel() {
        return mAddFilesViewModel;
    }

    @NonNull
    public static CategoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so callers need not pass one to the
        // deprecated four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CategoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CategoryFragmentBinding>inflateInternal(inflater, R.layout.category_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static CategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CategoryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<CategoryFragmentBinding>inflateInternal(inflater, R.layout.category_fragment, null, false, component);
    }

    public static CategoryFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CategoryFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when view is the root of a category_fragment layout.
        return (CategoryFragmentBinding)bind(component, view, R.layout.category_fragment);
    }
}
