/*
 * Passes ad events on to one VideoAdEventListener and adds events 7, 8 and 9 of its own when
 * playback passes 25, 50 and 75 percent. handleEvent forwards every event and also starts or stops
 * a polling loop on a private HandlerThread. While the IPlayer reports playing, that loop runs
 * checkPlayProgress every 500 ms. mProgressMap is used by both handleEvent and the polling thread
 * and records which thresholds have already fired, so each fires once until event 6 or 20 clears
 * it. release quits the thread's looper.
 */
package com.samsung.android.mas.internal.videoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.mas.internal.videoplayer.core.IPlayer;

public class VideoAdEventHandler {
    private static final String TAG = "VideoAdEventHandler";
    private Handler mProgressHandler;
    /**
     * Keys are the three PROGRESS_ constants, and a true entry means that threshold's event was
     * already sent; a missing key reads as false.
     */
    private SparseArray<Boolean> mProgressMap;
    private IPlayer mPlayer;
    private VideoAdEventListener mVideoAdEventListener;

    /**
     * These values serve only as distinct keys in mProgressMap.
     */
    private static final int PROGRESS_FIRST_QUARTILE = 16;
    private static final int PROGRESS_MIDPOINT = 32;
    private static final int PROGRESS_THIRD_QUARTILE = 64;
    private static final int MSG_CHECK_PROGRESS = 1001;

    VideoAdEventHandler(IPlayer player) {
        mPlayer = player;
        mProgressMap = new SparseArray<>();
        // checkPlayProgress runs on this thread's looper, so the listener gets events 7 to 9 on
        // this thread, not on the caller's.
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        mProgressHandler = new ProgressHandler(handlerThread.getLooper());
    }

    /**
     * Ends the progress thread; called once the player is released for good.
     */
    void release() {
        mProgressHandler.getLooper().quit();
    }

    void setVideoAdEventListener(VideoAdEventListener videoAdEventListener) {
        mVideoAdEventListener = videoAdEventListener;
    }

    /**
     * After any change to polling, every event is passed to the listener, including events with no
     * case here.
     */
    void handleEvent(int event) {
        // Events 6 and 20 reset the quartile flags, then fall through
        switch (event) {
            case 6:
                mProgressMap.clear();
            case 14:
                mProgressHandler.sendEmptyMessage(MSG_CHECK_PROGRESS);
                break;
            case 20:
                mProgressMap.clear();
            case 12:
                mProgressHandler.removeMessages(MSG_CHECK_PROGRESS);
                break;
        }
        sendAdEvent(event);
    }

    private void firstQuartileAction() {
        if (mVideoAdEventListener != null) {
            mVideoAdEventListener.onAdEvent(7);
        }
    }

    private void midPointAction() {
        if (mVideoAdEventListener != null) {
            mVideoAdEventListener.onAdEvent(8);
        }
    }

    private void thirdQuartileAction() {
        if (mVideoAdEventListener != null) {
            mVideoAdEventListener.onAdEvent(9);
        }
    }

    /**
     * It reschedules itself before measuring, so polling continues only while isPlaying is true,
     * and the pass that sees playback stopped still checks the thresholds once. Example: position
     * 30000 of duration 60000 gives 50 percent, so with no flags set, events 7 and then 8 fire in
     * this one pass.
     */
    private void checkPlayProgress() {
        if (mPlayer == null) {
            Log.d(TAG, "checkPlayProgress: mPlayer is null. return!");
        } else {
            if (mPlayer.isPlaying()) {
                mProgressHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 500);
            }
            float percentage =
                    ((float) mPlayer.getCurrentPosition() / (float) mPlayer.getDuration()) * 100f;
            if (percentage >= 25 && !mProgressMap.get(PROGRESS_FIRST_QUARTILE, false)) {
                mProgressMap.put(PROGRESS_FIRST_QUARTILE, true);
                firstQuartileAction();
            }
            if (percentage >= 50 && !mProgressMap.get(PROGRESS_MIDPOINT, false)) {
                mProgressMap.put(PROGRESS_MIDPOINT, true);
                midPointAction();
            }
            if (percentage >= 75 && !mProgressMap.get(PROGRESS_THIRD_QUARTILE, false)) {
                mProgressMap.put(PROGRESS_THIRD_QUARTILE, true);
                thirdQuartileAction();
            }
        }
    }

    private void sendAdEvent(int event) {
        if (mVideoAdEventListener == null) {
            Log.e(TAG, "Listener Null,Can not send Ad Event Callback");
        } else {
            mVideoAdEventListener.onAdEvent(event);
        }
    }

    private class ProgressHandler extends Handler {
        ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_PROGRESS) {
                checkPlayProgress();
            }
        }
    }
}
