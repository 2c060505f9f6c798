/*
 * Draws a grid of cross marks over a RecyclerView at the corners where item cells meet, and fades
 * each mark in and out with its own animator. visualizeCrossIcon loads the drawable and its size
 * and raises a flag. On the next onDrawOver, every slot's bounds are recomputed from the geometry
 * of the first two children, and each slot is faded out and then in again. Each frame, every slot
 * with a positive alpha is drawn. The animators write into a shared alpha array and invalidate
 * only their slot's rectangle, and clearCrossIcon fades all slots out.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.animation.InterruptibleInOutAnimator;

public class CrossIconDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private static final String TAG = CrossIconDecoration.class.getSimpleName();

    private Context mContext;

    private Drawable crossIcon;

    private int cross_icon_size = 0;

    private boolean isShow = false;

    private Rect[] mCrossIcon;

    private float[] mCrossIconAlphas;

    private InterruptibleInOutAnimator[] mCrossIconAnims;

    private TimeInterpolator mEaseOutInterpolator;

    private int mCrossCountX;
    private int mCrossCountY;

    private int[] matrixLayoutInfos = null;
    private int maxGridXCount;
    private int maxGridYCount;

    public CrossIconDecoration(final RecyclerView view, Context context) {
        mContext = context;

        // On non-tablet devices with a dynamic grid, the grid is square and sized from the
        // launcher grid integer; otherwise the first two entries of the resource array give
        // columns and rows.
        if (Utils.isDynamicGridViewSupported(mContext) && !CommonUtils.isTablet()) {
            maxGridXCount = Utils.getLauncherCurrentScreenGridInteger(mContext);
            maxGridYCount = maxGridXCount;
        } else {
            matrixLayoutInfos = mContext.getResources().getIntArray(R.array.folder_item_info);
            maxGridXCount = (matrixLayoutInfos[0]);
            maxGridYCount = (matrixLayoutInfos[1]);
        }

        // Crosses sit only at interior corners, so there is one fewer than the cells each way; for
        // example, a 4x4 grid gives 3x3 = 9 slots.
        mCrossCountX = maxGridXCount - 1;
        mCrossCountY = maxGridYCount - 1;

        mCrossIcon = new Rect[mCrossCountX * mCrossCountY];

        mCrossIconAlphas = new float[mCrossIcon.length];
        mCrossIconAnims = new InterruptibleInOutAnimator[mCrossIcon.length];

        mEaseOutInterpolator = new DecelerateInterpolator(2.5f);


        for (int i = 0; i < mCrossIcon.length; i++) {

            // A placeholder rectangle until onDrawOver first positions this slot.
            mCrossIcon[i] = new Rect(-1, -1, -1, -1);

            final int thisIndex = i;
            // The 0 to 255 range matches Drawable alpha, because onDrawOver casts the animated
            // value to int and passes it to setAlpha.
            final InterruptibleInOutAnimator anim =
                    new InterruptibleInOutAnimator(view, 333, 0.0f, 255.0f);
            anim.getAnimator().setInterpolator(mEaseOutInterpolator);
            anim.getAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The tag holds the drawable this slot shows; a null tag marks the slot as
                    // cleared, so the update stops the animation instead of changing alpha.
                    Drawable crossIcon = (Drawable) anim.getTag();
                    if (crossIcon == null) {
                        animation.cancel();
                        return;
                    }
                    mCrossIconAlphas[thisIndex] = (Float) animation.getAnimatedValue();
                    view.invalidate(mCrossIcon[thisIndex]);
                }
            });
            anim.getAnimator().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Float value = (Float) ((ValueAnimator) animation).getAnimatedValue();
                    // Ending at 0 means fully faded out, so the tag is dropped and the slot counts
                    // as empty.
                    if (value == 0) {
                        anim.setTag(null);
                    }
                }
            });

            mCrossIconAnims[i] = anim;
        }
    }

    /**
     * Stores the vertical gap that is added to the item height to get the row pitch in onDrawOver.
     */
    public void setHeight(int i) {
        spacing = i;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // This returns before isShow is cleared, so a pending request survives until enough
        // children exist.
        if (layoutManager.getChildCount() < 2) {
            return; // Not enough children to determine spacing
        }

        View oneChild = layoutManager.findViewByPosition(0);
        View twoChild = layoutManager.findViewByPosition(1);

        // If position 0 or 1 is not laid out, the pending request is dropped.
        if (oneChild == null || twoChild == null) {
            isShow = false;
            return;
        }

        // For example, if the first child ends at 100 and the second spans 120 to 220, the result
        // is 10 (the middle of the gap) and the column pitch is 120.
        int iconHorizontalSpacing = (twoChild.getLeft() - oneChild.getRight()) / 2;
        int itemHorizontalSpacing = (twoChild.getRight() - oneChild.getRight());
        int itemHeight = oneChild.getHeight();

        int iconLeft = oneChild.getRight();
        int iconTop = oneChild.getTop();

        // Go through each cross icon and draw the visible ones.
        for (int i = 0; i < mCrossIcon.length; i++) {
            // When requested, reposition the cross icon and fade it in again
            if (isShow) {
                // Slots are numbered row by row; with 3 columns, i = 4 gives row 1 and column 1.
                int rowNo = i / mCrossCountX;
                int columnNo = i % mCrossCountX;
                int itemVerticalSpacing = itemHeight + spacing;
                int start_x = (iconLeft + itemHorizontalSpacing * columnNo);
                int start_y = iconTop + itemVerticalSpacing * rowNo;
                // The slot is told to fade out before its bounds and tag are replaced and it is
                // told to fade in.
                mCrossIconAnims[i].animateOut();
                Rect bounds = mCrossIcon[i];
                // This is a square of cross_icon_size centred between columns and at the start of
                // the next row; with size 20 and centre (110, 300) it is (100, 290, 120, 310). An
                // odd size loses one pixel to the int cast.
                bounds.set(start_x + iconHorizontalSpacing - (int) (0.5 * cross_icon_size),
                        start_y + itemVerticalSpacing - (int) (0.5 * cross_icon_size),
                        start_x + iconHorizontalSpacing + (int) (0.5 * cross_icon_size),
                        start_y + itemVerticalSpacing + (int) (0.5 * cross_icon_size));
                mCrossIconAnims[i].setTag(crossIcon);
                mCrossIconAnims[i].animateIn();
            }
            // If the icon is still visible we need to draw it.
            float alpha = mCrossIconAlphas[i];
            if (alpha > 0.0f) {
                Rect bounds = mCrossIcon[i];
                Drawable icon = (Drawable) mCrossIconAnims[i].getTag();
                icon.setAlpha((int) alpha);
                icon.setBounds(bounds);
                icon.draw(c);
            }
        }
        // Cleared after one pass, so each visualizeCrossIcon call repositions the slots only once.
        isShow = false;
    }

    /**
     * Nothing is drawn until the RecyclerView next redraws and onDrawOver runs with isShow set.
     */
    public void visualizeCrossIcon(int color) {
        crossIcon = mContext.getDrawable(R.drawable.sf_reorder_grid);
        cross_icon_size = (int) mContext.getResources().getDimension(R.dimen.garden_cross_width);
        isShow = true;
    }

    /**
     * Once a slot's fade ends at 0, its end listener clears the tag.
     */
    public void clearCrossIcon() {
        for (int i = 0; i < mCrossIcon.length; i++) {
            mCrossIconAnims[i].animateOut();
        }
    }
}
