/*
 * Runs the pattern-unlock screen: it finds a reflected lock pattern widget, listens to it, checks
 * each finished pattern on a background handler thread and applies the result on the UI side
 * through mHandler. The listener disables input, the worker thread calls checkPattern and posts
 * CONFIRM_SUCCESS, CONFIRM_FAIL or CONFIRM_RESET, and the handler dismisses, reports a failed
 * attempt, or shows the wrong state and schedules a clear. onFinishInflate must run before any
 * pattern is drawn, because it creates the worker thread, finds the views and registers the
 * listener; notifyFinish stops that thread. Touches on this layout are shifted into the widget's
 * coordinates and forwarded to it. Heading and status texts follow remaining attempts, biometric
 * reason codes and iris or fingerprint results.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.reflection.ViewReflection;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.android.internal.widget.reflection.LockPatternViewOnPatternListenerProxy;
import com.android.internal.widget.reflection.LockPatternViewReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * mCallback, mHeading1, mLockPatternUtils, mUseIrisBtnDeX and mShowPrimaryReason are not declared
 * here, so they come from KnoxKeyguardSecurityView.
 */
public class KnoxKeyguardPatternViewForDex extends KnoxKeyguardSecurityView {

    private final static String TAG = "KeyguardPatternViewDex";
    /**
     * Passed to mCallback.userActivity once the pattern has more than two cells; onTouchEvent also
     * uses it as its throttle window.
     */
    private final static int UNLOCK_PATTERN_WAKE_INTERVAL_MS = 7000;
    /**
     * Shorter userActivity value sent while the pattern still has only one or two cells.
     */
    private final static int UNLOCK_PATTERN_WAKE_INTERVAL_FIRST_DOTS_MS = 2000;
    private final static int MIN_PATTERN_BEFORE_POKE_WAKELOCK = 2;
    /**
     * Delay after a wrong or rejected pattern before mCancelPatternRunnable clears it.
     */
    private final static int PATTERN_CLEAR_TIMEOUT_MS = 2000;
    /**
     * Message codes for mHandler; CONFIRM_FAIL carries the pattern size in arg1 and a throttle
     * timeout in ms in arg2.
     */
    private final static int CONFIRM_SUCCESS = 1;
    private final static int CONFIRM_FAIL = 2;
    private final static int CONFIRM_RESET = 3;
    /**
     * A failed check is reported to mCallback only when the pattern has more cells than this, that
     * is four or more.
     */
    private final static int MIN_PATTERN_FOR_ATTEMPT = 3;
    /**
     * Second argument of every mCallback.dismiss call in this class.
     */
    private final static int LOCK_PATTERN = 4;

    private Context mContext;
    /**
     * Held as Object because it is driven through LockPatternViewReflection; it is cast to View
     * only for plain View calls.
     */
    private Object mLockPatternView;

