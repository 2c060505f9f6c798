/*
 * Declares the binding for the launcher_bottom_view layout, exposing 22 views: a LauncherLayout, a
 * ViewPager2 with its PageIndicator, three image views, two text views and 14 Guidelines. The
 * Guidelines come in horizontal and vertical pairs, one pair for each of those elements except
 * launcherLayout. A LauncherViewModel field is declared here, and subclasses must accept the model
 * through setLauncherViewModel. The static factories inflate or bind R$layout.launcher_bottom_view
 * and cast the result to this type, passing f_2.g() as the component when the caller gives none.
 */
package com.samsung.knox.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.knox.launcher.R$layout;
import com.samsung.knox.launcher.view.LauncherLayout;
import com.samsung.knox.launcher.view.PageIndicator;
import com.samsung.knox.launcher.viewmodel.LauncherViewModel;

public abstract class LauncherBottomViewBinding extends ViewDataBinding {
    /**
     * Fields are listed alphabetically, so each Guideline pair sits next to the element it belongs
     * to.
     */
    @NonNull
    public final Guideline indicatorGuidelineHorizontal;
    @NonNull
    public final Guideline indicatorGuidelineVertical;
    @NonNull
    public final LauncherLayout launcherLayout;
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
    public final AppCompatTextView noApps;
    @NonNull
    public final Guideline noAppsGuidelineHorizontal;
    @NonNull
    public final Guideline noAppsGuidelineVertical;
    @NonNull
    public final PageIndicator pageIndicator;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final Guideline pagerGuidelineHorizontal;
    @NonNull
    public final Guideline pagerGuidelineVertical;
    @NonNull
    public final AppCompatTextView protectYourFiles;
    @NonNull
    public final Guideline protectYourFilesGuidelineHorizontal;
    @NonNull
    public final Guideline protectYourFilesGuidelineVertical;
    @NonNull
    public final AppCompatImageView rightArrow;
    @NonNull
    public final Guideline rightArrowGuidelineHorizontal;
    @NonNull
    public final Guideline rightArrowGuidelineVertical;
    /**
     * Public and non-final, and left null by this class; a subclass's setLauncherViewModel is what
     * fills it.
     */
    public LauncherViewModel mLauncherViewModel;

    /**
     * Parameters follow the same alphabetical order as the fields. Many share the type Guideline
     * or AppCompatImageView, so passing two of them in swapped order still compiles but binds the
     * wrong view.
     */
    public LauncherBottomViewBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline indicatorGuidelineHorizontal,
        Guideline indicatorGuidelineVertical, LauncherLayout launcherLayout,
        AppCompatImageView leftArrow, Guideline leftArrowGuidelineHorizontal,
        Guideline leftArrowGuidelineVertical, AppCompatImageView logo,
        Guideline logoGuidelineHorizontal, Guideline logoGuidelineVertical, AppCompatTextView noApps,
        Guideline noAppsGuidelineHorizontal, Guideline noAppsGuidelineVertical,
        PageIndicator pageIndicator, ViewPager2 pager,
        Guideline pagerGuidelineHorizontal, Guideline pagerGuidelineVertical,
        AppCompatTextView protectYourFiles, Guideline protectYourFilesGuidelineHorizontal,
        Guideline protectYourFilesGuidelineVertical, AppCompatImageView rightArrow,
        Guideline rightArrowGuidelineHorizontal, Guideline rightArrowGuidelineVertical) {
        // _localFieldCount is handed to ViewDataBinding as the number of observables the subclass
        // will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorGuidelineHorizontal = indicatorGuidelineHorizontal;
        this.indicatorGuidelineVertical = indicatorGuidelineVertical;
        this.launcherLayout = launcherLayout;
        this.leftArrow = leftArrow;
        this.leftArrowGuidelineHorizontal = leftArrowGuidelineHorizontal;
        this.leftArrowGuidelineVertical = leftArrowGuidelineVertical;
        this.logo = logo;
        this.logoGuidelineHorizontal = logoGuidelineHorizontal;
        this.logoGuidelineVertical = logoGuidelineVertical;
        this.noApps = noApps;
        this.noAppsGuidelineHorizontal = noAppsGuidelineHorizontal;
        this.noAppsGuidelineVertical = noAppsGuidelineVertical;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
        this.pagerGuidelineHorizontal = pagerGuidelineHorizontal;
        this.pagerGuidelineVertical = pagerGuidelineVertical;
        this.protectYourFiles = protectYourFiles;
        this.protectYourFilesGuidelineHorizontal = protectYourFilesGuidelineHorizontal;
        this.protectYourFilesGuidelineVertical = protectYourFilesGuidelineVertical;
        this.rightArrow = rightArrow;
        this.rightArrowGuidelineHorizontal = rightArrowGuidelineHorizontal;
        this.rightArrowGuidelineVertical = rightArrowGuidelineVertical;
    }

    /**
     * Abstract here, so callers can set the model without knowing the concrete subclass, which
     * decides how it is stored and when the views are refreshed.
     */
    public abstract void setLauncherViewModel(@Nullable LauncherViewModel launcherViewModel);

    @NonNull
    public static LauncherBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with f_2.g() as the component.
        return inflate(inflater, root, attachToRoot, f_2.g());
    }
    @NonNull
    @Deprecated
    public static LauncherBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // root and attachToRoot pass through unchanged, and the cast requires the layout to yield
        // a LauncherBottomViewBinding.
        return (LauncherBottomViewBinding)ViewDataBinding.inflateInternal(
            inflater,
            R$layout.launcher_bottom_view,
            root,
            attachToRoot,
            component
       );
    }
    @NonNull
    public static LauncherBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as above, but with no parent view.
        return inflate(inflater, f_2.g());
    }
    @NonNull
    @Deprecated
    public static LauncherBottomViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates detached: with a null parent and attachToRoot false, the caller must place the
        // root view in a hierarchy.
        return (LauncherBottomViewBinding)ViewDataBinding.inflateInternal(
            inflater,
            R$layout.launcher_bottom_view,
            null,
            false,
            component
       );
    }
    @NonNull
    public static LauncherBottomViewBinding bind(@NonNull View view) {
        // Binds an existing view with f_2.g() as the component.
        return bind(view, f_2.g());
    }
    @NonNull
    @Deprecated
    public static LauncherBottomViewBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view that is already inflated instead of inflating, so the view should be the
        // root of a launcher_bottom_view layout.
        return (LauncherBottomViewBinding)ViewDataBinding.bind(component, view, R$layout.launcher_bottom_view);
    }
}
