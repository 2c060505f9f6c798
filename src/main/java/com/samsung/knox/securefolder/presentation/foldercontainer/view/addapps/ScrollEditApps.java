/*
 * A ScrollView whose size is set by its owner. SetHeight gives it the passed width, and the passed
 * height minus the edit-app buttons bar when that bar is present, then scrolls back to the top.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.samsung.knox.securefolder.R;

public class ScrollEditApps extends ScrollView {
    /**
     * Bar height used by the last SetHeight call; 0 when there is no bar.
     */
    private int mScrollEditAppsButtonsHeight;
    public ScrollEditApps(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure( widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example: a height of 1000 px with the bar present and a bar dimension of 150 px gives a view
     * height of 850; without the bar it stays 1000. The view must already have layout params,
     * because they are read and changed in place.
     */
    public void SetHeight(int width, int height, boolean hasButtenLayout) {
        Resources resources = getResources();
        if(hasButtenLayout) {
            mScrollEditAppsButtonsHeight = resources.getDimensionPixelSize(R.dimen.edit_app_buttons_layout_height);
        }
        else {
            mScrollEditAppsButtonsHeight = 0;
        }
        Log.d("ScrollEditApps", "mScrollEditAppsButtonsHeight : " + mScrollEditAppsButtonsHeight);
        Log.d("ScrollEditApps", "height - mScrollEditAppsButtonsHeight : " + (height - mScrollEditAppsButtonsHeight));
        ViewGroup.LayoutParams params= getLayoutParams();
        params.height = height - mScrollEditAppsButtonsHeight;
        params.width = width;
        setLayoutParams(params);
        requestLayout();
        // Scrolls to the top after resizing so the content is shown from its start.
        fullScroll(View.FOCUS_UP);
    }
}
