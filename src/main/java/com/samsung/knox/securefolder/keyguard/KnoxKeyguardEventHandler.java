/*
 * A layout placed around the keyguard view that sees input before its children do. A back key
 * press leaves the container through the view host, and in desktop plus dual mode it also reports
 * the press to KnoxDesktopManager. Touches report user activity to the power manager at most once
 * per block window, using a flag that a delayed handler message clears. Every event is still
 * passed on to the normal dispatch.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.reflection.PowerManagerReflection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;

public class KnoxKeyguardEventHandler extends RelativeLayout {
    private static final String TAG = "KeyguardEventHandler";
    private final KnoxKeyguardViewHost mViewHost;
    private PowerManager mPowerManager = null;
    private boolean mIsWakeupBlocked = false;
    /**
     * Milliseconds after a reported touch during which further touches report nothing.
     */
    private final int WAKEUP_BLOCK_DURATION = 1000;
    private Context mContext;

    public KnoxKeyguardEventHandler(Context context, KnoxKeyguardViewHost viewHost) {
        super(context);
        mViewHost = viewHost;
        mContext = context;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back acts, so one press triggers once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, " dispatch " + event);

            // In desktop plus dual mode, the desktop service is told as well; if the view host or
            // its key handler is null, nothing happens and nothing is logged.
            if (Utils.isDesktopMode(mContext) && Utils.isDualMode(mContext)){
                if (mViewHost != null && mViewHost.mKeyEventHandler != null) {
                    mViewHost.outOfContainer(false);
                    KnoxDesktopManager.getInstance(mContext).notifyBackKeyEvent();
                }
            } else if (mViewHost == null || mViewHost.mKeyEventHandler == null) {
                Log.d(TAG, "backKey pressed but mViewHost or mViewHost.mKeyEventHandler is null");
            } else {
                mViewHost.outOfContainer(false);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIsWakeupBlocked) {
            // The PowerManager is looked up on the first touch and reused after that.
            if (null == mPowerManager) {
                mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            }
            // Set before the call, so the block still applies when the call fails.
            mIsWakeupBlocked = true;

            try {
                // Reports user activity of the other kind without changing the lights, which
                // resets the screen-off timeout.
                PowerManagerReflection.userActivity(
                    mPowerManager,
                    SystemClock.uptimeMillis(),
                    PowerManagerReflection.getIntegerFieldValue("USER_ACTIVITY_EVENT_OTHER"),
                    PowerManagerReflection.getIntegerFieldValue("USER_ACTIVITY_FLAG_NO_CHANGE_LIGHTS")
                );
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                     IllegalArgumentException | InvocationTargetException | ClassNotFoundException |
                     NoSuchFieldException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }

            // Example: touches at 0, 400 and 1100 ms report activity only at 0 and 1100, because
            // the flag set at 0 is cleared by this message at about 1000.
            mUnblockWakeupHandler.sendEmptyMessageDelayed(0, WAKEUP_BLOCK_DURATION);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Built with the looper of the thread that creates the view, so the flag is cleared on that
     * thread.
     */
    private Handler mUnblockWakeupHandler = new Handler() {
        public void handleMessage(Message msg) {
            mIsWakeupBlocked = false;
        }
    };
}
