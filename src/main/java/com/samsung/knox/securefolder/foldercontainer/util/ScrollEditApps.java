/*
 * A ScrollView whose SetHeight sizes it to a given width and to the given height minus the
 * edit-apps button bar when edit mode is on, then lays it out again and scrolls to the top.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.samsung.knox.securefolder.R;

public class ScrollEditApps extends ScrollView {

    private int mScrollEditAppsButtonsHeight;

    public ScrollEditApps(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For example, with height 1000 and a 120 px button bar in edit mode the view gets height 880;
     * outside edit mode it gets the full 1000. The view must already have layout params, because
     * they are changed in place.
     */
    public void SetHeight(int width, int height, boolean isEditAppMode) {
        Resources resources = getResources();
        if (isEditAppMode) {
            mScrollEditAppsButtonsHeight = resources
                    .getDimensionPixelSize(R.dimen.edit_app_buttons_layout_height);
        } else {
            mScrollEditAppsButtonsHeight = 0;
        }
        Log.d("ScrollEditApps",
                "mScrollEditAppsButtonsHeight : " + mScrollEditAppsButtonsHeight);
        Log.d("ScrollEditApps",
                "height - mScrollEditAppsButtonsHeight : "
                        + (height - mScrollEditAppsButtonsHeight));
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height - mScrollEditAppsButtonsHeight;
        params.width  = width;
        setLayoutParams(params);
        requestLayout();
        // Returns to the top after every resize.
        fullScroll(ScrollEditApps.FOCUS_UP);
    }
}
