/*
 * Shows one dot per page of a ViewPager and marks the current page. Drawables come from the open
 * theme when a non-default theme supplies one, else from app resources. initIndicator rebuilds the
 * dots and wires each to jump to its page; pageSelected then swaps the active drawable from the
 * old dot to the new one, using mDotsPosition as the state shared between the two calls.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.ThemeItems;

public class PageIndicator extends LinearLayout {

    private Context mContext;
    private int mDotsCount = 0, mDotsPosition;
    private ImageView[] dots;
    private static String TAG = "FolderPageIndicator";

    private Drawable mInActiveDrawable, mActiveDrawable;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setIndicatorResource();
    }

    /**
     * For a non-default theme both states start from the same theme drawable; the inactive one is
     * a mutated copy set to alpha 0x28 (40 of 255), so dimming it does not change the shared state
     * of the active drawable.
     */
    private void setIndicatorResource() {
        OpenThemeManager themeManager = OpenThemeManager.getInstance();
        boolean isDefaultTheme = themeManager.isDefaultTheme();
        if (!isDefaultTheme) {
            mActiveDrawable = themeManager.getPreloadDrawable(ThemeItems.PAGEINDICATOR_DEFAULT.value());
            Drawable inActiveDrawable = themeManager.getPreloadDrawable(ThemeItems.PAGEINDICATOR_DEFAULT.value());
            if (inActiveDrawable != null) {
                inActiveDrawable = inActiveDrawable.getConstantState().newDrawable().mutate();
                inActiveDrawable.setAlpha(0x28);
            }
            mInActiveDrawable = inActiveDrawable;
        }

        // If the theme lacks either drawable, both fall back to app resources so the pair always
        // matches.
        if (mInActiveDrawable == null || mActiveDrawable == null) {
            mInActiveDrawable = mContext.getDrawable(R.drawable.home_page_indi_unselected);
            mActiveDrawable = mContext.getDrawable(R.drawable.home_page_indi_selected);
        }
    }

    // To initialize the indicators
    // dotsCount is total pages size
    public void initIndicator(int dotsCount, final ViewPager viewPager) {

        mDotsCount = dotsCount;

        // Keeps the remembered position on a dot that still exists when pages shrink; with zero
        // dots it becomes -1, which pageSelected skips.
        if (mDotsPosition >= mDotsCount) {
            mDotsPosition = mDotsCount - 1;
        }

        removeAllViews();

        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(mInActiveDrawable);
            // Resizing image view
            dots[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int viewWidth = (int)getResources().getDimension(R.dimen.pager_indicator_width);
            int viewHeight = (int)getResources().getDimension(R.dimen.pager_indicator_height);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
            // Only the last dot lacks an end margin, so spacing appears between dots only.
            if (i != dotsCount - 1) {
                viewParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.pager_indicator_margin_end));
            }
            addView(dots[i], viewParams);
            dots[i].setContentDescription(String.format(getResources().getString(R.string.default_scroll_format), i + 1, dotsCount));
            final int curPosition = i;
            dots[i].setBackgroundResource(R.drawable.focusable_view_bg_with_ripple);
            dots[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(curPosition);
                }
            });
        }
    }

    /**
     * Positions outside the current dot range are stored but not drawn, so a later initIndicator
     * with enough dots and another pageSelected are needed to show them.
     */
    public void pageSelected(int position) {
        int oldDotPosition = mDotsPosition;
        if (mDotsCount > 0 && oldDotPosition >= 0 && oldDotPosition < mDotsCount) {
            dots[oldDotPosition].setImageDrawable(mInActiveDrawable);
        }

        mDotsPosition = position;
        // if current number of dots and also displaying dots are same, or
        // current number of dots are greater the dot's position,
        // then change the image drawable to mActiveDrawable
        if ((mDotsCount > 0) && mDotsCount > mDotsPosition) {
            dots[mDotsPosition].setImageDrawable(mActiveDrawable);
        }
    }
}
