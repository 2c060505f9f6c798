/*
 * Binds the variant of activity_folder_container in which the option-panel guidelines and
 * container are absent. It sizes the title bar, pager area and page indicator, and pads the app
 * list from a FolderLayoutInfo. mapBindings fills a 22-slot array. Slots 0 to 10 are the views
 * whose tags the constructor clears, and slots 11 to 21 come from the ids in sViewsWithIds.
 * setLayoutInfo and invalidateAll mark mDirtyFlags and request a rebind, and executeBindings
 * consumes the flags and writes every value in a single pass.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class ActivityFolderContainerBindingLandImpl extends ActivityFolderContainerBinding {
  /**
   * There are no included layouts, so mapBindings gets null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array. For example, R.id.smart_tip_anchor goes to
   * slot 14, which the constructor casts to View and passes as smartTipAnchor; the option-panel
   * variant gives it no slot.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.folder_icon_button_layout_parent, 11);
    sViewsWithIds.put(R.id.folder_view_parent, 12);
    sViewsWithIds.put(R.id.guideline_dex_indicator, 19);
    sViewsWithIds.put(R.id.pager_left_dex_indicator, 20);
    sViewsWithIds.put(R.id.pager_right_dex_indicator, 21);
    sViewsWithIds.put(R.id.smart_tip_anchor, 14);
    sViewsWithIds.put(R.id.space_for_status_bar, 13);
    sViewsWithIds.put(R.id.btn_more, 16);
    sViewsWithIds.put(R.id.btn_more_parent, 15);
    sViewsWithIds.put(R.id.no_apps_folder, 18);
    sViewsWithIds.put(R.id.pager, 17);
  }

  /**
   * Bit 0x1 flags a new layoutInfo and bit 0x2 a full invalidation. The initial -1 is overwritten
   * with 0x2 by the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivityFolderContainerBindingLandImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size 22 covers slots 0 to 21; pager_right_dex_indicator holds the top slot, 21.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private ActivityFolderContainerBindingLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The observed-field count is 0. Null goes to guidelineLeftOptionPanel,
    // guidelineRightOptionPanel, guidelineTopOptionPanel and optionPanelContainer, so those base
    // fields are null here, and code shared with the other variant must not assume them.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[16]
        , (android.widget.FrameLayout) bindings[15]
        , (android.view.View) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.Guideline) bindings[19]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , null
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , null
        , null
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.BaseLayer) bindings[0]
        , (android.widget.ImageView) bindings[10]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.NoAppsLayout) bindings[18]
        , null
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager) bindings[17]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.PageIndicator) bindings[9]
        , (android.widget.ImageButton) bindings[20]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.ImageButton) bindings[21]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.view.View) bindings[14]
        , (android.widget.Space) bindings[13]
        , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[7]
        );
    // Clears the tag on each of slots 0 to 10 after mapping.
    this.guidelineLeft.setTag(null);
    this.guidelineRight.setTag(null);
    this.guidelineTopPager.setTag(null);
    this.guidelineTopPagerIndicator.setTag(null);
    this.guidelineTopTitleView.setTag(null);
    this.knoxAppListParent.setTag(null);
    this.knoxSecuredLogo.setTag(null);
    this.pagerIndicator.setTag(null);
    this.pagerParent.setTag(null);
    this.relativeTitleview.setTag(null);
    this.titleText.setTag(null);
    // Links root to this binding, then invalidateAll schedules the first pass; while layoutInfo is
    // still null, that pass writes zeros.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A plain assignment replaces any pending 0x1. Both bits fall under the same 0x3 test, so
        // the next pass still applies the current layoutInfo.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending means any bit set, whichever change caused it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 1 is handled. Other ids return false, and a non-FolderLayoutInfo value
    // throws ClassCastException at the cast.
    if (1 == variableId) {
      setLayoutInfo((com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLayoutInfo(@Nullable com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo LayoutInfo) {
    // The new value is stored before flagging, so the scheduled pass sees it.
    this.mLayoutInfo = LayoutInfo;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Property 1 observers are told at once; the views update later, in executeBindings.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observed fields registered, there is nothing to react to, so this always reports
    // no change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags together under the lock lets a concurrent setLayoutInfo start
    // a new pass rather than having its bit wiped by this one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // When layoutInfo is null, every one of these stays 0 and that zero is applied to the views.
    float layoutInfoPagerIndicatorOffset = 0;
    float layoutInfoGuidelineFolderRight = 0;
    float layoutInfoPagerParentWidth = 0;
    int layoutInfoKnoxSfLogoMarginEnd = 0;
    float layoutInfoGuidelinePagerTop = 0;
    float layoutInfoGuidelineFolderLeft = 0;
    float layoutInfoPagerParentHeight = 0;
    float layoutInfoPagerIndicatorSize = 0;
    float layoutInfoTitleTextHeight = 0;
    // The field is copied once so one pass never mixes values from two layoutInfo objects.
    com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo layoutInfo = mLayoutInfo;
    float layoutInfoTitleTextSize = 0;
    float layoutInfoGuidelineTopPagerIndicator = 0;
    float layoutInfoGuidelineTopTitle = 0;

    // 0x3 matches either flag. For example, a pass after only setLayoutInfo sees 0x1, 0x1 & 0x3 is
    // nonzero, and the twelve values are copied out.
    if ((dirtyFlags & 0x3L) != 0) {
            if (layoutInfo != null) {
                // read layoutInfo.pagerIndicatorOffset
                layoutInfoPagerIndicatorOffset = layoutInfo.pagerIndicatorOffset;
                // read layoutInfo.guidelineFolderRight
                layoutInfoGuidelineFolderRight = layoutInfo.guidelineFolderRight;
                // read layoutInfo.pagerParentWidth
                layoutInfoPagerParentWidth = layoutInfo.pagerParentWidth;
                // read layoutInfo.knoxSfLogoMarginEnd
                layoutInfoKnoxSfLogoMarginEnd = layoutInfo.knoxSfLogoMarginEnd;
                // read layoutInfo.guidelinePagerTop
                layoutInfoGuidelinePagerTop = layoutInfo.guidelinePagerTop;
                // read layoutInfo.guidelineFolderLeft
                layoutInfoGuidelineFolderLeft = layoutInfo.guidelineFolderLeft;
                // read layoutInfo.pagerParentHeight
                layoutInfoPagerParentHeight = layoutInfo.pagerParentHeight;
                // read layoutInfo.pagerIndicatorSize
                layoutInfoPagerIndicatorSize = layoutInfo.pagerIndicatorSize;
                // read layoutInfo.titleTextHeight
                layoutInfoTitleTextHeight = layoutInfo.titleTextHeight;
                // read layoutInfo.guidelineTopPagerIndicator
                layoutInfoGuidelineTopPagerIndicator = layoutInfo.guidelineTopPagerIndicator;
                // read layoutInfo.guidelineTopTitle
                layoutInfoGuidelineTopTitle = layoutInfo.guidelineTopTitle;
                // read layoutInfo.titleTextSize
                layoutInfoTitleTextSize = layoutInfo.titleTextSize;
            }
    }
    // Unlike the option-panel variant, this pass drives the left and right guidelines from
    // guidelineFolderLeft and guidelineFolderRight, and sets relativeTitleview's height from
    // titleTextHeight.
    if ((dirtyFlags & 0x3L) != 0) {
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineLeft, layoutInfoGuidelineFolderLeft);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineRight, layoutInfoGuidelineFolderRight);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopPager, layoutInfoGuidelinePagerTop);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopPagerIndicator, layoutInfoGuidelineTopPagerIndicator);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopTitleView, layoutInfoGuidelineTopTitle);
        // Pads the start of the app list container by pagerIndicatorOffset;
        // ViewBindingAdapter.setPaddingStart keeps the other padding sides as they were.
        androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.knoxAppListParent, layoutInfoPagerIndicatorOffset);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setMargin(this.knoxSecuredLogo, layoutInfoKnoxSfLogoMarginEnd);
        // Here the page indicator's height comes from pagerIndicatorSize, not from a margin value.
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.pagerIndicator, layoutInfoPagerIndicatorSize);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setWidth(this.pagerParent, layoutInfoPagerParentWidth);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.pagerParent, layoutInfoPagerParentHeight);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.relativeTitleview, layoutInfoTitleTextHeight);
        // TextViewBindingAdapter.setTextSize interprets titleTextSize as pixels.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleText, layoutInfoTitleTextSize);
    }
  }
}
