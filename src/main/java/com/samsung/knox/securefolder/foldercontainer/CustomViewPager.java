/*
 * A ViewPager that stretches page-scroll animations while a drag-and-drop is in progress, hands
 * drag events to a PageDragHandler, and can shift its scroll position by an animated "pulling"
 * offset as a hint. The pulling state moves from NONE to READY on the first dragPullingPages call,
 * which only records the scroll origin. Later calls with a new offset animate to it and move to
 * START. Animating back to 0, or any setCurrentItem call, returns the state to NONE. Page indices
 * can be mirrored for right-to-left layouts.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    private static final String TAG = CustomViewPager.class.getSimpleName();

    /**
     * Length of each pulling animation in milliseconds.
     */
    private static int HINT_PAGE_ANIMATION_DURATION = 200;

    private final int SCROLL_NONE = -1;
    private final int SCROLL_PULLING_READY = 1;
	private final int SCROLL_PULLING_START = 2;
    private int mOffsetState = SCROLL_NONE;

    private ObjectAnimator mPagePullingAnim;
    /**
     * scrollX captured when pulling becomes READY; every animated offset is added to this base.
     */
    private int mScrollOrigin = 0;
    /**
     * Last offset passed on to animateOffset, so that repeated requests for the same offset are
     * ignored.
     */
    private int mSettedOffset = 0;
    private int mCurrentOffset = 0;
    private Scroller mScroller;
    private boolean mIsDrag = false;
    private PageDragHandler mPageDragHandler;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Reflection swaps ViewPager's private scroller for one whose durations can be
            // stretched; if any step fails, the error is logged and the default scroller stays.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);

            Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolatorField.setAccessible(true);

            // Slows down page scrolling while a drag is in progress
            mScroller = new Scroller(context, (Interpolator)sInterpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // A 200 ms scroll becomes 1000 ms while a drag is active, giving the user time
                    // to see the page change.
                    super.startScroll(startX, startY, dx, dy, (int) ((mIsDrag ? 5 : 1) * duration));
                }
            };

            mScrollerField.set(this, mScroller);

        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

	/**
	 * Animates the scroll offset from the current offset to the given one
	 */
    private void animateOffset(int offset) {
    	Log.d(TAG, "animateOffset mOffsetState="+mOffsetState+"  offse="+offset);
        // Cancelling fires onAnimationCancel, which drops the state to READY before the new
        // animation starts.
        if (mPagePullingAnim != null && mPagePullingAnim.isRunning()) {
            mPagePullingAnim.cancel();
        }

        // The "scrollOffset" property writes each animated value through setScrollOffset.
        mPagePullingAnim = ObjectAnimator.ofInt(this,
                new Property<CustomViewPager, Integer>(Integer.class, "scrollOffset") {
                    @Override
                    public Integer get(CustomViewPager pager) {
                        return pager.mCurrentOffset;
                    }

                    @Override
                    public void set(CustomViewPager pager, Integer value) {
                        pager.setScrollOffset(value);
                    }
                },
                new int[] {mCurrentOffset, offset});
        mPagePullingAnim.setDuration(HINT_PAGE_ANIMATION_DURATION);
        mPagePullingAnim.setInterpolator(new DecelerateInterpolator());
        mPagePullingAnim.start();

        mPagePullingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPagePullingAnim = null;
                // Only a finished return to offset 0 ends pulling; a finished pull to a non-zero
                // offset keeps the shifted position.
                if (mOffsetState == SCROLL_PULLING_START
                        && offset == 0) {
                	Log.d(TAG, "onAnimationEnd ");
                    resetState();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mOffsetState == SCROLL_PULLING_START) {
                	Log.d(TAG, "onAnimationCancel ");
                    mOffsetState = SCROLL_PULLING_READY;
                }
            }
        });
    }

    private int convert(int page) {
        int ret = 0;
        // Mirrors the index in RTL, e.g. with 5 pages, page 1 maps to 3; negative pages pass
        // through, and a missing adapter yields 0.
        if (page < 0 || !DeviceProfile.isRTL) {
            ret = page;
        } else if (getAdapter() != null) {
            ret = getAdapter().getCount() - page - 1;
        }
        return ret;
    }

	/**
	 * Dispatch the DragEvent to PageDragHandler
	 */
    public boolean dispatchDragEvent(DragEvent event) {
    	boolean result = false;
    	if (DragEvent.ACTION_DRAG_STARTED == event.getAction()) {
    		mIsDrag = true;
    	} else if(DragEvent.ACTION_DRAG_ENDED == event.getAction()) {
    		mIsDrag = false;
    	}
        if (mPageDragHandler != null) {
        	result = mPageDragHandler.handlePageScroll(event);
        }

        // While dragging, if the handler consumed the event, ViewPager's own drag handling is
        // skipped; otherwise the non-short-circuit | always runs super and combines both results.
        if (mIsDrag && result) {
        	return result;
        }

        return result | super.dispatchDragEvent(event);
    }
    
    /**
     * @note Notify CustomViewPager to do drag-pulling pages
     *
     *      dragPullingPages( -50 ) ---- offset to left hand side
     *
     *      dragPullingPages( 50 ) ---- offset to right hand side
     *
     *      dragPullingPages( 0 ) ---- resume to original position
     */
    public void dragPullingPages(int offset) {
        // The first call from NONE only arms pulling and does not record the offset. So calling 50
        // twice from a fresh pager arms on the first call and animates to 50 on the second,
        // because mSettedOffset is still 0.
        if(mSettedOffset != offset) {
            // Arms only when no page scroll is running, so the origin is a settled page position.
            if (mScroller.isFinished() && mOffsetState == SCROLL_NONE) {
                mScrollOrigin = getScrollX();
                mOffsetState = SCROLL_PULLING_READY;
            } else if (mOffsetState == SCROLL_PULLING_READY
                    || mOffsetState == SCROLL_PULLING_START) {
				mSettedOffset = offset;
                animateOffset(offset);
                mOffsetState = SCROLL_PULLING_START;
            }
        }
    }

    public int getCurrentItemForRTL() {
        return convert(super.getCurrentItem());
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pager with no pages at item 0 ignores touches instead of letting ViewPager handle
        // them.
        if(getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if(getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Any active pulling is abandoned so the page change does not compete with the offset
        // animation.
        if (mOffsetState != SCROLL_NONE) {
            if (mPagePullingAnim != null && mPagePullingAnim.isRunning()) {
                mPagePullingAnim.cancel();
            }
            resetState();
        }
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItemForRTL(int item) {
        super.setCurrentItem(convert(item));
    }

    public void setPageDragHandler(PageDragHandler handler) {
    	mPageDragHandler = handler;
    }

    /**
     * Leaves mSettedOffset and mScrollOrigin unchanged; the origin is captured again on the next
     * NONE-to-READY transition.
     */
    private void resetState() {
    	mCurrentOffset = 0;
        mOffsetState = SCROLL_NONE;
    }

    private void setScrollOffset(int offset) {
        if (mCurrentOffset != offset) {
            // For example, with origin 1080 and offset -50, scrollX becomes 1030.
            setScrollX(mScrollOrigin + offset);
            mCurrentOffset = offset;
        }
    }
}
