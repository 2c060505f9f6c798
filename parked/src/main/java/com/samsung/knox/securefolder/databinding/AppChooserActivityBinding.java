/*
 * Binds the app chooser activity layout. The add button, chooser layout, bottom bar, loading
 * progress container, search view and toolbar are final view fields, while the empty-state section
 * is exposed as its own nested AppChooserEmptyViewBinding. One bindable variable holds the
 * AppChooserViewModel, and the subclass implements its abstract setter. Static inflate and bind
 * methods build the binding from app_chooser_activity; the overloads without a component forward
 * to deprecated ones using the default component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.widget.CustomSearchView;
import com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel;

public abstract class AppChooserActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton addBtn;
    @NonNull
    public final LinearLayout appChooserLayout;
    @NonNull
    public final LinearLayout bottomBar;
    /**
     * This is the binding of the included empty-state layout rather than a view, and its own views
     * and variables are reached through it.
     */
    @NonNull
    public final AppChooserEmptyViewBinding emptyView;
    @NonNull
    public final LinearLayout loadingProgress;
    @NonNull
    public final CustomSearchView searchView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * setAppChooserViewModel sets this, and the subclass passes it on to both included bindings
     * when it binds.
     */
    @Bindable
    protected AppChooserViewModel mAppChooserViewModel;

    /**
     * Takes the views the subclass has already found in the inflated layout and assigns each final
     * field once.
     */
    protected AppChooserActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton addBtn, LinearLayout appChooserLayout, LinearLayout bottomBar, AppChooserEmptyViewBinding emptyView, LinearLayout loadingProgress, CustomSearchView searchView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addBtn = addBtn;
        this.appChooserLayout = appChooserLayout;
        this.bottomBar = bottomBar;
        this.emptyView = emptyView;
        this.loadingProgress = loadingProgress;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    public abstract void setAppChooserViewModel(AppChooserViewModel appChooserViewModel);

    public AppChooserViewModel getAppChooserViewModel() {
        return this.mAppChooserViewModel;
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * the layout parameters of the returned tree.
     */
    public static AppChooserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppChooserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AppChooserActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_chooser_activity, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root stays detached and gets no layout parameters
     * from a parent.
     */
    @NonNull
    public static AppChooserActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppChooserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AppChooserActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_chooser_activity, null, false, component);
    }

    /**
     * The view must be the root of an app_chooser_activity layout for the cast to this type to
     * hold.
     */
    public static AppChooserActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AppChooserActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (AppChooserActivityBinding) bind(component, view, R.layout.app_chooser_activity);
    }
}