    /**
     * Starting at minus the interval makes the first elapsed check in onTouchEvent exceed 6900, so
     * the first handled touch records its time.
     */
    private long mLastPokeTime = -UNLOCK_PATTERN_WAKE_INTERVAL_MS;
    /**
     * Posted after a failure and removed in onPatternStart, so a wrong pattern is wiped after two
     * seconds unless the user has already begun a new one.
     */
    private Runnable mCancelPatternRunnable = new Runnable() {
        public void run() {
            try {
                LockPatternViewReflection.clearPattern(mLockPatternView);
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    };

    /**
     * Reused by every onTouchEvent call to hold the offset into the pattern widget.
     */
    private Rect mTempRect = new Rect();
    /**
     * Runs pattern checks off the thread that handles touches; it is bound to
     * handlerDialogThread's looper.
     */
    private Handler mDialogHandler;
    HandlerThread handlerDialogThread = null;
    private TextView mStatusText = null;
    /**
     * Written on the worker thread when a check is throttled and sent to mHandler as arg2.
     */
    private int timeoutMs = 0;

    private RelativeLayout mIrisStatusView = null;

    private LinearLayout mIrisStatusLayout = null;

    /**
     * True while an iris attempt started from the button is running; setIrisBtn sets it and the
     * button's click handler reads it to choose start or stop.
     */
    private boolean mIsIrisOperating;

    /**
     * Receives the widget's pattern callbacks and starts the check when a pattern is complete.
     */
    private class UnlockPatternListener extends
            LockPatternViewOnPatternListenerProxy {
        @Override
        public void onPatternStart() {
            try {
                // Removing the pending clear keeps the pattern being drawn from being erased
                // partway through; both texts are emptied so old errors vanish.
                ViewReflection.removeCallbacks((View) mLockPatternView,
                        mCancelPatternRunnable);
                mStatusText.setText("");
                mHeading1.setText("");
            } catch (NoSuchMethodException e1) {
                Log.e("AbstractProxyReflection", "Exception : "
                        + e1.getMessage());
            } catch (SecurityException e1) {
                Log.e("AbstractProxyReflection", "Exception : "
                        + e1.getMessage());
            } catch (IllegalAccessException e1) {
                Log.e("AbstractProxyReflection", "Exception : "
                        + e1.getMessage());
            } catch (IllegalArgumentException e1) {
                Log.e("AbstractProxyReflection", "Exception : "
                        + e1.getMessage());
            } catch (InvocationTargetException e1) {
                Log.e("AbstractProxyReflection", "Exception : "
                        + e1.getMessage());
            }
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<?> pattern) {
            // Example: adding the third cell gives size 3, which is above 2, so the 7000 ms value
            // is sent; the first and second cells send 2000.
            if (pattern.size() > MIN_PATTERN_BEFORE_POKE_WAKELOCK) {
                mCallback.userActivity(UNLOCK_PATTERN_WAKE_INTERVAL_MS);
            } else {
                // Give just a little extra time if they hit one of the first
                // few dots
                mCallback.userActivity(UNLOCK_PATTERN_WAKE_INTERVAL_FIRST_DOTS_MS);
            }
        }

        @Override
        public void onPatternDetected(final List<?> pattern) {
            try {
                // Input is turned off only when touch exploration is off, so with it on the widget
                // stays enabled during the check.
                if (!isTalkBackEnabled()) {
                    LockPatternViewReflection.disableInput(mLockPatternView);
                    ((View) mLockPatternView).setEnabled(false);
                }
                // The check itself runs on the worker thread; only messages to mHandler come back,
                // and those messages re-enable input or dismiss the view.
                mDialogHandler.post(new Runnable() {
                    public void run() {
                        boolean result = false;
                        // Patterns of fewer than four cells are never checked; they go straight to
                        // CONFIRM_RESET, so no failed attempt is counted.
                        if (pattern != null && pattern.size() >= 4) {
                            try {
                                try {
                                    result = LockPatternUtilsReflection
                                            .checkPattern(mLockPatternUtils,
                                                    pattern,
                                                    KnoxKeyguardViewHost
                                                            .getCurrentUser());

                                    if (result) {
                                        mHandler.sendEmptyMessage(CONFIRM_SUCCESS);
                                    } else {
                                        // The pattern size rides in arg1 so the handler can decide
                                        // whether this failure counts as an attempt.
                                        mHandler.sendMessage(mHandler
                                                .obtainMessage(CONFIRM_FAIL,
                                                        pattern.size(), 0));
                                    }

                                } catch (InvocationTargetException e) {
                                    // A reflected call wraps the real exception, so the target is
                                    // read as a throttle exception. Example: a timeout of 30000
                                    // sends CONFIRM_FAIL with arg2 30000, and the handler returns
                                    // after reporting it.
                                    timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection
                                            .getTimeoutMs(e.getTargetException());
                                    Log.e("AbstractProxyReflection", "timeoutMs = "
                                            + timeoutMs);
                                    mHandler.sendMessage(mHandler.obtainMessage(
                                            CONFIRM_FAIL, pattern.size(),
                                            timeoutMs));
                                } catch (Exception e) {
                                    Log.e("AbstractProxyReflection", "Exception : "
                                            + e.getMessage());
                                    // Any other failure of the check resets the widget without
                                    // counting an attempt.
                                    mHandler.sendEmptyMessage(CONFIRM_RESET);
                                }
                            } catch (Exception e) {
                                Log.e("AbstractProxyReflection", "Exception : e "
                                        + e.getMessage());
                                mHandler.sendEmptyMessage(CONFIRM_RESET);
                            }
                        } else {
                            Log.e("KnoxKeyguardPatternView",
                                    "pattern size is too short");
                            mHandler.sendEmptyMessage(CONFIRM_RESET);
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while disabling input or posting the check are only logged, so the
                // widget can stay disabled with no check queued.
                Log.e("AbstractProxyReflection", "Exception : " + e.getMessage());
            }
        }
    }

    public KnoxKeyguardPatternViewForDex(Context context) {
        this(context, null);
    }

    public KnoxKeyguardPatternViewForDex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            mContext = getContext();
            Log.d(TAG, "pattern inflated");
            mStatusText = (TextView) findViewById(R.id.statusText);
            // The thread is started before the listener is registered below, so mDialogHandler
            // exists when the first pattern arrives.
            handlerDialogThread = new HandlerThread("KnoxKeyguardPatternDetection");
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);
            // Keeps any instance the superclass already holds; checkPattern and
            // isTactileFeedbackEnabled use this field.
            if (mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection
                        .getInstance(mContext);
            }
            mLockPatternView = findViewById(R.id.lockPatternView);
            // Saving is turned off so no drawn pattern is kept in the widget's saved instance
            // state.
            LockPatternViewReflection.setSaveEnabled(mLockPatternView, false);
            ((View) mLockPatternView).setFocusable(false);
            // A separate instance supplies the tactile and visible-pattern settings read during
            // setup.
            Object lockPatternUtils = LockPatternUtilsReflection
                    .getInstance(mContext);
            LockPatternViewReflection.setTactileFeedbackEnabled(
                    mLockPatternView,
                    LockPatternUtilsReflection
                            .isTactileFeedbackEnabled(lockPatternUtils));
            LockPatternViewReflection
                    .setOnPatternListener(mLockPatternView,
                            new UnlockPatternListener());

            mHeading1 = (TextView)findViewById(R.id.pattern_heading1);
            setDefaultHeading();

            // Example: 15 allowed and 6 used leaves 9, so the heading gets " (" plus attempts_left
            // formatted with 9 plus ")"; exactly 1 uses the single attempt_left string, and more
            // than 10 adds nothing.
            int remainingAttempts = KnoxKeyguardViewHost.mMaxAttempts
                    - KnoxKeyguardViewHost.mTotalAttempts;
            if (remainingAttempts <= 10 && mHeading1 != null) {
                String attemptsLeft;
                if (remainingAttempts == 1) {
                    attemptsLeft = mContext.getResources().getString(
                            R.string.attempt_left);
                } else {
                    attemptsLeft = String.format(mContext.getResources()
                            .getString(R.string.attempts_left), remainingAttempts);
                }
                mHeading1.append(" (");
                mHeading1.append(attemptsLeft);
                mHeading1.append(")");
            }

            // Iris setup happens only when iris lock is set and active for this lock screen.
            if (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()) {
                mUseIrisBtnDeX = (TextView) findViewById(R.id.btn_use_iris);
                // Without the button or outside dual mode, iris starts at once; otherwise the
                // button is shown in its start state and toggles iris on each click.
                if (mUseIrisBtnDeX == null || !Utils.isDualMode(mContext)) {
                    onIrisStartClicked();
                } else {
                    mUseIrisBtnDeX.setVisibility(View.VISIBLE);
                    setIrisBtn(true);
                    mUseIrisBtnDeX.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {
                            // A running attempt is stopped and the button returns to start;
                            // otherwise a toast is shown, the button switches to cancel and iris
                            // starts.
                            if (mIsIrisOperating) {
                                mStatusText.setText("");
                                setIrisBtn(true);
                                onIrisStopClicked();
                            } else {
                                Toast.makeText(
                                        mContext,
                                        CommonUtils.isTablet()
                                                ? R.string.sf_iris_toast_preview_for_dex_tablet
                                                : R.string.sf_iris_toast_preview_for_dex,
                                        Toast.LENGTH_SHORT).show();
                                mStatusText.setText("");
                                setIrisBtn(false);
                                onIrisStartClicked();
                            }
                        }
                    });
                }
            }
            // The visible-pattern setting for the current user is inverted: when it is off,
            // stealth mode hides the drawn path.
            boolean isPwEnabled = LockPatternUtilsReflection.isVisiblePatternEnabled(lockPatternUtils , UserHandleWrapper.semGetMyUserId());
            LockPatternViewReflection.setInStealthMode(mLockPatternView, !isPwEnabled);
            setFocusableInTouchMode(true);

            // Enables input and clears any pattern before the heading is overridden below.
            reset();


            // A reason code picks a heading that replaces the default one; -1 is only logged, and
            // codes not listed keep the heading set above.
            if (isFromMultiBiometricQuality()) {
                switch(mShowPrimaryReason){
                    case 3:
                        mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pattern));
                        break;
                    case 15:
                        mHeading1.setText(mContext.getString(R.string.multi_first_access_after_boot_pattern));
                        break;
                    case 10:
                        mHeading1.setText(mContext.getString(R.string.multi_changed_iris_pattern));
                        break;
                    case 17:
                        mHeading1.setText(mContext.getString(R.string.multi_changed_both_finger_and_iris_pattern));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;
                }
            } else if (isFromIrisQuality()) {
                switch(mShowPrimaryReason){
                    case 8:
                        mHeading1.setText(mContext.getString(R.string.text_guide_iris_first_access_after_boot_pattern));
                        break;
                    case 10:
                        mHeading1.setText(mContext.getString(R.string.text_guide_iris_changed_pattern));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;
                }
            } else if (isFromFingerQuality()) {
                switch(mShowPrimaryReason){
                    case 1:
                        mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pattern));
                        break;
                    case 3:
                        mHeading1.setText(mContext.getString(R.string.finger_changed_finger_pattern));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure here is logged and the rest of setup is skipped, so later steps such as
            // listener registration or reset may not have run.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * view; results from the worker thread are applied there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CONFIRM_SUCCESS:
                        Log.d(TAG, "Correct Pattern , Dismissing View");
                        // A match shows the correct state, then dismisses with true.
                        LockPatternViewReflection.setDisplayMode(
                                mLockPatternView, LockPatternViewReflection
                                        .getDisplayEnum("Correct"));// DisplayMode.Correct
                        mCallback.dismiss(true, LOCK_PATTERN);
                        break;
                    case CONFIRM_FAIL:
                        int pattenSize = msg.arg1;
                        int ETA = msg.arg2;
                        // Example: a wrong five-cell pattern with arg2 0 is reported and falls
                        // into the reset steps; with arg2 30000 it is reported and the method
                        // returns, so input is not re-enabled and no clear is posted.
                        if (pattenSize > MIN_PATTERN_FOR_ATTEMPT) {
                            mCallback.reportFailedUnlockAttempt(ETA);
                            if (ETA > 0)
                                return;
                        }
                    // Also reached from CONFIRM_FAIL when the pattern is too short to count or no
                    // throttle timeout is set.
                    case CONFIRM_RESET: // intentional fall through
                        mCallback.dismiss(false, LOCK_PATTERN);
                        LockPatternViewReflection.setDisplayMode(
                                mLockPatternView, LockPatternViewReflection
                                        .getDisplayEnum("Wrong"));// DisplayMode.Wrong
                        Vibrator v = (Vibrator) getContext().getSystemService(
                                Context.VIBRATOR_SERVICE);
                        // Vibrates for 100 ms only when both the system vibration setting and the
                        // pattern tactile setting are on.
                        if (isTactileFeedbackEnabled()) {
                            v.vibrate(100);
                        }
                        LockPatternViewReflection.enableInput(mLockPatternView);
                        ((View) mLockPatternView).setEnabled(true);
                        // The wrong pattern stays visible for two seconds, then is cleared unless
                        // a new drawing removes this callback first.
                        ViewReflection.postDelayed((View) mLockPatternView,
                                mCancelPatternRunnable,
                                PATTERN_CLEAR_TIMEOUT_MS);
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    };

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        try {
            Log.d(TAG, "Touch Event Received" + ev.getAction());
            // mLastPokeTime moves only when the superclass handled the event and more than 6900 ms
            // have passed since the last recorded touch.
            final long elapsed = SystemClock.elapsedRealtime() - mLastPokeTime;
            if (result
                    && (elapsed > (UNLOCK_PATTERN_WAKE_INTERVAL_MS - 100))) {
                mLastPokeTime = SystemClock.elapsedRealtime();
            }
            // Offsetting an empty rect gives the translation from this layout to the widget; the
            // event is shifted, dispatched, then shifted back so the caller sees its original
            // coordinates.
            mTempRect.set(0, 0, 0, 0);
            offsetRectIntoDescendantCoords((View) mLockPatternView, mTempRect);
            ev.offsetLocation(mTempRect.left, mTempRect.top);
            // Forward the touch to the pattern view in its own coordinates
            result = ((View) mLockPatternView).dispatchTouchEvent(ev) || result;
            ev.offsetLocation(-mTempRect.left, -mTempRect.top);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return result;
    }

