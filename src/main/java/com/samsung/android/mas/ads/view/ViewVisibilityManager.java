/*
 * Decides whether a view is shown enough for auto play, and switches child views between VISIBLE
 * and GONE.
 */
package com.samsung.android.mas.ads.view;

import android.graphics.Rect;
import android.view.View;

class ViewVisibilityManager {

    private View mView;

    ViewVisibilityManager(View view) {
        mView = view;
    }

    boolean isVisible() {
        Rect rect = new Rect();
        int[] location = new int[2];

        boolean isVisible = mView.getGlobalVisibleRect(rect);

        mView.getLocationOnScreen(location);

        // Example: a height of 201 gives 201/2 = 100, so 100 visible pixels pass and 99 fail. The
        // top edge must also not sit at screen y 0.
        return (isVisible && location[1] != 0 && rect.height() >= mView.getHeight() / 2);
    }

    static void setViewVisibility(View parentView, View view, boolean isVisible) {

        // A null view is ignored. parentView is not read.
        if (view != null) {
            if(isVisible)  {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

}
