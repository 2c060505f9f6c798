/*
 * Sizes a frame so that its height is its width divided by a set width-to-height ratio.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that keeps the video's aspect ratio: its height follows from its width. */
public class AspectRatioLayout extends FrameLayout {
    private float mAspectRatio;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float width, float height) {
        // A height of zero or less gives a ratio of 0, which leaves measuring to the plain frame;
        // layout is requested only when the ratio changes.
        float ratio = height > 0 ? width / height : 0;
        if (ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a ratio of 16/9 and a width of 1080 give 607.5, which is truncated to
            // an exact height of 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
