/*
 * Pages through folder content while letting callers use logical page numbers: under right-to-left
 * layout, convert mirrors indexes between logical numbers and the pager's own. setup must run
 * before indicator or position calls, because it finds the dot indicator and the desktop-mode
 * arrow buttons that those calls update. Drag events set mIsDrag, which slows page scrolls and
 * routes events to a PageDragHandler. dragPullingPages shifts scrollX by a pixel offset through a
 * small state machine, and any two-argument setCurrentItem cancels that pulling.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.DragEvent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.Scroller;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class CustomViewPager extends ViewPager {
    private static final String TAG =
            "[Folder]." + CustomViewPager.class.getSimpleName();

    private PageDragHandler mPageDragHandler;
    private PageIndicator mPagerIndicator;
    /**
     * Logical (RTL-converted) page index; restoreState fills it and setup applies it.
     */
    private int mPagerPosition;
    /**
     * Page count last given to the indicator; initPageIndicator compares it with the adapter count
     * to decide whether to rebuild.
     */
    private int dotsCount;
    /**
     * True from ACTION_DRAG_STARTED until ACTION_DRAG_ENDED; the replacement scroller reads it on
     * every startScroll.
     */
    private boolean mIsDrag = false;

    private Scroller mScroller;
    private ObjectAnimator mPagePullingAnim;
    /**
     * Pulling moves NONE to READY (origin captured) to START (offset animating), and returns to
     * NONE through resetState.
     */
    private final int SCROLL_NONE = -1;
    private final int SCROLL_PULLING_READY = 1;
    private final int SCROLL_PULLING_START = 2;
    private int mOffsetState = SCROLL_NONE;
    /**
     * scrollX captured when pulling is armed; every applied offset is added to it.
     */
    private int mScrollOrigin = 0;
    /**
     * Last offset passed to dragPullingPages; an equal repeated value is ignored.
     */
    private int mSettedOffset = 0;
    private int mCurrentOffset = 0;
    private static int HINT_PAGE_ANIMATION_DURATION = 200;

    public ImageButton pager_left_dex_indicator;
    public ImageButton pager_right_dex_indicator;

    @Inject DeviceProfileImpl sDeviceProfile;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Swaps ViewPager's private scroller for one built on the pager's own interpolator; if
            // any reflective step throws, the error is logged and the pager keeps its default
            // scroller.
            Field anim_field = ViewPager.class.getDeclaredField("mScroller");
            anim_field.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Slows page scrolling down while a drag is in progress
            mScroller = new Scroller(context, (Interpolator) sInterpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // A 300 ms settle becomes 1500 ms while a drag is active.
                    double scale = !mIsDrag ? 1.0 : 5.0;
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
                }
            };
            anim_field.set(this, mScroller);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        // Injection runs after super so sDeviceProfile is ready when setup reads fractions from
        // it.
        SFApplication.getFolderActivityComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackground(getResources().getDrawable(R.drawable.round_rect_folder, null));
    }

    public void setup(FragmentActivity value, AppListCache mAppListCache,
            BaseController controller) {
        mPagerIndicator = value.findViewById(R.id.pager_indicator);
        pager_left_dex_indicator = value.findViewById(R.id.pager_left_dex_indicator);
        pager_right_dex_indicator = value.findViewById(R.id.pager_right_dex_indicator);

        // Applies the restored logical position; mPagerIndicator must already be found, since
        // setCurrentItemForRTL updates it.
        setCurrentItemForRTL(mPagerPosition);

        int gutter = sDeviceProfile.getFraction(R.fraction.pager_margin_3x4);
        int scroll_padding = sDeviceProfile.getFraction(R.fraction.pager_scroll_padding);
        setPadding(scroll_padding, 0, scroll_padding, 0);

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                int count = getAdapter().getCount();
                // Example: with 4 pages under RTL, pager index 0 becomes logical page 3.
                int _position = DeviceProfile.isRTL ? count - position - 1 : position;
                mPagerPosition = _position;
                dotsCount = getAdapter().getCount();
                // The indicator is rebuilt on every selection, so a changed page count shows up
                // here.
                mPagerIndicator.initIndicator(dotsCount, CustomViewPager.this);
                mPagerIndicator.pageSelected(_position);
                if (DesktopModeHelper.isDesktopMode()) {
                    // Arrows use the pager index, not the logical one: with 3 pages, index 2 hides
                    // the right arrow and shows the left.
                    pager_right_dex_indicator.setVisibility(
                            (count > 1 && (position + 1) < count) ? VISIBLE : GONE);
                    pager_left_dex_indicator.setVisibility(
                            (count > 1 && position > 0) ? VISIBLE : GONE);
                }

            }

            @Override public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    controller.dismissPopupViews();
                }
            }
        });

        setOnTouchListener((view, event) -> {
            // Any touch restores full opacity; returning false leaves the event to the pager.
            view.setAlpha(1.0f);
            return false;
        });

        if (DesktopModeHelper.isDesktopMode()) {
            int position = getCurrentItem();
            int count = getAdapter().getCount();
            pager_right_dex_indicator.setVisibility((count > 1 &&
                    (position + 1) < count) ? VISIBLE : GONE);
            pager_left_dex_indicator.setVisibility((count > 1 && position > 0) ? VISIBLE : GONE);
        }

        setOnGenericMotionListener((view, event) -> {
            // A positive wheel value moves to the previous logical page and a negative one to the
            // next, bounded by 0 and count-1. setCurrentItem(int) converts the logical index back,
            // and returning false leaves the event unconsumed.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                if (event.getAction() == MotionEvent.ACTION_SCROLL) {
                    int page_count = getAdapter().getCount();
                    int position = getCurrentItemForRTL();
                    if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f) {
                        if (position > 0) {
                            setCurrentItem(--position);
                        }
                    } else if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                        if (++position < page_count) {
                            setCurrentItem(position);
                        }
                    }
                }
            }
            return false;
        });

        PageDragHandler pageDragHandler = new PageDragHandler.PageDragHandlerImpl(value, this,
                gutter);
        setPageDragHandler(pageDragHandler);
        if (DesktopModeHelper.isDesktopMode()) {
            pager_left_dex_indicator.setOnClickListener(view -> {
                // Under RTL the logical index goes up by one and is converted back. Example: 3
                // pages, pager index 2 is logical 0, which becomes 1 and then pager index 1.
                if (DeviceProfile.isRTL) {
                    int _position = getCurrentItemForRTL();
                    setCurrentItem(++_position);
                } else {
                    int _position = getCurrentItem();
                    setCurrentItem(--_position);
                }
            });

            pager_right_dex_indicator.setOnClickListener(view -> {
                if (DeviceProfile.isRTL) {
                    int _position = getCurrentItemForRTL();
                    setCurrentItem(--_position);
                } else {
                    int _position = getCurrentItem();
                    setCurrentItem(++_position);
                }
            });
        }
    }

    public int getPageCount() {
        return getAdapter().getCount();
    }

    public void initPageIndicator() {
        int previousDotCount = dotsCount;
        dotsCount = getPageCount();

        // Off the first logical page, nothing happens unless the count has changed; on logical
        // page 0 the indicator is always rebuilt.
        if (getCurrentItemForRTL() != 0) {
            if (previousDotCount == dotsCount) {
                return;
            }
        }

        mPagerIndicator.initIndicator(dotsCount, this);
        // Under RTL, a smaller count lowers the logical position by one. Example: 4 pages
        // shrinking to 3 turns position 3 into 2.
        if (DeviceProfile.isRTL && (previousDotCount > dotsCount)) mPagerPosition--;
        Log.d(TAG, "initPageIndicator called. dotsCount=" + dotsCount + " mPagerPosition="
                + mPagerPosition);
        mPagerIndicator.pageSelected(mPagerPosition);
        if (DesktopModeHelper.isDesktopMode()) {
            updateDexIndicator();
        }
        // Jumps without animation to the adjusted position.
        setCurrentItemForRTL(mPagerPosition);
    }

    public void updateDexIndicator() {
        try {
            int count = getPageCount();
            int position = getCurrentItem();
            pager_right_dex_indicator.setVisibility(
                    (count > 1 && (position + 1) < count) ? VISIBLE : GONE);
            pager_left_dex_indicator.setVisibility(
                    (count > 1 && position > 0) ? VISIBLE : GONE);
        } catch (Exception e) {
            Log.e(TAG, "updateDexIndicator: exception in dex mode ", e);
        }
    }

    public void restoreState(State savedState) {
        String key = "Pager_position";
        // An absent key leaves mPagerPosition unchanged.
        if (savedState.containsKey(key)) {
            mPagerPosition = savedState.getInt(key, 0);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // On the first page with no child views, touches are neither handled nor intercepted.
        if (getCurrentItem() == 0) {
            if (getChildCount() == 0) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            if (getChildCount() == 0) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean dispatchDragEvent(DragEvent event) {
        boolean handled = false;
        // The flag is set before the handler runs, so the handler and the scroller see the current
        // drag state.
        if (DragEvent.ACTION_DRAG_STARTED == event.getAction()) {
            mIsDrag = true;
        } else if (DragEvent.ACTION_DRAG_ENDED == event.getAction()) {
            mIsDrag = false;
        }
        if (mPageDragHandler != null) {
            handled |= mPageDragHandler.handlePageScroll(event);
        }
        // While dragging, an event the handler consumed is not passed on to the pager's children.
        // ACTION_DRAG_ENDED clears the flag first, so super always receives it.
        if (mIsDrag && handled) {
            return handled;
        }
        return super.dispatchDragEvent(event) || handled;
    }

    public void setPageDragHandler(PageDragHandler pageDragHandler) {
        mPageDragHandler = pageDragHandler;
    }

    /**
     * The animator writes each value through this setter via the "scrollOffset" property. The
     * offset is relative to the scroll position saved when pulling was armed. An origin of 1080 with an offset of 40 gives scrollX 1120.
     */
    private void setScrollOffset(int offset) {
        if (mCurrentOffset != offset) {
            setScrollX(mScrollOrigin + offset);
            mCurrentOffset = offset;
        }
    }

    /**
     * Animates the offset from its current value to the target over 200 ms, decelerating.
     */
    private void animateOffset(int offset) {
        Log.d(TAG, "animateOffset mOffsetState=" + mOffsetState + "  offse=" + offset);
        // Cancelling the previous run fires onAnimationCancel, which drops START back to READY
        // until dragPullingPages sets START again.
        if (mPagePullingAnim != null && mPagePullingAnim.isRunning()) {
            mPagePullingAnim.cancel();
        }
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
                }, mCurrentOffset, offset);
        mPagePullingAnim.setDuration(HINT_PAGE_ANIMATION_DURATION);
        mPagePullingAnim.setInterpolator(new DecelerateInterpolator());
        mPagePullingAnim.start();
        mPagePullingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPagePullingAnim = null;
                // Pulling ends only when an animation back to offset 0 finishes.
                if (mOffsetState == SCROLL_PULLING_START && offset == 0) {
                    Log.d(TAG, "onAnimationEnd " );
                    resetState();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mOffsetState == SCROLL_PULLING_START) {
                    Log.d(TAG, "onAnimationCancel " );
                    mOffsetState = SCROLL_PULLING_READY;
                }
            }
        });
    }

    private void resetState() {
        mCurrentOffset = 0;
        mOffsetState = SCROLL_NONE;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A page change during pulling cancels the offset animation and clears the state before
        // the pager scrolls.
        if (mOffsetState != SCROLL_NONE) {
            if (mPagePullingAnim != null && mPagePullingAnim.isRunning()) {
                mPagePullingAnim.cancel();
            }
            resetState();
        }
        super.setCurrentItem(item, smoothScroll);
    }

    public void dragPullingPages(int offset) {
        if (mSettedOffset == offset) {
            return;
        }
        // When idle, the first call only captures the origin and moves nothing. The offset is not
        // stored, so a second call with the same value still animates. Arming waits until the
        // scroller has finished.
        if (mScroller.isFinished() && mOffsetState == SCROLL_NONE) {
            mScrollOrigin = getScrollX();
            mOffsetState = SCROLL_PULLING_READY;
        } else if (mOffsetState == SCROLL_PULLING_READY ||
                mOffsetState == SCROLL_PULLING_START) {
            mSettedOffset = offset;
            animateOffset(offset);
            mOffsetState = SCROLL_PULLING_START;
        }
    }

    /**
     * Under RTL this mirrors an index, and it is its own inverse: with 5 pages, 1 maps to 3 and 3
     * maps back to 1. Negative values pass through unchanged, and under RTL a missing or empty
     * adapter yields 0.
     */
    private int convert(int position) {
        if (position >= 0) {
            if (DeviceProfile.isRTL) {
                return getAdapter() != null && getAdapter().getCount() > 0 ?
                        getAdapter().getCount() - position - 1 : 0;
            }
        }

        return position;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form takes a logical index; the two-argument override passes its index
        // through unconverted.
        super.setCurrentItem(convert(item));
    }

    public void setCurrentItemForRTL(int item) {
        // Updates the indicator first, then jumps without animation.
        mPagerIndicator.pageSelected(item);
        super.setCurrentItem(convert(item), false);
    }

    public int getCurrentItemForRTL() {
        return convert(super.getCurrentItem());
    }

    public void redrawIndicator(int sharePageCount) {
        // Uses the given count rather than the adapter's, and leaves dotsCount and mPagerPosition
        // unchanged.
        mPagerIndicator.initIndicator(sharePageCount, this);
        if (DesktopModeHelper.isDesktopMode()) {
            updateDexIndicator();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility also goes to the indicator and the parent view; the parent is cast to
        // ViewGroup.
        mPagerIndicator.setVisibility(visibility);
        ((ViewGroup) getParent()).setVisibility(visibility);
    }
}
