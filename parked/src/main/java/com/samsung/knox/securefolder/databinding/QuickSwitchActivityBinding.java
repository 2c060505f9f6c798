/*
 * Gives typed access to the views of the quick_switch_activity layout and to one bindable
 * QuickSwitchViewModel variable. The constructor only stores views that the concrete subclass has
 * already located, so each public view field is filled once and never changes. The static inflate
 * and bind overloads all end in ViewDataBinding.inflateInternal or the base bind method with
 * R.layout.quick_switch_activity; the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). setViewModel is left abstract, so storing the view model
 * and scheduling a rebind is the subclass's job.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.settings.viewmodel.QuickSwitchViewModel;

public abstract class QuickSwitchActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView quickSwitchImage;

  @NonNull
  public final RelativeLayout quickSwitchLayout;

  @NonNull
  public final TextView quickSwitchSummaryView;

  @NonNull
  public final Button sideKeySettingsButton;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns it unchanged, so it stays
   * null until a view model is set.
   */
  @Bindable
  protected QuickSwitchViewModel mViewModel;

  /**
   * _localFieldCount is handed to the base class as the number of observable fields the subclass
   * tracks; the views arrive already found and cast.
   */
  protected QuickSwitchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar actionBar, AppBarLayout appBar, CardView cardView,
      CollapsingToolbarLayout collapsingAppBar, LinearLayout contentLayout,
      ImageView quickSwitchImage, RelativeLayout quickSwitchLayout,
      TextView quickSwitchSummaryView, Button sideKeySettingsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appBar = appBar;
    this.cardView = cardView;
    this.collapsingAppBar = collapsingAppBar;
    this.contentLayout = contentLayout;
    this.quickSwitchImage = quickSwitchImage;
    this.quickSwitchLayout = quickSwitchLayout;
    this.quickSwitchSummaryView = quickSwitchSummaryView;
    this.sideKeySettingsButton = sideKeySettingsButton;
  }

  public abstract void setViewModel(@Nullable QuickSwitchViewModel viewModel);

  @Nullable
  public QuickSwitchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component so callers need not supply one, then goes through the
    // deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through to the inflater, so attaching to root is the
    // caller's choice.
    return ViewDataBinding.<QuickSwitchActivityBinding>inflateInternal(inflater, R.layout.quick_switch_activity, root, attachToRoot, component);
  }

  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static QuickSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent until the
    // caller adds it to one.
    return ViewDataBinding.<QuickSwitchActivityBinding>inflateInternal(inflater, R.layout.quick_switch_activity, null, false, component);
  }

  public static QuickSwitchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static QuickSwitchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of quick_switch_activity; the layout id lets the base
    // class choose the matching implementation.
    return (QuickSwitchActivityBinding)bind(component, view, R.layout.quick_switch_activity);
  }
}