    /**
     * Makes the widget accept input again and removes any drawn pattern; called after inflation
     * and whenever the window regains focus.
     */
    public void reset() {
        try {
            LockPatternViewReflection.enableInput(mLockPatternView);
            ((View) mLockPatternView).setEnabled(true);
            LockPatternViewReflection.clearPattern(mLockPatternView);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /*
     * Reset the pattern when the window regains focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            Log.d(TAG, "reset on Window Focus Change");
            reset();
        }
    }

    /**
     * True only when the system vibration magnitude setting is non-zero and the pattern tactile
     * setting is on; the setting's key name is read by reflection, and a missing setting counts as
     * 0, meaning off.
     */
    private boolean isTactileFeedbackEnabled() {
        boolean result = false;
        try {
            result = ((Settings.System.getIntForUser(mContext
                    .getContentResolver(),
                    SettingsReflection.getStringFieldValue(
                            "VIB_FEEDBACK_MAGNITUDE", "system"), 0,
                    UserHandle.USER_CURRENT) != 0) && LockPatternUtilsReflection
                    .isTactileFeedbackEnabled(mLockPatternUtils));
        } catch (Exception e) {
            // Any failure reading either setting leaves the result false, so no vibration happens.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return result;
    }

    @Override
    public void notifyScreenOn() {
        Log.d(TAG, "notifyScreenOn in patternView");
        try {
            ((View) mLockPatternView).setEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Quitting the looper drops checks still queued on the worker thread; nulling the field makes
     * a second call skip this step.
     */
    @Override
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        if (handlerDialogThread != null) {
            handlerDialogThread.getLooper().quit();
            handlerDialogThread = null;
        }
        try {
            ((View) mLockPatternView).setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        super.notifyFinish();
    }

    /**
     * Counts as enabled only when accessibility and touch exploration are both on; a missing
     * AccessibilityManager counts as off.
     */
    private boolean isTalkBackEnabled() {
        boolean talkbackEnabled = false;
        AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (mAccessibilityManager != null) {
            if (mAccessibilityManager.isEnabled()
                    && mAccessibilityManager.isTouchExplorationEnabled()) {
                talkbackEnabled = true;
            }
        }
        Log.d(TAG, "isTalkBackEnabled=" + talkbackEnabled);
        return talkbackEnabled;
    }

    @Override
    protected void onFingerprintEventResultFailed(int eventStatus, String guide) {
        super.onFingerprintEventResultFailed(eventStatus, guide);
        Log.d(TAG, "onFingerprintEventResultFailed");
        mHeading1.setVisibility(View.GONE);
        if (mStatusText != null) {
            setErrorCaseText(eventStatus, guide);
        }
    }

    private void setErrorCaseText(int eventStatus, String guide) {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        if (mStatusText == null) {
            Log.e(TAG, "mStatusText is null");
            return;
        }

        mHeading1.setText("");
        mHeading1.setVisibility(View.VISIBLE);

        // Code 0 runs on into 1, so both show the given guide string when one is present and
        // otherwise keep the current status text.
        switch (eventStatus) {
            case 0:
                Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_READY");
                // pass-through
            case 1:
                Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_ERROR");
                if (guide != null && guide != ""){
                    mStatusText.setText(guide);
                }
                break;
            case 2:
                Log.v(TAG,
                        "Set Error fingerCase : STATUS_FINGERPRINT_FAILED");
                // Example: 10 allowed and 3 used leaves 7, so the formatted attempts line follows
                // the no-match text; negative counts are clamped to 0.
                int remainingAttempts = KnoxKeyguardViewHost.mMaxAttempts
                        - KnoxKeyguardViewHost.mTotalAttempts;
                if (remainingAttempts < 1) {
                    remainingAttempts = 0;
                }

                StringBuilder alignedString = new StringBuilder();
                alignedString
                        .append(mContext
                                .getResources()
                                .getString(R.string.kg_spass_no_match));

                // A remaining count of 0 or 1 uses the single attempt_left string; 2 to 10 use the
                // formatted one, and above 10 only the no-match line is shown.
                if (remainingAttempts <= 1 && mHeading1 != null) {
                    alignedString.append("\n");
                    alignedString.append(mContext.getResources().getString(
                            R.string.attempt_left));
                } else if (remainingAttempts <= 10) {
                    alignedString.append(String
                            .format("\n"
                                            + mContext
                                            .getResources()
                                            .getString(
                                                    R.string.attempts_left),
                                    remainingAttempts));
                }
                mStatusText.setText(alignedString);
                break;
            default:
                break;
        }
        // Applied for every status code, including those that change no text.
        Utils.setDarkColorTextIfNeeded(mStatusText, mContext);
        mStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onIrisAuthenticationError(int errorCode, CharSequence errString) {
        super.onIrisAuthenticationError(errorCode, errString);
        // The error string replaces the heading only in dual mode; the button goes back to start
        // in every case.
        if (errString != null && Utils.isDualMode(mContext)) {
            mStatusText.setText(errString);
            mHeading1.setText("");
        }
        setIrisBtn(true);
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        super.onIrisAuthenticationFailed();
        // The no-match message is shown only in dual mode; the button goes back to its start state
        // either way.
        if (mStatusText != null && Utils.isDualMode(mContext)) {
            mStatusText.setText(R.string.text_guide_iris_no_match);
        }
        setIrisBtn(true);
    }

    /**
     * Passing true marks iris as idle and shows the start label, which differs on tablets; false
     * marks it running and shows cancel. Nothing changes when there is no button.
     */
    private void setIrisBtn(boolean enable) {
        if (mUseIrisBtnDeX != null) {
            if (enable) {
                mIsIrisOperating = false;
                if (CommonUtils.isTablet()) {
                    mUseIrisBtnDeX.setText(R.string.sf_iris_start_for_dex_tablet);
                } else {
                    mUseIrisBtnDeX.setText(R.string.sf_iris_start_for_dex);
                }
            } else {
                mIsIrisOperating = true;
                mUseIrisBtnDeX.setText(R.string.sf_iris_cancel_for_dex);
            }
        }
    }

    @Override
    void notifyScreenOff() {
        // Turning the screen off puts the button back in its start state before the superclass
        // runs.
        setIrisBtn(true);
        super.notifyScreenOff();
    }

    /**
     * Empties the status text and sets the heading from getGuideTextInfo's code; any code not
     * listed falls back to the plain draw-pattern text.
     */
    @Override
    public void setDefaultHeading() {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        if (mStatusText != null) {
            mStatusText.setText("");
        }
        int guide = getGuideTextInfo();
        switch (guide) {
            case 1:
                mHeading1.setText(mContext.getString(R.string.draw_pattern_with_fingerprint));
                break;
            case 2:
                mHeading1.setText(mContext.getString(R.string.draw_pattern_with_iris));
                break;
            case 3:
                mHeading1.setText(mContext.getString(R.string.draw_pattern_with_biometrics));
                break;
            case 257:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pattern_fingerprints));
                break;
            case 258:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pattern_irises));
                break;
            case 259:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pattern_biometrics));
                break;
            default:
                mHeading1.setText(mContext.getString(R.string.draw_pattern));
                break;
        }
    }
}
