/*
 * Gives typed access to the views of the activity_folder_container layout, plus a bindable
 * FolderLayoutInfo whose values subclasses copy onto those views. Callers get an instance through
 * the static inflate or bind methods. These pass the layout resource and a binding component to
 * ViewDataBinding and return the result as this abstract type. Subclasses pass the located views
 * to the protected constructor and implement setLayoutInfo. getLayoutInfo only reads back what
 * setLayoutInfo stored.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.BaseLayer;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.NoAppsLayout;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.PageIndicator;

public abstract class ActivityFolderContainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final FrameLayout btnMoreParent;

  @NonNull
  public final View folderIconButtonLayoutParent;

  @NonNull
  public final ConstraintLayout folderViewParent;

  @NonNull
  public final Guideline guidelineDexIndicator;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineLeftOptionPanel;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineRightOptionPanel;

  @NonNull
  public final Guideline guidelineTopOptionPanel;

  @NonNull
  public final Guideline guidelineTopPager;

  @NonNull
  public final Guideline guidelineTopPagerIndicator;

  @NonNull
  public final Guideline guidelineTopTitleView;

  @NonNull
  public final BaseLayer knoxAppListParent;

  @NonNull
  public final ImageView knoxSecuredLogo;

  @NonNull
  public final NoAppsLayout noAppsFolder;

  @NonNull
  public final RelativeLayout optionPanelContainer;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final PageIndicator pagerIndicator;

  @NonNull
  public final ImageButton pagerLeftDexIndicator;

  @NonNull
  public final RelativeLayout pagerParent;

  @NonNull
  public final ImageButton pagerRightDexIndicator;

  @NonNull
  public final RelativeLayout relativeTitleview;

  @NonNull
  public final View smartTipAnchor;

  @NonNull
  public final Space spaceForStatusBar;

  @NonNull
  public final MaxLargeSizeTextView titleText;

  /**
   * Holds the last value given to setLayoutInfo. The subclasses shown notify property 1 after
   * replacing it and read it again on every binding pass.
   */
  @Bindable
  protected FolderLayoutInfo mLayoutInfo;

  /**
   * Hands the binding component, root view and count of locally observed fields to
   * ViewDataBinding, then stores each view. Subclasses must pass views in exactly this parameter
   * order when they cast them out of their mapped array; a swap would put a view into the wrong
   * field, or fail the cast.
   */
  protected ActivityFolderContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnMore, FrameLayout btnMoreParent, View folderIconButtonLayoutParent,
      ConstraintLayout folderViewParent, Guideline guidelineDexIndicator, Guideline guidelineLeft,
      Guideline guidelineLeftOptionPanel, Guideline guidelineRight,
      Guideline guidelineRightOptionPanel, Guideline guidelineTopOptionPanel,
      Guideline guidelineTopPager, Guideline guidelineTopPagerIndicator,
      Guideline guidelineTopTitleView, BaseLayer knoxAppListParent, ImageView knoxSecuredLogo,
      NoAppsLayout noAppsFolder, RelativeLayout optionPanelContainer, CustomViewPager pager,
      PageIndicator pagerIndicator, ImageButton pagerLeftDexIndicator, RelativeLayout pagerParent,
      ImageButton pagerRightDexIndicator, RelativeLayout relativeTitleview, View smartTipAnchor,
      Space spaceForStatusBar, MaxLargeSizeTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnMoreParent = btnMoreParent;
    this.folderIconButtonLayoutParent = folderIconButtonLayoutParent;
    this.folderViewParent = folderViewParent;
    this.guidelineDexIndicator = guidelineDexIndicator;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLeftOptionPanel = guidelineLeftOptionPanel;
    this.guidelineRight = guidelineRight;
    this.guidelineRightOptionPanel = guidelineRightOptionPanel;
    this.guidelineTopOptionPanel = guidelineTopOptionPanel;
    this.guidelineTopPager = guidelineTopPager;
    this.guidelineTopPagerIndicator = guidelineTopPagerIndicator;
    this.guidelineTopTitleView = guidelineTopTitleView;
    this.knoxAppListParent = knoxAppListParent;
    this.knoxSecuredLogo = knoxSecuredLogo;
    this.noAppsFolder = noAppsFolder;
    this.optionPanelContainer = optionPanelContainer;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
    this.pagerLeftDexIndicator = pagerLeftDexIndicator;
    this.pagerParent = pagerParent;
    this.pagerRightDexIndicator = pagerRightDexIndicator;
    this.relativeTitleview = relativeTitleview;
    this.smartTipAnchor = smartTipAnchor;
    this.spaceForStatusBar = spaceForStatusBar;
    this.titleText = titleText;
  }

  /**
   * Subclasses store the value, mark the bindings dirty and request a rebind. A null value is
   * accepted, and the subclasses then apply zero for every layout value.
   */
  public abstract void setLayoutInfo(@Nullable FolderLayoutInfo layoutInfo);

  /**
   * This is a plain read of the stored reference, so it returns null until setLayoutInfo has run.
   */
  @Nullable
  public FolderLayoutInfo getLayoutInfo() {
    return mLayoutInfo;
  }

  /**
   * Uses the library's default binding component and otherwise behaves like the four-argument
   * form.
   */
  @NonNull
  public static ActivityFolderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Follows LayoutInflater rules: with attachToRoot true the new hierarchy is added to root; with
   * false, a non-null root only supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static ActivityFolderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFolderContainerBinding>inflateInternal(inflater, R.layout.activity_folder_container, root, attachToRoot, component);
  }

  /**
   * Delegates to the two-argument form, so the result has no parent.
   */
  @NonNull
  public static ActivityFolderContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and attachToRoot false, so the returned hierarchy is detached and gets no
   * parent layout parameters.
   */
  @NonNull
  @Deprecated
  public static ActivityFolderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFolderContainerBinding>inflateInternal(inflater, R.layout.activity_folder_container, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  @NonNull
  public static ActivityFolderContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFolderContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library builds or finds the binding for this layout on view; the cast returns it as this
    // abstract type, whichever subclass was created.
    return (ActivityFolderContainerBinding)bind(component, view, R.layout.activity_folder_container);
  }
}
