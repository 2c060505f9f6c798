/*
 * A click listener that posts its callback to the clicked view's message queue and ignores any
 * click within 1200 ms of the last accepted one.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.os.SystemClock;
import android.view.View;

public class DoubleTapReject implements View.OnClickListener {
    private static final long CLICK_DELAY_MS = 1200;

    private Runnable mRunnable;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Example: if a click was accepted at 5000 ms, a click at 5800 is dropped (800 < 1200),
        // and one at 6300 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_DELAY_MS) { // do nothing if double tap occurs
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        v.post(mRunnable);
    }

    public DoubleTapReject setCallback(Runnable r) {
        mRunnable = r;
        return this;
    }
}
