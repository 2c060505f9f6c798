/*
 * Floating icon-with-text style that fixes its padding, height and selected-side resources
 * whatever the mode, and reports itself as floating. It gives a separate narrower resource for a
 * full bar and for the five-item label padding. Its minimum width is chosen by visible item count.
 */
package bottomnav;

import android.content.res.Resources;

import com.samsung.knox.securefolder.R;

import ve.k_2;

public final class FloatingIconTextLayout extends BottomNavigationStyle {
    @Override
    public int getInnerPaddingRes() {
        return R.dimen.sesl_navigation_bar_floating_icon_text_mode_inner_padding_horizontal;
    }

    @Override
    public int getMinPaddingRes() {
        return R.dimen.sesl_navigation_bar_floating_icon_text_mode_inner_padding_horizontal_count_5;
    }

    @Override
    public int getIconMinPaddingRes() {
        return -1;
    }

    @Override
    public int getIconPaddingRes() {
        return -1;
    }

    @Override
    public int getHeightRes() {
        return R.dimen.sesl_bottom_navigation_floating_height;
    }

    @Override
    public int getHorizontalPaddingRes() {
        return R.dimen.sesl_bottom_navigation_floating_padding_horizontal;
    }

    @Override
    public int getLabelPadding(Resources resources, boolean isCountFive) {
        k_2.e("resources", resources);
        return BaseBottomNavigationStyle.getDimensionOrZero(resources, isCountFive ? R.dimen.sesl_bottom_navigation_floating_padding_horizontal_icon_text_count_5 : R.dimen.sesl_bottom_navigation_floating_padding_horizontal);
    }

    @Override
    public int getMinWidth(Resources resources, int visibleItemCount) {
        k_2.e("resources", resources);
        int dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_over_3;
        if (visibleItemCount == 1) {
            dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_1;
        } else if (visibleItemCount == 2) {
            dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_2;
        }
        return resources.getDimensionPixelSize(dimensionRes);
    }

    @Override
    public int getSelectedSidePaddingRes() {
        return R.dimen.sesl_bottom_navigation_floating_icon_text_selected_side_padding;
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    public FloatingIconTextLayout(int mode) {
        super(mode);
    }
}
