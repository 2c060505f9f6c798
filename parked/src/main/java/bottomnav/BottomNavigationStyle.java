/*
 * Concrete style whose fixed mode picks the height and padding resources. The mode 0 branches read
 * icon-with-text resources and size the side padding by how full the bar is. Every other mode
 * falls back to the base behaviour with this class's resource ids. applyTo runs the same steps as
 * the base in every mode. The difference comes from the applyPadding override it dispatches to.
 * The floating subclasses replace most resource ids but keep this mode switch for applyTo,
 * applyPadding and getHorizontalPadding.
 */
package bottomnav;

import android.content.res.Resources;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.knox.securefolder.R;

import g5.i_2;

import s.w_2;

import ve.k_2;

public class BottomNavigationStyle extends BaseBottomNavigationStyle {
    // Selects the layout variant: 0 icon with text, 1 icon only, anything else text only.
    public final int mode;

    /**
     * Any int is accepted. Values other than 0 and 1 get the text-only resources.
     */
    public BottomNavigationStyle(int mode) {
        this.mode = mode;
    }

    @Override
    public void applyTo(BottomNavigationView view) {
        // Both branches end up calling applyPadding through dynamic dispatch, so the padding
        // follows this class's override or a subclass's.
        switch (mode) {
            case 0:
                {
                    i_2 bottomMenuView;
                    w_2 menuView = view.getMenuView();
                    if (menuView instanceof i_2) {
                        bottomMenuView = (i_2) menuView;
                    } else {
                        bottomMenuView = null;
                    }

                    if (bottomMenuView != null) {
                        Resources resources = bottomMenuView.getResources();
                        k_2.d("getResources(...)", resources);
                        int existingHeight = BaseBottomNavigationStyle.getDimensionOrZero(resources, getHeightRes());
                        bottomMenuView.setMinimumHeight(existingHeight);
                        applyPadding(view);
                        view.setMinimumHeight(existingHeight);
                    }
                    return;
                }
            default:
                super.applyTo(view);
                return;
        }
    }

    @Override
    public int getInnerPaddingRes() {
        // Mode 1 uses the floating icon-only inner padding resource, the same id
        // FloatingIconOnlyLayout always returns.
        switch (mode) {
            case 0:
                return R.dimen.sesl_navigation_bar_icon_text_mode_padding_horizontal;
            case 1:
                return R.dimen.sesl_navigation_bar_floating_icon_only_mode_inner_padding_horizontal;
            default:
                return R.dimen.sesl_navigation_bar_text_mode_padding_horizontal;
        }
    }

    @Override
    public int getHorizontalPadding(Resources resources, boolean isCountFive) {
        // In mode 0, a true isCountFive selects the icon minimum padding and false selects the
        // icon padding. In other modes the base path reaches getIconPaddingRes, which gives -1
        // outside mode 0. For example, mode 1 returns 0.
        switch (mode) {
            case 0:
                k_2.e("resources", resources);
                return BaseBottomNavigationStyle.getDimensionOrZero(resources, isCountFive ? getIconMinPaddingRes() : getIconPaddingRes());
            default:
                return super.getHorizontalPadding(resources, isCountFive);
        }
    }

    @Override
    public int getIconPaddingRes() {
        switch (mode) {
            case 0:
                return R.dimen.sesl_bottom_navigation_icon_mode_padding_horizontal;
            default:
                return super.getIconPaddingRes();
        }
    }

    @Override
    public int getHeightRes() {
        switch (mode) {
            case 0:
                return R.dimen.sesl_bottom_navigation_icon_mode_height;
            case 1:
                return R.dimen.sesl_bottom_navigation_icon_only_mode_height;
            default:
                return R.dimen.sesl_bottom_navigation_text_mode_height;
        }
    }

    @Override
    public void applyPadding(BottomNavigationView view) {
        // In mode 0 the visible count is 0 when the menu view is not an i_2. Then the inner
        // padding is used unless the maximum item count is also 0. With a maximum of 5, five
        // visible items select getMinPaddingRes and four select getInnerPaddingRes.
        switch (mode) {
            case 0:
                {
                    w_2 menuView = view.getMenuView();
                    i_2 bottomMenuView;
                    if (menuView instanceof i_2) {
                        bottomMenuView = (i_2) menuView;
                    } else {
                        bottomMenuView = null;
                    }
                    int visibleItemCount = bottomMenuView != null ? bottomMenuView.getVisibleItemCount() : 0;
                    Resources resources = view.getResources();
                    k_2.d("getResources(...)", resources);
                    // A full bar uses the narrower minimum padding.
                    int padding = BaseBottomNavigationStyle.getDimensionOrZero(resources, visibleItemCount == view.getMaxItemCount() ? getMinPaddingRes() : getInnerPaddingRes());
                    view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
                    return;
                }
            default:
                super.applyPadding(view);
                return;
        }
    }

    /**
     * This is read only by applyPadding in mode 0 when the visible count equals the maximum item
     * count.
     */
    public int getMinPaddingRes() {
        return R.dimen.sesl_navigation_bar_icon_text_mode_min_padding_horizontal;
    }

    /**
     * This is read only by getHorizontalPadding in mode 0 when isCountFive is true.
     */
    public int getIconMinPaddingRes() {
        return R.dimen.sesl_bottom_navigation_icon_mode_min_padding_horizontal;
    }
}
