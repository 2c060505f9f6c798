/*
 * Draws a fading outline drawable over a RecyclerView item chosen by adapter position. Four
 * outline slots are used in turn. visualizeOutline fades out the current slot and fades in the
 * next one over the child's bounds, so an older outline can still be fading while the new one
 * appears. Each slot's animator writes its alpha into mDragOutlineAlphas and invalidates that
 * slot's rectangle. onDrawOver then paints every slot whose alpha is above zero.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.common.util.animation.InterruptibleInOutAnimator;

public class OutlineDecoration extends RecyclerView.ItemDecoration{
    /**
     * Slot rectangles in RecyclerView coordinates, all -1 until a slot is first used; indexed in
     * step with the alpha and animator arrays.
     */
    private Rect[] mDragOutlines;
    private float[] mDragOutlineAlphas;
    private InterruptibleInOutAnimator[] mDragOutlineAnims;
    /**
     * Index of the slot showing the newest outline; it advances modulo the slot count.
     */
    private int mDragOutlineCurrent = 0;
    private RecyclerView mRecyclerView;
    private TimeInterpolator mEaseOutInterpolator;

    public OutlineDecoration(RecyclerView recyclerView) {
        mDragOutlines = new Rect[4];
        mDragOutlineAlphas = new float[mDragOutlines.length];
        mDragOutlineAnims = new InterruptibleInOutAnimator[mDragOutlines.length];
        //This will provide access to the recycler view from other functions.
        mRecyclerView = recyclerView;
        mEaseOutInterpolator = new DecelerateInterpolator(2.5f); // Quint ease out

        for(int i = 0; i < mDragOutlines.length; i++){
            final int thisIndex = i;
            mDragOutlines[thisIndex] = new Rect(-1, -1, -1, -1);
            // Animates alpha from 0 to 255 over 333 ms, and the drawable to paint is kept as the
            // animator's tag.
            final InterruptibleInOutAnimator anim = new InterruptibleInOutAnimator(recyclerView, 333, 0.0f, 255.0f);
            anim.getAnimator().setInterpolator(mEaseOutInterpolator);
            anim.getAnimator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Drawable d = (Drawable) anim.getTag(); // The tag is cleared once the outline has faded out
                    if (d == null) {
                        animation.cancel();
                    } else {
                        // The animated values stay between 0 and 255 and are used directly as
                        // Drawable alpha.
                        mDragOutlineAlphas[thisIndex] = (Float) animation.getAnimatedValue();
                        recyclerView.invalidate(mDragOutlines[thisIndex]);
                    }
                }
            });
            anim.getAnimator().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A run that ends at 0 is a finished fade-out, so the drawable is released; a
                    // run that ends anywhere else keeps it.
                    if ((Float) ((ValueAnimator) animation).getAnimatedValue() == 0f) {
                        anim.setTag(null);
                    }
                }
            });
            mDragOutlineAnims[thisIndex] = anim;
        }
    }

    /**
     * lastPos and isClear skip repeated calls for the same position until clearOutline runs.
     */
    private int lastPos;
    private boolean isClear = true;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        for (int i = 0; i < mDragOutlines.length; i++) {
            final float alpha = mDragOutlineAlphas[i];
            // Skips slots that never animated or that faded all the way out to 0.
            if (alpha > 0) {
                final Rect r = mDragOutlines[i];
                Drawable d = (Drawable) mDragOutlineAnims[i].getTag(); // The drawable set for this outline
                d.setAlpha((int) alpha);
                d.setBounds(r);
                d.draw(c);
            }
        }
    }


    public void visualizeOutline(int toPos, Drawable d) {
        if (lastPos != toPos || isClear) {
            // Returns null for a position that is not currently laid out; then nothing changes,
            // not even lastPos.
            View child = mRecyclerView.getLayoutManager().findViewByPosition(toPos);
            if (child != null) {
                int l = child.getLeft();
                int t = child.getTop();
                int r = l + child.getWidth();
                int b = t + child.getHeight();
                // animate out the currently in-use view
                mDragOutlineAnims[mDragOutlineCurrent].animateOut();

                // Example: with the current slot at 3, (3 + 1) % 4 gives slot 0, so the oldest
                // slot is reused.
                mDragOutlineCurrent = (mDragOutlineCurrent + 1) % mDragOutlines.length;
                mDragOutlines[mDragOutlineCurrent].set(l, t, r, b);
                // This is the Drawable that is trying to be drawn onDrawOver()
                mDragOutlineAnims[mDragOutlineCurrent].setTag(d);
                mDragOutlineAnims[mDragOutlineCurrent].animateIn();

                lastPos = toPos;
                isClear = false;
            }
        }
    }

    /**
     * Fades out only the current slot; older slots continue the fade-outs they already started,
     * and the next visualizeOutline call is accepted even for the same position.
     */
    public void clearOutline()
    {
        mDragOutlineAnims[mDragOutlineCurrent].animateOut();
        isClear = true;
    }


}
