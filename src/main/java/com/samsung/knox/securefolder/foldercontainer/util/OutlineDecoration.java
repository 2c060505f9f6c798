/*
 * Draws fading highlight outlines over RecyclerView items, using four slots that are reused in a
 * ring so an old outline can fade out while a new one fades in. visualizeOutline moves to the next
 * slot, sets its bounds from the item view, fades the previous slot out and the new one in. Each
 * slot's animator writes its alpha into mDragOutlineAlphas and keeps the Drawable as its tag.
 * onDrawOver reads both to paint every slot whose alpha is above zero. clearOutline fades the
 * current slot out and marks the state cleared, so the next visualizeOutline call draws again even
 * for the same position.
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

import com.samsung.knox.securefolder.common.util.animation.InterruptibleInOutAnimator;

public class OutlineDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = OutlineDecoration.class.getSimpleName();

    /**
     * Four slots, so up to four outlines can be mid-fade at once before a slot is reused.
     */
    private Rect[] mDragOutlines = new Rect[4];
    /**
     * Per-slot alpha, written by each animator's update listener and read in onDrawOver; a zero
     * value means the slot is not drawn.
     */
    private float[] mDragOutlineAlphas = new float[mDragOutlines.length];
    private InterruptibleInOutAnimator[] mDragOutlineAnims =
            new InterruptibleInOutAnimator[mDragOutlines.length];
    /**
     * Index of the slot that holds the most recently shown outline.
     */
    private int mDragOutlineCurrent = 0;
    private RecyclerView mRecyclerView;
    private TimeInterpolator mEaseOutInterpolator;
    /**
     * Starts true so the first visualizeOutline call draws, even though lastPos defaults to 0 and
     * may equal the requested position.
     */
    private boolean isClear = true;
    private int lastPos;

    public OutlineDecoration(RecyclerView view, Context context) {
        mRecyclerView = view;

        // create the crossing animators
        mEaseOutInterpolator = new DecelerateInterpolator(2.5f); // Quint ease out

        for (int i = 0; i < mDragOutlines.length; ++i) {
            // Placeholder bounds until visualizeOutline first assigns this slot.
            mDragOutlines[i] = new Rect(-1, -1, -1, -1);

            // Copied into a final local so the listeners below each update their own slot.
            final int thisIndex = i;

            // The animator runs between 0 and 255, which onDrawOver casts straight to a Drawable
            // alpha.
            final InterruptibleInOutAnimator anim = new InterruptibleInOutAnimator(view, 333, 0.0f, 255.0f);
            anim.getAnimator().setInterpolator(mEaseOutInterpolator);

            anim.getAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final Drawable outline = (Drawable) anim.getTag();
                    // Once the tag has been dropped there is nothing to show, so the animation is
                    // cancelled instead of updating the alpha.
                    if (outline == null) {
                        animation.cancel();
                    } else {
                        mDragOutlineAlphas[thisIndex] = (Float) animation.getAnimatedValue();
                        // Redraws only this slot's rectangle, not the whole RecyclerView.
                        view.invalidate(mDragOutlines[thisIndex]);
                    }
                }
            });

            anim.getAnimator().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // An end value of 0 means the slot finished fading out rather than in, so its
                    // drawable can be released.
                    if (((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue() == 0.0f) {
                        // fully faded out: drop the outline drawable
                        anim.setTag(null);
                    }
                }
            });

            mDragOutlineAnims[i] = anim;
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        // draw the visible drag outlines
        for (int i = 0; i < mDragOutlines.length; ++i) {
            final float alpha = mDragOutlineAlphas[i];
            if (alpha > 0) {
                Rect r = mDragOutlines[i];
                final Drawable outline = (Drawable) mDragOutlineAnims[i].getTag();
                outline.setAlpha((int) alpha);
                outline.setBounds(r);
                outline.draw(c);
            }
        }
    }

    public void visualizeOutline(int pos, Drawable outline) {
        // Repeated calls for the same position do nothing while an outline is shown; after
        // clearOutline the same position is drawn again.
        if (lastPos != pos || isClear) {
            View child = mRecyclerView.getLayoutManager().findViewByPosition(pos);
            // findViewByPosition gives null when the item is not laid out, and then nothing
            // changes, including lastPos.
            if (child != null) {
                int left = child.getLeft(), top = child.getTop();
                int width = child.getWidth(), height = child.getHeight();
                int oldIndex = mDragOutlineCurrent;
                mDragOutlineAnims[oldIndex].animateOut();
                // Advances around the ring, for example from slot 3 to (3 + 1) % 4 = 0.
                mDragOutlineCurrent = (oldIndex + 1) % mDragOutlines.length;
                Rect r = mDragOutlines[mDragOutlineCurrent];
                r.set(left, top, left + width, top + height);
                mDragOutlineAnims[mDragOutlineCurrent].setTag(outline);
                mDragOutlineAnims[mDragOutlineCurrent].animateIn();

                lastPos = pos;
                isClear = false;
            }
        }
    }

    public void clearOutline() {
        int oldIndex = mDragOutlineCurrent;
        // Only the current slot is faded; older slots are already fading from earlier
        // visualizeOutline calls.
        mDragOutlineAnims[oldIndex].animateOut();
        isClear = true;
    }
}
