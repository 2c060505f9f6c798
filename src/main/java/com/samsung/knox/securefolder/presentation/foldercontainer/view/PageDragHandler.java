/*
 * Turns pages of a custom view pager while an item is dragged near its left or right edge.
 * handlePageScroll reads each drag event, pulls the pages toward that edge and queues a delayed
 * page-turn message on a Handler. The Handler callback turns one page and queues the same message
 * again, so pages keep turning until a later event cancels the messages.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DragEvent;

import com.samsung.knox.securefolder.R;

public interface PageDragHandler {
    boolean handlePageScroll(DragEvent event);

    class PageDragHandlerImpl implements PageDragHandler {
        private final static String TAG = "[Folder]." + PageDragHandler.class.getSimpleName();
        private static final int DELAY = 600;
        private static final int CONTINOUS_DELAY = 1000;
        private static final int MOVE_LEFT = 1;
        private static final int MOVE_RIGHT = 2;

        private CustomViewPager mPager;
        private int mDragMargin;
        private int mPageMargin;
        private Handler mHandler;
        /**
         * Moves one page in the message's direction and queues the same message again after
         * CONTINOUS_DELAY. Example: held at the left edge, pages turn at 0.6 s, 1.6 s and 2.6 s.
         * Other message codes are left unhandled.
         */
        private Handler.Callback mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int current = mPager.getCurrentItem();
                switch (msg.what) {
                    case MOVE_LEFT:
                        current--;
                        break;
                    case MOVE_RIGHT:
                        current++;
                        break;
                    default:
                        return false;
                }
                mPager.setCurrentItem(current, true);
                mHandler.sendEmptyMessageDelayed(msg.what, CONTINOUS_DELAY);
                return true;
            }
        };

        public PageDragHandlerImpl(Activity activity, CustomViewPager pager, int pageScrollDistance){
            mHandler = new Handler(mCallback);
            mPager = pager;
            // The pull offset is twice the given distance; for example, 12 px gives a pull of 24
            // px.
            mPageMargin = 2*pageScrollDistance;
            mDragMargin = activity.getResources().getDimensionPixelSize(R.dimen.drag_margin);
        }

        @Override
        public boolean handlePageScroll(DragEvent event) {
            // Drags with no local state are ignored; getLocalState is null when the drag carried
            // none, which includes drags from another activity.
            if (event.getLocalState() == null) {
                return false;
            }
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION:
                    float location = event.getX();
                    int current = mPager.getCurrentItem();
                    // Inside the left margin with a page before the current one: pull the pages
                    // left and schedule a left turn, cancelling any pending right turn.
                    if (location < mDragMargin  && current>0) {
                        mPager.dragPullingPages(-mPageMargin);
                        if (location < 2*mDragMargin){
                            cancelRight();
                            moveLeft();
                        }
                        return true;
                    }
                    // Mirror of the left case, limited by the adapter's last page.
                    if (location > mPager.getWidth() - mDragMargin && current < mPager.getAdapter().getCount() - 1) {
                        mPager.dragPullingPages(mPageMargin);
                        if (location > mPager.getWidth() - 2*mDragMargin){
                            cancelLeft();
                            moveRight();
                        }
                        return true;
                    }
                    // not near an edge: fall through and stop scrolling
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                    cancelLeft();
                    cancelRight();
                    mPager.dragPullingPages(0);
                    return false;
                default:
                    return false;
            }
        }

        /**
         * Posts only when none is queued, so a stream of location events cannot keep pushing the
         * first turn back.
         */
        private void moveRight() {
            if (!mHandler.hasMessages(MOVE_RIGHT)) {
                Log.d(TAG, "send message. " + "move right.");
                mHandler.sendEmptyMessageDelayed(MOVE_RIGHT, DELAY);
            }
        }

        private void moveLeft() {
            if (!mHandler.hasMessages(MOVE_LEFT)) {
                Log.d(TAG, "send message. " + "move left.");
                mHandler.sendEmptyMessageDelayed(MOVE_LEFT, DELAY);
            }
        }

        /**
         * removeMessages also drops a repeat the callback queued itself, which stops continuous
         * turning.
         */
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
