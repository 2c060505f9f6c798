/*
 * Binds the variant of activity_folder_container that has an option panel, copying sizes and
 * guideline positions from FolderLayoutInfo onto guidelines, the logo, the option panel, the pager
 * area and the title. mapBindings fills a 23-slot array. Slots 0 to 11 are the views whose tags
 * the constructor clears, and slots 12 to 22 are found through the ids in sViewsWithIds. The
 * private constructor casts each slot into its base-class field. setLayoutInfo and invalidateAll
 * set bits in mDirtyFlags and request a rebind; executeBindings then takes and clears those bits
 * and applies every value in one pass.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class ActivityFolderContainerBindingImpl extends ActivityFolderContainerBinding {
  /**
   * This layout includes no other layouts, so mapBindings receives null for includes.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array. For example, R.id.btn_more goes to slot 17,
   * which the constructor casts to ImageView and passes as btnMore.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.folder_icon_button_layout_parent, 12);
    sViewsWithIds.put(R.id.folder_view_parent, 13);
    sViewsWithIds.put(R.id.guideline_dex_indicator, 20);
    sViewsWithIds.put(R.id.pager_left_dex_indicator, 21);
    sViewsWithIds.put(R.id.pager_right_dex_indicator, 22);
    sViewsWithIds.put(R.id.relative_titleview, 15);
    sViewsWithIds.put(R.id.space_for_status_bar, 14);
    sViewsWithIds.put(R.id.btn_more, 17);
    sViewsWithIds.put(R.id.btn_more_parent, 16);
    sViewsWithIds.put(R.id.no_apps_folder, 19);
    sViewsWithIds.put(R.id.pager, 18);
  }

  /**
   * Bit 0x1 means a new layoutInfo was set and bit 0x2 means a full invalidation. The starting
   * value -1 has every bit set, but the constructor's invalidateAll replaces it with 0x2 before
   * any pass runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityFolderContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size 23 covers slots 0 to 22; the highest slot is pager_right_dex_indicator at 22.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private ActivityFolderContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The observed-field count is 0. Null is passed for guidelineLeft, guidelineRight and
    // smartTipAnchor, so those fields are null in this variant. The other 23 arguments use every
    // slot from 0 to 22 exactly once.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[17]
        , (android.widget.FrameLayout) bindings[16]
        , (android.view.View) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (androidx.constraintlayout.widget.Guideline) bindings[20]
        , null
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , null
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.BaseLayer) bindings[0]
        , (android.widget.ImageView) bindings[11]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.NoAppsLayout) bindings[19]
        , (android.widget.RelativeLayout) bindings[8]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager) bindings[18]
        , (com.samsung.knox.securefolder.presentation.foldercontainer.view.PageIndicator) bindings[10]
        , (android.widget.ImageButton) bindings[21]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.ImageButton) bindings[22]
        , (android.widget.RelativeLayout) bindings[15]
        , null
        , (android.widget.Space) bindings[14]
        , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[5]
        );
    // Clears the tag on each of slots 0 to 11 once mapBindings has located them.
    this.guidelineLeftOptionPanel.setTag(null);
    this.guidelineRightOptionPanel.setTag(null);
    this.guidelineTopOptionPanel.setTag(null);
    this.guidelineTopPager.setTag(null);
    this.guidelineTopPagerIndicator.setTag(null);
    this.guidelineTopTitleView.setTag(null);
    this.knoxAppListParent.setTag(null);
    this.knoxSecuredLogo.setTag(null);
    this.optionPanelContainer.setTag(null);
    this.pagerIndicator.setTag(null);
    this.pagerParent.setTag(null);
    this.titleText.setTag(null);
    // Attaches this binding to root. invalidateAll then schedules the first pass, so the views
    // receive values even before setLayoutInfo is called; those values are all zero while
    // layoutInfo is null.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so a pending 0x1 is dropped. No update is lost, because
        // executeBindings tests both bits with the same mask and does the same full work for
        // either.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including the initial -1 if this were checked before the
        // constructor finished.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is the only variable accepted; any other id returns false so the caller knows nothing
    // was set. A value of the wrong type fails the cast with ClassCastException.
    if (1 == variableId) {
      setLayoutInfo((com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLayoutInfo(@Nullable com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo LayoutInfo) {
    // The field is written before the flag is set, so the rebind requested below reads the new
    // value.
    this.mLayoutInfo = LayoutInfo;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Observers of property 1 hear of the change at once, but the views only change when
    // executeBindings runs.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registered no observed fields (count 0), so there is never a field change to
    // handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under one lock means a setLayoutInfo arriving during this
    // pass sets fresh bits and schedules another pass instead of being cleared unseen.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These zero defaults are what gets applied when layoutInfo is null.
    float layoutInfoGuidelineLeftOptionPanel = 0;
    int layoutInfoKnoxSfLogoMarginEnd = 0;
    float layoutInfoGuidelineRightOptionPanel = 0;
    float layoutInfoGuidelineTopOptionPanel = 0;
    float layoutInfoOptionPanelHeight = 0;
    float layoutInfoPagerParentWidth = 0;
    float layoutInfoPagerParentHeight = 0;
    float layoutInfoPagerIndicatorBottomMargin = 0;
    float layoutInfoGuidelineTopPagerIndicator = 0;
    float layoutInfoGuidelineTopTitle = 0;
    // Reading the field once means every value in this pass comes from the same object, even if
    // setLayoutInfo replaces it meanwhile.
    com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo layoutInfo = mLayoutInfo;
    float layoutInfoTitleTextSize = 0;
    float layoutInfoGuidelinePagerTop = 0;

    // Mask 0x3 covers both flag bits. After setLayoutInfo alone dirtyFlags is 0x1, and 0x1 & 0x3 =
    // 0x1, so the values are read; after invalidateAll it is 0x2, which also passes.
    if ((dirtyFlags & 0x3L) != 0) {
            if (layoutInfo != null) {
                // read layoutInfo.guidelineLeftOptionPanel
                layoutInfoGuidelineLeftOptionPanel = layoutInfo.guidelineLeftOptionPanel;
                // read layoutInfo.knoxSfLogoMarginEnd
                layoutInfoKnoxSfLogoMarginEnd = layoutInfo.knoxSfLogoMarginEnd;
                // read layoutInfo.guidelineRightOptionPanel
                layoutInfoGuidelineRightOptionPanel = layoutInfo.guidelineRightOptionPanel;
                // read layoutInfo.guidelineTopOptionPanel
                layoutInfoGuidelineTopOptionPanel = layoutInfo.guidelineTopOptionPanel;
                // read layoutInfo.optionPanelHeight
                layoutInfoOptionPanelHeight = layoutInfo.optionPanelHeight;
                // read layoutInfo.pagerParentWidth
                layoutInfoPagerParentWidth = layoutInfo.pagerParentWidth;
                // read layoutInfo.pagerParentHeight
                layoutInfoPagerParentHeight = layoutInfo.pagerParentHeight;
                // read layoutInfo.pagerIndicatorBottomMargin
                layoutInfoPagerIndicatorBottomMargin = layoutInfo.pagerIndicatorBottomMargin;
                // read layoutInfo.guidelineTopPagerIndicator
                layoutInfoGuidelineTopPagerIndicator = layoutInfo.guidelineTopPagerIndicator;
                // read layoutInfo.guidelineTopTitle
                layoutInfoGuidelineTopTitle = layoutInfo.guidelineTopTitle;
                // read layoutInfo.titleTextSize
                layoutInfoTitleTextSize = layoutInfo.titleTextSize;
                // read layoutInfo.guidelinePagerTop
                layoutInfoGuidelinePagerTop = layoutInfo.guidelinePagerTop;
            }
    }
    // Every value is reapplied on each pass. Some source names differ from the views they feed:
    // guidelinePagerTop goes to guidelineTopPager, guidelineTopTitle to guidelineTopTitleView, and
    // pagerIndicatorBottomMargin sets the page indicator's height.
    if ((dirtyFlags & 0x3L) != 0) {
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineLeftOptionPanel, layoutInfoGuidelineLeftOptionPanel);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineRightOptionPanel, layoutInfoGuidelineRightOptionPanel);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopOptionPanel, layoutInfoGuidelineTopOptionPanel);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopPager, layoutInfoGuidelinePagerTop);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopPagerIndicator, layoutInfoGuidelineTopPagerIndicator);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setLayoutConstraintGuidePercent(this.guidelineTopTitleView, layoutInfoGuidelineTopTitle);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setMargin(this.knoxSecuredLogo, layoutInfoKnoxSfLogoMarginEnd);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.optionPanelContainer, layoutInfoOptionPanelHeight);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.pagerIndicator, layoutInfoPagerIndicatorBottomMargin);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setWidth(this.pagerParent, layoutInfoPagerParentWidth);
        com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo.setHeight(this.pagerParent, layoutInfoPagerParentHeight);
        // TextViewBindingAdapter.setTextSize applies the size in pixels, so titleTextSize must
        // already be a pixel value.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleText, layoutInfoTitleTextSize);
    }
  }
}
