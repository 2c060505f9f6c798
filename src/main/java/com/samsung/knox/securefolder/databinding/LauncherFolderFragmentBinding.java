/*
 * Exposes the views of the launcher_folder_fragment layout as typed public fields and carries one
 * bindable input, a MainViewModel. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.launcher_folder_fragment, and both bind overloads
 * end in ViewDataBinding.bind with the same layout id. The overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent(). The class is abstract, so the object those
 * factories return is a subclass that implements setMainViewModel, while getMainViewModel here
 * reads the protected field that setter is meant to fill.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.view.folder.PageIndicator;
import com.samsung.knox.securefolder.launcher.view.folder.TouchLayout;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

/**
 * View fields are final and assigned once in the constructor, so a binding instance always points
 * at the same view objects; inflating the layout again produces a new binding rather than updating
 * these fields.
 */
public abstract class LauncherFolderFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView addApps;

    @NonNull
    public final Guideline addAppsGuidelineHorizontal;

    @NonNull
    public final Guideline addAppsGuidelineVertical;

    /**
     * folderLayout is typed as the app's own TouchLayout, so callers can use its API without
     * casting.
     */
    @NonNull
    public final TouchLayout folderLayout;

    @NonNull
    public final Guideline hideGuidelineHorizontal;

    @NonNull
    public final Guideline hideGuidelineVertical;

    @NonNull
    public final AppCompatImageView hideImage;

    @NonNull
    public final LinearLayout hideLayout;

    @NonNull
    public final AppCompatTextView hideText;

    @NonNull
    public final Guideline indicatorGuidelineHorizontal;

    @NonNull
    public final Guideline indicatorGuidelineVertical;

    @NonNull
    public final AppCompatImageView leftArrow;

    @NonNull
    public final Guideline leftArrowGuidelineHorizontal;

    @NonNull
    public final Guideline leftArrowGuidelineVertical;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final Guideline logoGuidelineHorizontal;

    @NonNull
    public final Guideline logoGuidelineVertical;

    @NonNull
    public final AppCompatImageView moreOptions;

    @NonNull
    public final Guideline moreOptionsGuidelineHorizontal;

    @NonNull
    public final Guideline moreOptionsGuidelineVertical;

    /**
     * noAppsLayout, hideLayout and uninstallLayout are LinearLayouts; nothing in this class shows
     * or hides them, so their visibility is left to the code or layout expressions that use the
     * binding.
     */
    @NonNull
    public final LinearLayout noAppsLayout;

    @NonNull
    public final PageIndicator pageIndicator;

    /**
     * pager is a ViewPager2 and pageIndicator a custom PageIndicator; this class does not connect
     * the two, so keeping the indicator in step with the current page is up to the caller.
     */
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final Guideline pagerGuidelineHorizontal;

    @NonNull
    public final Guideline pagerGuidelineVertical;

    @NonNull
    public final AppCompatImageView rightArrow;

    @NonNull
    public final Guideline rightArrowGuidelineHorizontal;

    @NonNull
    public final Guideline rightArrowGuidelineVertical;

    @NonNull
    public final AppCompatImageView search;

    @NonNull
    public final Guideline searchGuidelineHorizontal;

    @NonNull
    public final Guideline searchGuidelineVertical;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final Guideline titleGuidelineHorizontal;

    @NonNull
    public final Guideline titleGuidelineVertical;

    @NonNull
    public final Guideline uninstallGuidelineHorizontal;

    @NonNull
    public final Guideline uninstallGuidelineVertical;

    @NonNull
    public final AppCompatImageView uninstallImage;

    @NonNull
    public final LinearLayout uninstallLayout;

    @NonNull
    public final AppCompatTextView uninstallText;

    @Bindable
    protected MainViewModel mMainViewModel;

    /**
     * Parameters follow the field names in alphabetical order and each is copied to the field of
     * the same name, so a caller must pass views in exactly this order; swapping two Guidelines
     * would still compile but wire the wrong view to a field.
     */
    protected LauncherFolderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView addApps, Guideline addAppsGuidelineHorizontal, Guideline addAppsGuidelineVertical,
            TouchLayout folderLayout, Guideline hideGuidelineHorizontal, Guideline hideGuidelineVertical,
            AppCompatImageView hideImage, LinearLayout hideLayout, AppCompatTextView hideText,
            Guideline indicatorGuidelineHorizontal, Guideline indicatorGuidelineVertical,
            AppCompatImageView leftArrow, Guideline leftArrowGuidelineHorizontal,
            Guideline leftArrowGuidelineVertical, AppCompatImageView logo, Guideline logoGuidelineHorizontal,
            Guideline logoGuidelineVertical, AppCompatImageView moreOptions,
            Guideline moreOptionsGuidelineHorizontal, Guideline moreOptionsGuidelineVertical,
            LinearLayout noAppsLayout, PageIndicator pageIndicator, ViewPager2 pager,
            Guideline pagerGuidelineHorizontal, Guideline pagerGuidelineVertical,
            AppCompatImageView rightArrow, Guideline rightArrowGuidelineHorizontal,
            Guideline rightArrowGuidelineVertical, AppCompatImageView search,
            Guideline searchGuidelineHorizontal, Guideline searchGuidelineVertical,
            AppCompatTextView title, Guideline titleGuidelineHorizontal,
            Guideline titleGuidelineVertical, Guideline uninstallGuidelineHorizontal,
            Guideline uninstallGuidelineVertical, AppCompatImageView uninstallImage,
            LinearLayout uninstallLayout, AppCompatTextView uninstallText) {
        // The component, root view and local field count go straight to ViewDataBinding, which is
        // initialised before any field here is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.addApps = addApps;
        this.addAppsGuidelineHorizontal = addAppsGuidelineHorizontal;
        this.addAppsGuidelineVertical = addAppsGuidelineVertical;
        this.folderLayout = folderLayout;
        this.hideGuidelineHorizontal = hideGuidelineHorizontal;
        this.hideGuidelineVertical = hideGuidelineVertical;
        this.hideImage = hideImage;
        this.hideLayout = hideLayout;
        this.hideText = hideText;
        this.indicatorGuidelineHorizontal = indicatorGuidelineHorizontal;
        this.indicatorGuidelineVertical = indicatorGuidelineVertical;
        this.leftArrow = leftArrow;
        this.leftArrowGuidelineHorizontal = leftArrowGuidelineHorizontal;
        this.leftArrowGuidelineVertical = leftArrowGuidelineVertical;
        this.logo = logo;
        this.logoGuidelineHorizontal = logoGuidelineHorizontal;
        this.logoGuidelineVertical = logoGuidelineVertical;
        this.moreOptions = moreOptions;
        this.moreOptionsGuidelineHorizontal = moreOptionsGuidelineHorizontal;
        this.moreOptionsGuidelineVertical = moreOptionsGuidelineVertical;
        this.noAppsLayout = noAppsLayout;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
        this.pagerGuidelineHorizontal = pagerGuidelineHorizontal;
        this.pagerGuidelineVertical = pagerGuidelineVertical;
        this.rightArrow = rightArrow;
        this.rightArrowGuidelineHorizontal = rightArrowGuidelineHorizontal;
        this.rightArrowGuidelineVertical = rightArrowGuidelineVertical;
        this.search = search;
        this.searchGuidelineHorizontal = searchGuidelineHorizontal;
        this.searchGuidelineVertical = searchGuidelineVertical;
        this.title = title;
        this.titleGuidelineHorizontal = titleGuidelineHorizontal;
        this.titleGuidelineVertical = titleGuidelineVertical;
        this.uninstallGuidelineHorizontal = uninstallGuidelineHorizontal;
        this.uninstallGuidelineVertical = uninstallGuidelineVertical;
        this.uninstallImage = uninstallImage;
        this.uninstallLayout = uninstallLayout;
        this.uninstallText = uninstallText;
    }

    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    @Nullable
    public MainViewModel getMainViewModel() {
        // Returns null until a model has been set.
        return mMainViewModel;
    }

    @NonNull
    public static LauncherFolderFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so new callers need
        // not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LauncherFolderFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates launcher_folder_fragment under root, attaching it only when attachToRoot is
        // true; root may be null, in which case there is no parent to attach to.
        return ViewDataBinding.<LauncherFolderFragmentBinding>inflateInternal(inflater, R.layout.launcher_folder_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static LauncherFolderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same result as inflate(inflater, null, false): the view is created without a parent and
        // must be added to one by the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LauncherFolderFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root, LayoutInflater has no parent to generate layout parameters from, so
        // the root view's layout_ attributes are ignored.
        return ViewDataBinding.<LauncherFolderFragmentBinding>inflateInternal(inflater, R.layout.launcher_folder_fragment, null, false, component);
    }

    public static LauncherFolderFragmentBinding bind(@NonNull View view) {
        // Wraps a view that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LauncherFolderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from launcher_folder_fragment, since that is the
        // layout id handed to ViewDataBinding.bind.
        return (LauncherFolderFragmentBinding)bind(component, view, R.layout.launcher_folder_fragment);
    }
}
