/*
 * Scrolls a paged view while an item is dragged near its left or right edge. handlePageScroll
 * pulls pages aside inside an edge band and, closer to the edge, posts a delayed move message; the
 * Handler callback changes the page and re-posts the same message, so paging repeats until a
 * cancel removes it. Leaving the band, ending the drag or exiting the view cancels both directions
 * and resets the pull to zero.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DragEvent;

import com.samsung.knox.securefolder.R;

public interface PageDragHandler {

    public boolean handlePageScroll(DragEvent e);

    class PageDragHandlerImpl implements PageDragHandler {
        private static final String TAG = PageDragHandler.class.getSimpleName();

        /**
         * Milliseconds between first entering the move zone and the first page change.
         */
        private static final int DELAY = 600;

        /**
         * Milliseconds between later page changes while the drag stays in the move zone.
         */
        private static final int CONTINOUS_DELAY = 1000;

        private static final int MOVE_LEFT = 1;

        private static final int MOVE_RIGHT = 2;

        private int mDragMargin;
        private int mPageMargin;

        /**
         * Moves one page in the message's direction and schedules the next step, so one posted
         * message keeps paging until cancelLeft or cancelRight removes it.
         */
        private Handler.Callback mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int nextPage = mPager.getCurrentItem();
                switch (msg.what) {
                    case MOVE_LEFT:
                        nextPage--;
                        break;
                    case MOVE_RIGHT:
                        nextPage++;
                        break;
                    default:
                        return false;
                }
                mPager.setCurrentItem(nextPage, true /* do scroll */);
                mHandler.sendEmptyMessageDelayed(msg.what, CONTINOUS_DELAY);
                return true;
            }
        };

        private Handler mHandler = new Handler(mCallback);

        private CustomViewPager mPager;

        public PageDragHandlerImpl(FolderContainer folderContainer, CustomViewPager pager,
                int pageMargin) {
            mPager = pager;
            // The stored margin is twice the given one, and the move zone is twice that again: a
            // pageMargin of 10 gives a pull of 20 and a move zone of x < 40 from an edge.
            mPageMargin = pageMargin * 2;
            mDragMargin = folderContainer.getResources()
                    .getDimensionPixelSize(R.dimen.drag_margin);
        }

        @Override
        public boolean handlePageScroll(DragEvent e) {
            // Drags with no local state are not handled here and return false without canceling
            // pending moves.
            if (e.getLocalState() == null) return false;
            switch (e.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION:
                    float x = e.getX();
                    int currentPage = mPager.getCurrentItem();
                    // This is the last page index, not the count: three pages give 2, so
                    // right-edge paging stops on the last page.
                    int pageTotalCount = mPager.getAdapter().getCount() - 1;
                    if (x < mDragMargin && currentPage > 0) {
                        mPager.dragPullingPages(-mPageMargin);
                        if (x < mPageMargin * 2) {
                            // The opposite direction is canceled first so only one direction is
                            // ever pending.
                            cancelRight();
                            moveLeft();
                        }
                        return true;
                    } else if (x > mPager.getWidth() - mDragMargin && currentPage < pageTotalCount) {
                        mPager.dragPullingPages(mPageMargin);
                        if (x > mPager.getWidth() - mPageMargin * 2) {
                            cancelLeft();
                            moveRight();
                        }
                        return true;
                    }
                    // Falling out of both edge bands, or at the first or last page, leads to the
                    // cancel and reset below.
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                default:
                    return false;
            }
            cancelLeft();
            cancelRight();
            mPager.dragPullingPages(0);
            return false;
        }

        private void moveRight() {
            // Posting only when no message is pending keeps repeated location events from
            // restarting the delay.
            if (!mHandler.hasMessages(MOVE_RIGHT)) {
                Log.d(TAG, "send message. move right.");
                mHandler.sendEmptyMessageDelayed(MOVE_RIGHT, DELAY);
            }
        }

        private void moveLeft() {
            if (!mHandler.hasMessages(MOVE_LEFT)) {
                Log.d(TAG, "send message. move left.");
                mHandler.sendEmptyMessageDelayed(MOVE_LEFT, DELAY);
            }
        }

        private void cancelRight() {
            if (mHandler.hasMessages(MOVE_RIGHT)) {
                Log.d(TAG, "cancel right message.");
                mHandler.removeMessages(MOVE_RIGHT);
            }
        }

        private void cancelLeft() {
            if (mHandler.hasMessages(MOVE_LEFT)) {
                Log.d(TAG, "cancel left message.");
                mHandler.removeMessages(MOVE_LEFT);
            }
        }

    }
}
