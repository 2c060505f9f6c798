/*
 * Draws one dot per pager page in a horizontal row, highlights the selected page's dot and moves
 * the ViewPager to a page when its dot is tapped. The two drawables are picked once at
 * construction, from the open theme if one is active and otherwise from app resources.
 * initIndicator must run before pageSelected, because it builds the dots array that pageSelected
 * indexes. Every dot shares the same two drawable instances, so one color filter set on them tints
 * all dots at once.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.ThemeItems;

public class PageIndicator extends LinearLayout {
    /**
     * Drawable shown on the selected dot; it is the same instance for every dot, not a copy per
     * dot.
     */
    private Drawable mActiveDrawable;
    private int mDotsCount;
    /**
     * Index of the highlighted dot. initIndicator clamps it to count - 1 when the page count
     * shrinks, which gives -1 for zero pages.
     */
    private int mDotsPosition;
    /**
     * Rebuilt from scratch on each initIndicator call, with one ImageView per page.
     */
    private ImageView[] dots;
    private Drawable mInActiveDrawable;
    private Context mContext;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PageIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mDotsCount = 0;
        this.mContext = context;
        // Drawables are loaded before any dots exist, so initIndicator can hand them to each new
        // ImageView.
        setIndicatorResource();
    }

    private void setIndicatorResource() {
        Drawable drawable = null;
        // In the layout editor the theme singleton is skipped and only the resource fallback below
        // is used.
        if (!isInEditMode()) {
            OpenThemeManager openThemeManager = OpenThemeManager.getInstance();
            if (!openThemeManager.isDefaultTheme()) {
                this.mActiveDrawable = openThemeManager.getPreloadDrawable(ThemeItems.PAGEINDICATOR_DEFAULT.value());
                drawable = openThemeManager.getPreloadDrawable(ThemeItems.PAGEINDICATOR_DEFAULT.value());
                if (drawable != null) {
                    // The themed drawable is copied and mutated so that alpha 40 (of 255) dims
                    // only this inactive copy and leaves the active drawable from the same preload
                    // unchanged.
                    drawable = drawable.getConstantState().newDrawable().mutate();
                    drawable.setAlpha(40);
                    this.mInActiveDrawable = drawable;
                }
            }
        }
        // If either theme drawable is missing, both are replaced from resources so the pair always
        // matches.
        if (this.mInActiveDrawable == null || this.mActiveDrawable == null) {
            this.mInActiveDrawable = this.mContext.getDrawable(R.drawable.home_page_indi_unselected);
            this.mActiveDrawable = this.mContext.getDrawable(R.drawable.home_page_indi_selected);
        }
    }

    public void initIndicator(final int i, final ViewPager viewPager) {
        this.mDotsCount = i;
        // Keeps the old selection inside the new range, e.g. position 4 with a new count of 3
        // becomes 2.
        if (this.mDotsPosition >= this.mDotsCount) {
            this.mDotsPosition = this.mDotsCount - 1;
        }
        removeAllViews();
        // INVISIBLE rather than GONE hides a lone dot but keeps the row's layout space.
        if (this.mDotsCount < 2) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        this.dots = new ImageView[this.mDotsCount];
        for (int i2 = 0; i2 < this.mDotsCount; i2++) {
            this.dots[i2] = new ImageView(this.mContext);
            // Every dot starts inactive, and pageSelected later swaps in the active drawable.
            this.dots[i2].setImageDrawable(this.mInActiveDrawable);
            this.dots[i2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int dimension = (int) getResources().getDimension(R.dimen.pager_indicator_width);
            int dimension2 = (int) getResources().getDimension(R.dimen.pager_indicator_height);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension2);
            // Only the last dot gets no end margin, so the row has no trailing gap.
            if (i2 != this.mDotsCount - 1) {
                layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.pager_indicator_margin_end));
            }
            addView(this.dots[i2], layoutParams);
            // Accessibility text uses a 1-based index with the total, e.g. dot 1 of 5 is formatted
            // with 2 and 5.
            this.dots[i2].setContentDescription(String.format(getResources().getString(R.string.default_scroll_format), new Object[]{Integer.valueOf(i2 + 1), Integer.valueOf(this.mDotsCount)}));
            this.dots[i2].setBackgroundResource(R.drawable.focusable_view_bg_with_ripple);
            // A final copy of the loop index is made so the click listener captures this dot's
            // page.
            final int i3 = i2;
            this.dots[i2].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    viewPager.setCurrentItem(i3);
                }
            });
        }
        // With multiply 0 and add color, every pixel's RGB becomes the text color. Desktop mode
        // instead multiplies by that color, which tints the original artwork.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0, ContextCompat.getColor(this.mContext, R.color.folder_app_text_color));
        if (DesktopModeHelper.isDesktopMode()) {
            lightingColorFilter = new LightingColorFilter(ContextCompat.getColor(this.mContext, R.color.folder_app_text_color), 0);
        }
        setColorFilter(lightingColorFilter);
    }

    public void pageSelected(int i) {
        int i2 = this.mDotsPosition;
        // Clears the old dot only when its index is valid in the current array, e.g. -1 after an
        // empty init is skipped.
        if (this.mDotsCount > 1 && i2 >= 0 && i2 < this.mDotsCount) {
            this.dots[i2].setImageDrawable(this.mInActiveDrawable);
        }
        // The position is recorded even when no dot is drawn, so a later initIndicator can clamp
        // it.
        this.mDotsPosition = i;
        if (this.mDotsCount > 1 && this.mDotsCount > this.mDotsPosition) {
            this.dots[this.mDotsPosition].setImageDrawable(this.mActiveDrawable);
        }
    }

    /**
     * The filter goes onto the shared drawables rather than the views, so it reaches every dot
     * created from them.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        this.mInActiveDrawable.setColorFilter(colorFilter);
        this.mActiveDrawable.setColorFilter(colorFilter);
    }
}
