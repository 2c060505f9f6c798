/*
 * Computes the guideline positions, sizes and margins for the folder container layout from named
 * resources in a device profile. The values are adjusted for orientation, device class, fold
 * state, navigation bar size and desktop mode. The constructor runs build() once, and build() may
 * be called again because it reassigns every computed field. Static helpers apply such values to
 * views: guide percent, pixel text size, top padding, width, height and right margin.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;

import javax.inject.Inject;

/**
 * Scoped with FolderScope, so a Dagger component of that scope hands out one shared instance.
 */
@FolderScope
public class FolderLayoutInfo {

    /**
     * Resource type name passed with every dimension lookup in build().
     */
    static final String ATTR_DIMEN = "dimen";

    public float guidelineTopTitle;
    public float guidelineTopPagerIndicator;
    public float guidelinePagerTop;
    public float guidelineLeft;
    public float guidelineRight;
    public float guidelineFolderLeft;
    public float guidelineFolderRight;

    public float guidelineLeftOptionPanel;
    public float guidelineRightOptionPanel;
    public float guidelineTopOptionPanel;

    public float pagerIndicatorBottomMargin;
    public float pagerIndicatorOffset = 0;
    public float pagerIndicatorSize;
    public float optionPanelHeight;
    public float titleTextSize;
    public int knoxSfLogoMarginEnd;
    // Fraction layout_height/layout_width
    public float pagerParentHeight;
    public float pagerParentWidth;
    public float titleTextHeight;

    private DeviceProfileImpl mDeviceProfile;

    /**
     * Every value is computed by the time injection returns, since build() runs here.
     */
    @Inject
    public FolderLayoutInfo(DeviceProfileImpl deviceProfileImpl) {
        this.mDeviceProfile = deviceProfileImpl;
        build();
    }

    public void build() {
        this.guidelineTopTitle = mDeviceProfile.getDimensionByName("folder_container_guideline_title_top", ATTR_DIMEN);
        this.guidelineLeftOptionPanel = mDeviceProfile.getDimensionByName("folder_container_guideline_left_option_panel", ATTR_DIMEN);
        this.guidelineRightOptionPanel = mDeviceProfile.getDimensionByName("folder_container_guideline_right_option_panel", ATTR_DIMEN);
        this.guidelineTopOptionPanel = mDeviceProfile.getDimensionByName("folder_container_guideline_option_panel_top", ATTR_DIMEN);

        this.guidelineTopPagerIndicator = mDeviceProfile.getDimensionByName("folder_container_pager_indicator_top_guideline", ATTR_DIMEN);
        this.guidelinePagerTop = mDeviceProfile.getDimensionByName("folder_container_guideline_pager_top", ATTR_DIMEN);
        this.guidelineFolderLeft = mDeviceProfile.getDimensionByName("folder_container_guideline_left", ATTR_DIMEN);
        this.guidelineFolderRight = mDeviceProfile.getDimensionByName("folder_container_guideline_right", ATTR_DIMEN);

        // The size is resolved first and then passed through applyMaxFont; the landscape cap
        // further down may lower it again.
        this.titleTextSize = mDeviceProfile.getResolvedDimensionValueByName("folder_title_text_size", ATTR_DIMEN);
        this.titleTextSize = FontScaleHelper.applyMaxFont(this.titleTextSize);

        // Landscape takes a fraction resource and portrait takes the navigation bar size; the two
        // checks below run afterwards and can override this choice.
        this.pagerIndicatorBottomMargin = mDeviceProfile.isLandscape ?
                mDeviceProfile.getValueFractionByName("folder_pager_indicator_bottom_margin", false) :
                    mDeviceProfile.navBarSize;

        // Tablets, and fold devices not on the front display, take the navigation bar size
        // whatever the orientation.
        if (mDeviceProfile.isTablet || (mDeviceProfile.isFoldDevice && !DeviceProfile.isFrontDisplay)) {
            this.pagerIndicatorBottomMargin = mDeviceProfile.navBarSize;
        }

        // Only non-foldable phones offset the pager indicator by the navigation bar size
        if (mDeviceProfile.isPhone && !mDeviceProfile.isFoldDevice) {
            this.pagerIndicatorOffset = mDeviceProfile.navBarSize;
        } else {
            // This reset is explicit so a later call to build() does not keep an offset left over
            // from an earlier device state.
            this.pagerIndicatorOffset = 0;
        }
        // Checked last, so desktop mode overrides every earlier bottom margin choice.
        if (DesktopModeHelper.isDesktopMode()) {
            this.pagerIndicatorBottomMargin = 0;
        }

        this.pagerIndicatorSize = mDeviceProfile.getValueFractionByName("folder_container_pager_indicator_height", false);
        this.optionPanelHeight = mDeviceProfile.getValueFractionByName("folder_container_option_panel_height", false);
        this.titleTextHeight = mDeviceProfile.getValueFractionByName("folder_title_bar_height", false);

        this.pagerParentWidth = mDeviceProfile.getValueFractionByName("folder_grid_width", true);
        this.pagerParentHeight = mDeviceProfile.getValueFractionByName("folder_grid_height", false);

        // We reduce value only on landscape
        final float limitHeightFont = 0.75f;
        // The cap is 75% of the title bar height, for example a bar height of 40 gives a limit of
        // 30, so a size of 32 becomes 30 while 28 is kept.
        float limitFont = limitHeightFont * this.titleTextHeight;
        if (mDeviceProfile.isLandscape && !mDeviceProfile.isPhone && this.titleTextSize >= limitFont) {
            this.titleTextSize = limitFont;
        }

        // Reassigned from the resource before the landscape phone addition, so repeated build()
        // calls do not stack the navigation bar size; the float is truncated to int.
        this.knoxSfLogoMarginEnd = (int) mDeviceProfile.getResolvedDimensionValueByName("folder_container_knox_sf_logo_marginEnd", ATTR_DIMEN);
        if (mDeviceProfile.isLandscape && mDeviceProfile.isPhone) {
            this.knoxSfLogoMarginEnd += mDeviceProfile.navBarSize;
        }
    }

    /**
     * Expects a Guideline inside a ConstraintLayout, otherwise the cast fails; guidePercent is a
     * fraction of the parent, and setLayoutParams is called so the change is applied.
     */
    public static void setLayoutConstraintGuidePercent(Guideline guideLine, float guidePercent) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
        lp.guidePercent = guidePercent;
        guideLine.setLayoutParams(lp);
    }

    /**
     * The size is taken as raw pixels, so no density or font scaling is added on top of values
     * already resolved in build().
     */
    public static void setTextSize(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Keeps the left, right and bottom padding and truncates the float to whole pixels.
     */
    public static void setPaddingTop(View view, float size) {
        view.setPadding(view.getPaddingLeft(), (int) size, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Writes the truncated height into the view's existing layout params object in place.
     */
    public static void setHeight(View view, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) height;
    }

    /**
     * Same as setHeight, for the width.
     */
    public static void setWidth(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
    }

    /**
     * Requires MarginLayoutParams, otherwise the cast throws; only the right margin is changed, in
     * place.
     */
    public static void setMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = margin;
    }
}
