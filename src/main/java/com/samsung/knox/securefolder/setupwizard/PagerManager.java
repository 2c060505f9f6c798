/*
 * Drives a row of page dots alongside a SetupWizardViewPager and mirrors page positions when the
 * layout is right-to-left. The constructor stores the RTL flag and page count. setViewPager then
 * registers the page-change listener, builds one dot per page, and attaches an adapter. On each
 * selection the listener maps the pager position to a page number, highlights a dot, stores the
 * number in mCurrentPageNumber and notifies the OnPageSelectedListener. goToNextPage and
 * goToLastPage move the pager, and release detaches the listener and empties the pager and dot
 * layout.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.ArrayList;

public class PagerManager {

    private static final String TAG = "PagerManager";
    private Context mContext = null;
    private SetupWizardViewPager mViewPager = null;
    private CustomPagerAdapter mPagerAdapter = null;
    private ViewPager.OnPageChangeListener mPageChangeListener = null;
    private OnPageSelectedListener mOnPageSelectedListener;
    private int mTotalPageNumber = 0;
    /**
     * Page number in left-to-right order, as returned by getCurrentPageNumber; starts at 0, so the
     * first page is the initial target in both directions.
     */
    private int mCurrentPageNumber = 0;
    private ArrayList<ImageView> mPageDots;
    private LinearLayout mPageDotNavigatorLayout;

    private boolean mRtlMode;

    /**
     * Page numbers in the same left-to-right order that getCurrentPageNumber reports, independent
     * of RTL.
     */
    public static class PageNumber {
        public static final int First = 0, Second = 1;
    }

    public PagerManager(Context context, int totalPageNumber, @NonNull SetupWizardViewPager viewPager) {
        // On a null pager every field stays at its default, and methods that check mViewPager do
        // nothing.
        if (viewPager == null) {
            Log.e(TAG, "viewPager is null");
            return;
        }

        mContext = context;
        // The RTL flag and the page count must be set before setViewPager, because the dot count
        // and every position mapping read them.
        mRtlMode = CommonUtils.isLayoutRtl(mContext);
        setTotalPageNumber(totalPageNumber);
        setViewPager(viewPager);
    }

    public void release() {
        Log.i(TAG, "release");
        setOnPageSelectedListener(null);
        if (mViewPager != null) {
            // The listener is removed before the views are cleared and the pager reference
            // dropped, so no page selection reaches the stale dots afterwards.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mPageChangeListener = null;
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }

        if (mPageDotNavigatorLayout != null) {
            mPageDotNavigatorLayout.removeAllViewsInLayout();
            mPageDotNavigatorLayout = null;
        }
        mPageDots.clear();
    }

    public void goToNextPage() {
        if (mViewPager != null) {
            Log.i(TAG,"goToNextPage() : mRtlMode : "+mRtlMode + " mViewPager.getCurrentItem() : " + mViewPager.getCurrentItem());
            int nextItem;
            // Pager items run in reverse order under RTL, so the next page is one item lower; with
            // 3 pages in RTL, going from item 2 reaches item 1.
            if (mRtlMode){
                nextItem = mViewPager.getCurrentItem() - 1;
            }else {
                nextItem = mViewPager.getCurrentItem() + 1;
            }
            mViewPager.setCurrentItem(nextItem);
            Log.i(TAG, "goToNextPage() : setCurrentItem : "+nextItem);
        }
    }

    public void goToLastPage() {
        if (mViewPager != null) {
            // The pager's child-view count is passed through getPagePosition: with N children this
            // targets item N in LTR and item total - 1 - N in RTL.
            int lastPage = getPagePosition(mViewPager.getChildCount());
            mViewPager.setCurrentItem(lastPage);
            Log.i(TAG, "goToLastPage() : setCurrentItem : "+lastPage);
        }
    }

    private void setViewPager(SetupWizardViewPager viewPager) {
        mViewPager = viewPager;
        // The listener and dots are built before the adapter is attached and the first item set,
        // so the initial selection already has dots to highlight.
        setOnPageChangeListener();
        setPageDotNavigator();

        mPagerAdapter = new CustomPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        int currentPage = getPagePosition(mCurrentPageNumber);
        mViewPager.setCurrentItem(currentPage);
        Log.i(TAG, "setViewPager() : setCurrentItem : "+currentPage);
    }

    private void setTotalPageNumber(int pageNumber) {
        mTotalPageNumber = pageNumber;
    }

    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    /**
     * Supplies only the page count to the pager; instantiateItem and destroyItem add or remove no
     * views.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTotalPageNumber;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }
    }

    private void setOnPageChangeListener() {
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                // Converts the pager item to a page number, but setPageDotColor maps it back: with
                // 3 pages in RTL, item 2 becomes page 0 and lights dot index 2.
                position = getPagePosition(position);
                setPageDotColor(position);
                mCurrentPageNumber = position;
                Log.i(TAG, "onPageSelected() : setPageDotColor and mCurrentPageNumber : " + mCurrentPageNumber);
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {
            }
        };

        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    private void setPageDotNavigator() {
        mPageDots = new ArrayList<>(mTotalPageNumber);
        // The dot container is looked up from the pager's root view, so the same view hierarchy
        // must contain a LinearLayout with id page_dot_navigator.
        mPageDotNavigatorLayout = (LinearLayout) mViewPager.getRootView().findViewById(R.id.page_dot_navigator);

        // All dots share this one Drawable and differ only in their alpha.
        Drawable pageDotDrawable = mContext.getResources().getDrawable(R.drawable.guide_help_dot_on, null);
        int pageDotSize = mContext.getResources().getDimensionPixelSize(R.dimen.page_dot_size);
        int pageDotMargin = mContext.getResources().getDimensionPixelSize(R.dimen.page_dot_margin_end);
        for (int i = 0; i < mTotalPageNumber; ++i) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(pageDotDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pageDotSize, pageDotSize);
            // Only dots after the first get a start margin, so the spacing falls between dots and
            // not before the row.
            if(i != 0){
                params.setMarginStart(pageDotMargin);
            }
            mPageDotNavigatorLayout.addView(imageView, params);
            mPageDots.add(imageView);
        }
        int currentPage = getPagePosition(mCurrentPageNumber);
        setPageDotColor(currentPage);
        Log.i(TAG, "setPageDotNavigator() : setPageDotColor : " + currentPage);
    }

    /**
     * Maps between page numbers and pager items in both directions, since applying it twice
     * returns the input; with 4 pages in RTL, 1 maps to 2 and 2 maps back to 1.
     */
    private int getPagePosition(int position) {
        int returnPosition;
        if (mRtlMode) {
            returnPosition = mTotalPageNumber - 1 - position;
        } else {
            returnPosition = position;
        }
        Log.i(TAG,"getPagePosition() : mRtlMode : "+mRtlMode+ " returnPosition : " + returnPosition);
        return returnPosition;
    }

    private void setPageDotColor(int position) {
        int pos;
        if (mRtlMode) {
            pos = mTotalPageNumber - 1 - position;
        } else {
            pos = position;
        }
        // The dot whose list index equals pos gets full opacity and every other dot gets 0.25; a
        // pos outside 0 to total - 1 dims them all.
        for (ImageView imageView : mPageDots) {
            if (pos == mPageDots.indexOf(imageView)) {
                imageView.setAlpha(1.0f);
            } else {
                imageView.setAlpha(0.25f);
            }
        }
    }

    /**
     * Forwards the touch to the pager only while one is attached.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if(mViewPager != null) {
            mViewPager.dispatchTouchEvent(ev);
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected();
    }
}
