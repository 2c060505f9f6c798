/*
 * Abstract base for bottom navigation styles. Subclasses supply dimension resource ids, and every
 * pixel value is read through getDimensionOrZero, so an id of -1 turns into 0 instead of a
 * resource lookup. applyTo sets one minimum height on both the menu view and the navigation view
 * and applies the horizontal padding in between, but only when the menu view is an i_2. The icon
 * and horizontal padding ids default to -1, so getHorizontalPadding and getLabelPadding return 0
 * unless a subclass overrides them.
 */
package bottomnav;

import android.content.res.Resources;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import g5.i_2;

import s.w_2;

import ve.k_2;

public abstract class BaseBottomNavigationStyle {


    /**
     * The height is read from the menu view's resources. applyPadding is called through dynamic
     * dispatch, so a subclass override decides the padding. If the menu view is not an i_2,
     * neither height nor padding is touched.
     */
    public void applyTo(BottomNavigationView view) {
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
            // This is computed from getHeightRes, not read from the view; a -1 height id gives a
            // minimum height of 0.
            int existingHeight = BaseBottomNavigationStyle.getDimensionOrZero(resources, getHeightRes());
            bottomMenuView.setMinimumHeight(existingHeight);
            applyPadding(view);
            view.setMinimumHeight(existingHeight);

        }

    }

    /**
     * A result of 0 means no minimum width. The floating styles override this to choose by item
     * count.
     */
    public int getMinWidth(Resources resources, int visibleItemCount) {
        k_2.e("resources", resources);
        return 0;
    }

    /**
     * isCountFive is ignored here, so the result depends only on getIconPaddingRes, which is 0 by
     * default.
     */
    public int getHorizontalPadding(Resources resources, boolean isCountFive) {
        k_2.e("resources", resources);
        return BaseBottomNavigationStyle.getDimensionOrZero(resources, getIconPaddingRes());
    }




    /**
     * includeExtra is ignored; the result comes only from getHorizontalPaddingRes.
     */
    public int getLabelPadding(Resources resources, boolean includeExtra) {
        k_2.e("resources", resources);
        return BaseBottomNavigationStyle.getDimensionOrZero(resources, getHorizontalPaddingRes());
    }

    public int getSelectedSidePaddingRes() {
        return -1;
    }

    public boolean isFloating() {
        return false;
    }

    /**
     * Only the left and right padding are replaced, both with the same value; the top and bottom
     * padding are kept.
     */
    public void applyPadding(BottomNavigationView view) {
        Resources resources = view.getResources();
        k_2.d("getResources(...)", resources);
        int padding = BaseBottomNavigationStyle.getDimensionOrZero(resources, getInnerPaddingRes());
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public abstract int getInnerPaddingRes();

    public abstract int getHeightRes();


    public int getIconPaddingRes() {
        return -1;
    }

    public int getHorizontalPaddingRes() {
        return -1;
    }

    // A resource id of -1 means no dimension is set.
    public static int getDimensionOrZero(Resources resources, int dimensionResId) {
        k_2.e("resources", resources);
        // This check keeps the -1 sentinel from ever reaching getDimensionPixelSize.
        if (dimensionResId == -1) {
            return 0;
        }
        return resources.getDimensionPixelSize(dimensionResId);
    }

}
