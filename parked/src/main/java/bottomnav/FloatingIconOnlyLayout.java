/*
 * Floating icon-only style that fixes its inner padding, height, horizontal and selected-side
 * padding resources whatever the mode, and reports itself as floating. The mode still steers
 * applyTo, applyPadding and getHorizontalPadding through the parent.
 */
package bottomnav;

import android.content.res.Resources;

import com.samsung.knox.securefolder.R;

import ve.k_2;

public final class FloatingIconOnlyLayout extends BottomNavigationStyle {
    @Override
    public int getInnerPaddingRes() {
        return R.dimen.sesl_navigation_bar_floating_icon_only_mode_inner_padding_horizontal;
    }

    @Override
    public int getMinWidth(Resources resources, int visibleItemCount) {
        k_2.e("resources", resources);
        int dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_over_3;
        if (visibleItemCount == 1) {
            dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_1;
        } else if (visibleItemCount == 2) {
            dimensionRes = R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_2;
        }
        return resources.getDimensionPixelSize(dimensionRes);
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
    public int getSelectedSidePaddingRes() {
        return R.dimen.sesl_bottom_navigation_floating_icon_only_selected_side_padding;
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    public FloatingIconOnlyLayout(int mode) {
        super(mode);
    }
}
