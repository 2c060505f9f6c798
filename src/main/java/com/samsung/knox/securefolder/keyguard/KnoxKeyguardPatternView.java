/*
 * A pattern-unlock screen that drives the platform lock pattern widget and lock settings through
 * reflection wrappers, checks the drawn pattern off the UI thread and reports the outcome to a
 * host callback. When a pattern is detected, input is frozen and the check is posted to a
 * HandlerThread created in onFinishInflate. The result comes back as a CONFIRM_* message on
 * mHandler, which either dismisses the view or reports the failure, shows the wrong state and
 * schedules the pattern to be cleared. The same view also rewrites its heading and iris status
 * text for fingerprint and iris events, using 5-second CountDownTimers that restore the text
 * unless removeStatusText has set mStopTimer. onFinishInflate must run before patterns can be
 * checked, and notifyFinish quits the checking thread.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.android.internal.widget.reflection.LockPatternViewOnPatternListenerProxy;
import com.android.internal.widget.reflection.LockPatternViewReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class KnoxKeyguardPatternView extends KnoxKeyguardSecurityView {
    /**
     * Held as Object because almost every call goes through LockPatternViewReflection; it is cast
     * to View only for plain View methods such as setEnabled.
     */
    private Object mLockPatternView;
    /**
     * Set to true only by the fingerprint error timer just before it calls setDefaultHeading, so
     * that call keeps the iris status text; setDefaultHeading clears it again straight away.
     */
    private boolean mIsFromFingerprintError;
    /**
     * Posts to the looper of handlerDialogThread, so pattern checks run off the UI thread.
     */
    private Handler mDialogHandler;
    private Context mContext;
    HandlerThread handlerDialogThread;

    /**
     * Throttle timeout read from the last exception thrown by the pattern check, in milliseconds.
     */
    private int timeoutMs;
    /**
     * Computed once in the constructor and true only when both iris attributes on the host are
     * true; it decides whether the iris retry button is wired and whether iris is stopped on
     * throttling.
     */
    private boolean irisLockActivated;

    private TextView mStatusTextIris = null;
    private CountDownTimer mIrisNoMatchTimer = null;
    private CountDownTimer mIrisErrorTimer = null;
    private CountDownTimer mFingerprintErrorTimer = null;
    /**
     * When true, the onFinish of each status timer leaves the text alone; removeStatusText sets it
     * and setDefaultHeading clears it.
     */
    boolean mStopTimer = false;

    private LinearLayout mIrisStatusLayout;
    private LinearLayout mIrisEnrollLayout;

    private static final String TAG = "KnoxKeyguardPatternView";
    /**
     * Lock type passed to mCallback.dismiss for both success and failure.
     */
    private static final int LOCK_PATTERN = 4;
    /**
     * Patterns with more cells than this keep the screen awake for the longer interval.
     */
    private static final int MIN_PATTERN_BEFORE_POKE_WAKELOCK = 2;
    /**
     * A failed attempt is reported only for patterns longer than this, so 4 or more cells.
     */
    private static final int MIN_PATTERN_FOR_ATTEMPT = 3;
    private Rect mTempRect = new Rect();
    private static final int UNLOCK_PATTERN_WAKE_INTERVAL_FIRST_DOTS_MS = 2000;
    private static final int PATTERN_CLEAR_TIMEOUT_MS = 2000;
    private static final int UNLOCK_PATTERN_WAKE_INTERVAL_MS = 7 * 1000;
    /**
     * Starts negative so the first handled touch always counts as a poke: for example at elapsed
     * realtime 500 the difference is 7500, which is above the 6900 threshold.
     */
    private long mLastPokeTime = -UNLOCK_PATTERN_WAKE_INTERVAL_MS;
    /**
     * Message codes sent from the checking thread to mHandler; arg1 carries the pattern size and
     * arg2 the throttle timeout.
     */
    private static final int CONFIRM_SUCCESS = 1;
    private static final int CONFIRM_FAIL = 2;
    private static final int CONFIRM_RESET = 3;

    public KnoxKeyguardPatternView(Context context) {
        this(context, null);
    }

    public KnoxKeyguardPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsFromFingerprintError = false;
        irisLockActivated = KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated();
        // Created with no Looper argument, so it binds to the thread running the constructor and
        // runs the UI work for results posted from the checking thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);

                    int typeOfConfirmation = msg.what;
                    switch (typeOfConfirmation) {
                    // Shows the pattern in its correct state before telling the host to dismiss
                    // with success.
                    case CONFIRM_SUCCESS: {
                        Log.d(TAG, "Correct Pattern , Dismissing View");
                        LockPatternViewReflection.setDisplayMode(mLockPatternView,
                                LockPatternViewReflection.getDisplayEnum("Correct"));

                        mCallback.dismiss(true, LOCK_PATTERN);
                        break;
                    }
                    // CONFIRM_RESET is sent with sendEmptyMessage, so arg1 is 0 and the size check
                    // below is skipped: nothing is reported, but the wrong state, vibration and
                    // delayed clear still happen.
                    case CONFIRM_RESET:
                    case CONFIRM_FAIL: {
                        int sizeofPattern = msg.arg1;
                        int timeout = msg.arg2;
                        // Example: a wrong 5-cell pattern with arg2 30000 is reported with that
                        // timeout, biometrics are stopped and the logo is shown, then the method
                        // returns before input is re-enabled or the clear is scheduled.
                        if (sizeofPattern > MIN_PATTERN_FOR_ATTEMPT) {
                            mCallback.reportFailedUnlockAttempt(timeout);

                            if (timeout > 0) {
                                Log.d(TAG, "stop all bio auth because of throttle timeout");
                                stopAllBioListening();
                                mCallback.addknoxLogo();
                                return;
                            }
                        }

                        // Tells the host the attempt failed and removes any biometric countdown
                        // text before the pattern is drawn in its wrong state.
                        mCallback.dismiss(false, LOCK_PATTERN);
                        mCallback.removeBiometricTimerText();

                        LockPatternViewReflection.setDisplayMode(mLockPatternView,
                                LockPatternViewReflection.getDisplayEnum("Wrong"));
                        // Vibrates for 100 ms, and only when both the system feedback setting and
                        // the lock tactile flag are on.
                        Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (isTactileFeedbackEnabled()) {
                            vib.vibrate(100);
                        }
                        // Input was disabled in onPatternDetected; it is turned back on here so
                        // the user can try again.
                        LockPatternViewReflection.enableInput(mLockPatternView);
                        ((View)mLockPatternView).setEnabled(true);

                        // Clears the wrong pattern after 2000 ms; onPatternStart removes this
                        // callback if the user starts drawing first.
                        ViewReflection.postDelayed((View)mLockPatternView,
                                mCancelPatternRunnable, PATTERN_CLEAR_TIMEOUT_MS);
                        break;
                    }
                    default: {
                    }
                    }
                } catch (Exception e) {
                    // Reflection failures are logged and swallowed, so a failing call leaves the
                    // later steps of that message undone.
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        Log.d(TAG, "pattern inflated");
        // The iris enrollment container is always hidden in this view when it exists.
        FrameLayout mViewIrisEnrollLayout = (FrameLayout) findViewById(R.id.viewIrisEnrollLayout);
        if (mViewIrisEnrollLayout != null) {
            mViewIrisEnrollLayout.setVisibility(View.GONE);
        }

        mStatusTextIris = (TextView) findViewById(R.id.statusTextIris);

        mIrisStatusLayout = (LinearLayout) findViewById(R.id.irisStatusLayout);
        mIrisEnrollLayout = (LinearLayout) findViewById(R.id.irisEnrollLayout);

        try {
            // A new thread is started on each inflate; notifyFinish quits its looper and drops the
            // reference.
            handlerDialogThread = new HandlerThread("KnoxKeyguardPatternDetection");
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);

            // Keeps an existing utils instance; the check on the worker thread uses this field.
            if (mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            }
            mLockPatternView = findViewById(R.id.lockPatternView);
            // Disables state saving so a half-drawn pattern is not restored with the view
            // hierarchy.
            LockPatternViewReflection.setSaveEnabled(mLockPatternView, false);

            ((View)mLockPatternView).setFocusable(false);

            // A separate utils instance is fetched here and used only for the tactile and
            // visible-pattern settings during setup.
            Object utils = LockPatternUtilsReflection.getInstance(mContext);
            LockPatternViewReflection.setTactileFeedbackEnabled(mLockPatternView,
                    LockPatternUtilsReflection.isTactileFeedbackEnabled(utils));
            // Routes cell, start and detection events to UnlockPatternListener.
            LockPatternViewReflection.setOnPatternListener(mLockPatternView, new UnlockPatternListener());

            mHeading1 = (TextView) findViewById(R.id.pattern_heading1);
            setDefaultHeading();

            /* Set attempts left message */
            int attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            // Example: with mMaxAttempts 15 and mTotalAttempts 6 there are 9 attempts left, so the
            // formatted plural string is appended in parentheses; with exactly 1 left the singular
            // string is used, and with more than 10 nothing is appended.
            if (attempts <= 10 && mHeading1 != null) {
                // Set customized attempt message
                String s = attempts == 1 ? mContext.getResources().getString(R.string.attempt_left) : String.format(
                        mContext.getResources().getString(R.string.attempts_left), attempts);
                mHeading1.append(" (");
                mHeading1.append(s);
                mHeading1.append(")");
            }

            // The iris retry button is wired up only when iris lock is active.
            if (irisLockActivated) {
                mUseIrisBtn = (ImageView) findViewById(R.id.btn_retry_iris);
                if (mUseIrisBtn != null) {

                    // Swaps the pressed and normal backgrounds and returns false, so normal click
                    // handling still runs.
                    mUseIrisBtn.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mUseIrisBtn.setBackgroundResource(R.drawable.smartscan_btn_retry_normal_pressed_mtrl);
                                break;
                            case MotionEvent.ACTION_UP:
                                mUseIrisBtn.setBackgroundResource(R.drawable.smartscan_btn_retry_normal_mtrl);
                                break;
                            case MotionEvent.ACTION_BUTTON_PRESS:
                                mUseIrisBtn.performClick();
                                break;
                            default:
                            } // end switch
                            return false;
                        }
                    });
                    // Hides the iris status, clears its text and hides the button before
                    // restarting iris recognition.
                    mUseIrisBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (mIrisStatusLayout != null) {
                                mIrisStatusLayout.setVisibility(View.GONE);
                            }
                            if (mStatusTextIris != null) {
                                mStatusTextIris.setText("");
                            }
                            mUseIrisBtn.setVisibility(View.INVISIBLE);
                            onIrisStartClicked();
                        }
                    });
                }
            }
            // Make Plain Pattern View Unless user has specifically made it
            // visible by settings
            boolean vpEnabled = LockPatternUtilsReflection.isVisiblePatternEnabled(utils, UserHandleWrapper.semGetMyUserId());
            // The pattern trail is hidden unless the visible-pattern setting is on for the current
            // user.
            LockPatternViewReflection.setInStealthMode(mLockPatternView, !vpEnabled);

            // Enables input and clears any pattern before the heading is adjusted.
            reset();
            // reset GuideText
            if (isFromMultiBiometricQuality()) {
                // Replaces the default heading for the listed reason codes only; -1 only logs, and
                // any other value keeps the heading set earlier, including the attempts suffix.
                switch (mShowPrimaryReason) {
                case -1:
                    Log.d(TAG, "mShowPrimaryReason is ignored");
                    break;
                case 3:
                    mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pattern));
                    break;
                case 15:
                    mHeading1.setText(mContext.getString(R.string.multi_first_access_after_boot_pattern));
                    break;
                case 17:
                    mHeading1.setText(mContext.getString(R.string.multi_changed_both_finger_and_iris_pattern));
                    break;
                case 10:
                    mHeading1.setText(mContext.getString(R.string.multi_changed_iris_pattern));
                    break;
                }
            } else if (isFromIrisQuality()) {
                switch (mShowPrimaryReason) {
                case -1:
                    Log.d(TAG, "mShowPrimaryReason is ignored");
                    break;
                case 10:
                    mHeading1.setText(mContext.getString(R.string.text_guide_iris_changed_pattern));
                    break;
                case 8:
                    mHeading1.setText(mContext.getString(R.string.text_guide_iris_first_access_after_boot_pattern));
                    break;
                }

            } else if (isFromFingerQuality()) {
                switch (mShowPrimaryReason) {
                case -1:
                    Log.d(TAG, "mShowPrimaryReason is ignored");
                  break;
                case 3:
                    mHeading1.setText(mContext.getString(R.string.finger_changed_finger_pattern));
                    break;
                case 1:
                    // Tablets get their own wording of the first-access-after-boot message.
                    if (CommonUtils.isTablet()) {
                        mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pattern_tablet));
                    } else {
                        mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pattern));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception aborts the rest of setup, so listeners, stealth mode and guide text
            // after the failing step are not applied.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The parent's handling decides whether the pattern child's handling is needed to report
        // the event as consumed.
        boolean result = super.onTouchEvent(ev);
        try {
            Log.d(TAG, "Touch Event Received" + ev.getAction());
            long elapsed = SystemClock.elapsedRealtime() - mLastPokeTime;

            // The poke time is updated only when the parent handled the touch and more than 6900
            // ms have passed since the last update.
            if (result && (elapsed > (UNLOCK_PATTERN_WAKE_INTERVAL_MS - 100))) {
                mLastPokeTime = SystemClock.elapsedRealtime();
            }

            // used for touch forwarding to the lockPatternView child view to
            // enable ACCESSIBILITY_HOVER events.
            mTempRect.set(0, 0, 0, 0);
            // Turns an empty rect into the child's offset so the event can be moved into the
            // pattern view's coordinate space.
            offsetRectIntoDescendantCoords((View)mLockPatternView, mTempRect);
            ev.offsetLocation(mTempRect.left, mTempRect.top);

            View v = (View)mLockPatternView;

            // The touch counts as handled if either the parent or the pattern view handled it.
            if (!v.dispatchTouchEvent(ev) && !result) {
                result = false;
            } else {
                result = true;
            }

            // Moves the event back so callers further up still see the original coordinates.
            ev.offsetLocation(-mTempRect.left, -mTempRect.top);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        return result;
    }

    /**
     * Clears the drawn pattern; it is scheduled after a wrong attempt and cancelled when a new one
     * starts.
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

   private Handler mHandler;

    /**
     * Receives pattern events from the reflected widget through the listener proxy.
     */
    private class UnlockPatternListener extends LockPatternViewOnPatternListenerProxy {
        public void onPatternCellAdded(List<?> pattern) {
            // Example: while the first two cells are drawn the screen is kept awake for 2000 ms;
            // from the third cell on, 7000 ms.
            if (pattern.size() > MIN_PATTERN_BEFORE_POKE_WAKELOCK) {
                mCallback.userActivity(UNLOCK_PATTERN_WAKE_INTERVAL_MS);
            } else {
                mCallback.userActivity(UNLOCK_PATTERN_WAKE_INTERVAL_FIRST_DOTS_MS);
            }
        }

        public void onPatternCleared() {
        }

        /**
         * Cancels a pending clear so a new pattern is not wiped while it is being drawn.
         */
        public void onPatternStart() {
            try {
                ViewReflection.removeCallbacks((View)mLockPatternView, mCancelPatternRunnable);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                Log.e("AbstractProxyReflection", "Exception : " + e.getMessage());
            }
        }

        public void onPatternDetected(final List<?> pattern) {
            try {
                // With touch exploration on, input stays enabled during the check; otherwise it is
                // disabled until the fail path or reset re-enables it.
                if (!isTalkBackEnabled()) {
                    LockPatternViewReflection.disableInput(mLockPatternView);
                    ((View)mLockPatternView).setEnabled(false);
                }

                // The check runs on the dialog thread, and only messages go back to mHandler,
                // which does all view updates.
                mDialogHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Patterns shorter than 4 cells are never checked and produce
                        // CONFIRM_RESET.
                        if (pattern != null && pattern.size() >= 4) {
                            try {
                                try {
                                    // Checks against the user returned by the host, not the
                                    // calling process's user.
                                    if (LockPatternUtilsReflection.checkPattern(mLockPatternUtils, pattern,
                                            KnoxKeyguardViewHost.getCurrentUser())) {
                                        mHandler.sendEmptyMessage(CONFIRM_SUCCESS);
                                    } else {
                                        // A plain wrong pattern carries a timeout of 0, so the
                                        // handler does not report it as throttled.
                                        mHandler.sendMessage(mHandler.obtainMessage(CONFIRM_FAIL, pattern.size(), 0));
                                    }
                                } catch (InvocationTargetException ie) {
                                    // The reflected check wraps any thrown exception, so the
                                    // throttle timeout is read from the wrapped target; a positive
                                    // value with iris lock active also stops iris recognition.
                                    timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection
                                            .getTimeoutMs(ie.getTargetException());
                                    Log.e(TAG, "timeoutMs = " + timeoutMs);

                                    if (timeoutMs > 0 && irisLockActivated) {
                                        onIrisStopClicked();
                                        Log.d(TAG, "stop iris authentication because of throttle timeout");
                                    }

                                    // The timeout travels in arg2 so the handler can report it and
                                    // stop biometrics.
                                    mHandler.sendMessage(mHandler.obtainMessage(CONFIRM_FAIL, pattern.size(), timeoutMs));

                                } catch (Exception e) {
                                    Log.e(TAG, "Exception : " + e.getMessage());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception : e " + e.getMessage());
                            }
                        } else {
                            // Short patterns go through CONFIRM_RESET, which shows the wrong state
                            // without reporting a failed attempt.
                            Log.e(TAG, "pattern size is too short");
                            mHandler.sendEmptyMessage(CONFIRM_RESET);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Re-enables input and the view, then clears any pattern; called after inflate and whenever
     * the window gains focus.
     */
    public void reset() {
        try {
            LockPatternViewReflection.enableInput(mLockPatternView);
            ((View)mLockPatternView).setEnabled(true);
            LockPatternViewReflection.clearPattern(mLockPatternView);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus always resets, so a pattern left mid-check or marked wrong is cleared.
        if (hasWindowFocus) {
            Log.d(TAG, "reset on Window Focus Change");
            reset();
        }
    }

     /**
      * True only when the system feedback setting read for the given user is non-zero and the lock
      * tactile flag is on; the setting's key is read by reflection and the value defaults to 0
      * when unset.
      */
     private boolean isTactileFeedbackEnabled() {
         boolean result = false;
         try {
             boolean state =
                     Settings.System.getIntForUser(mContext.getContentResolver(),
                     SettingsReflection.getStringFieldValue("VIB_FEEDBACK_MAGNITUDE", "system"),
                     0, -2) != 0;
             if (state
                     && LockPatternUtilsReflection.isTactileFeedbackEnabled(mLockPatternUtils)) {
                 result = true;
             }
         } catch (Exception e) {
             Log.e(TAG, "Exception : " + e.getMessage());
         }

         return result;
     }

    /**
     * Re-enables the pattern view before the parent handles the screen-on event.
     */
    @Override
    public void notifyScreenOn() {
        Log.d(TAG, "notifyScreenOn in patternView");
        try {
            ((View)mLockPatternView).setEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        super.notifyScreenOn();
    }

    @Override
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        // Quits the checking looper so its thread can end; the null check makes repeated calls
        // harmless.
        if (handlerDialogThread != null) {
            handlerDialogThread.getLooper().quit();
            handlerDialogThread = null;
        }
        try {
            ((View)mLockPatternView).setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        super.notifyFinish();
    }

    /**
     * Counts as enabled only when accessibility and touch exploration are both on.
     */
    private boolean isTalkBackEnabled() {
        AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext
                .getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        boolean isTalkBackEnabled = false;
        if (mAccessibilityManager != null && mAccessibilityManager.isEnabled()
                && mAccessibilityManager.isTouchExplorationEnabled()) {
            isTalkBackEnabled = true;
        }
        Log.d(TAG, "isTalkBackEnabled=" + isTalkBackEnabled);
        return isTalkBackEnabled;
    }

    /**
     * The heading is updated only when it was found during inflate.
     */
    @Override
    protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
        super.onFingerprintEventResultFailed(eventStatus, guideForPoorQuality);
        Log.d(TAG, "onFingerprintEventResultFailed");

        // Update Text according to Error received from the FP Driver
        if (mHeading1 != null) {
            setErrorCaseText(eventStatus, guideForPoorQuality);
        }
    }

    private void setErrorCaseText(int eventStatus, String guideForPoorQuality) {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        // Status 0 falls through to 1, and both replace the heading only with a non-empty guide;
        // status 2 builds a no-match message; other statuses leave the text unchanged but still
        // restart the timer below.
        switch (eventStatus){
            case 0:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_READY");
            // No break, because both the case needs same handling.
            case 1:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_ERROR");
                if (guideForPoorQuality != null && !guideForPoorQuality.isEmpty()) {
                    mHeading1.setText(guideForPoorQuality);
                }
                break;
            case 2:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_FAILED");
                // Attempts are clamped at 0; example: max 10 and total 8 give 2, so the formatted
                // plural line is added; 0 or 1 gives the singular line, and more than 10 adds no
                // count.
                int attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
                if (attempts < 1) {
                    attempts = 0;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(mContext.getResources().getString(R.string.kg_spass_no_match));
                if (attempts <= 1 && mHeading1 != null) {
                    builder.append("\n").append(mContext.getResources().getString(R.string.attempt_left));
                } else if (attempts <= 10) {
                    String s = String.format("\n" + mContext.getResources().getString(R.string.attempts_left), attempts);
                    builder.append(s);
                }
                mHeading1.setText(builder);
                break;
        }

        // If there is an ongoing timer stop it before setting the new text
        if (mFingerprintErrorTimer != null) {
            // Cancels the old timer so it cannot restore the default heading while the new text is
            // showing.
            mFingerprintErrorTimer.cancel();
        }
        showFingerprintErrorText();
    }

    @Override
    protected void onIrisAuthenticationError(int errorCode, CharSequence errString) {
        // Shows the iris status area and retry button, hides the logo, then shows the error with a
        // retry line.
        super.onIrisAuthenticationError(errorCode, errString);
        if (mIrisStatusLayout != null) {
            mIrisStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.hideKnoxLogo();
        }
        setIrisErrorText(errString.toString());
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        super.onIrisAuthenticationFailed();
        if (mIrisStatusLayout != null) {
            mIrisStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.hideKnoxLogo();
        }
        setIrisNoMatchText();
    }

    @Override
    void notifyScreenOff() {
        // Restores the default heading and hides the iris button before the parent handles
        // screen-off.
        resetGuideObjects();
        super.notifyScreenOff();
    }

    @Override
    public void setDefaultHeading() {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        // The iris status text is cleared unless this call comes from the fingerprint error timer.
        if (mStatusTextIris != null && mIsFromFingerprintError == false) {
            mStatusTextIris.setText("");
        }
        mIsFromFingerprintError = false;
        mStopTimer = false;
        // add a message according to the guide text info
        int guideTextInfo = getGuideTextInfo();
        // Each listed guide code picks a heading string; any other value falls back to the plain
        // draw-pattern heading.
        switch (guideTextInfo) {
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

    @Override
    protected void resetGuideObjects() {
        // Initialise the Texts
        setDefaultHeading();
        // Hides the iris retry button after the default heading is restored.
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void removeStatusText() {
        if (mStatusTextIris != null) {
            // Clears the iris text and may show the logo; setting mStopTimer stops pending timers
            // from writing text back.
            mStatusTextIris.setText("");
        }
        if (mCallback != null && mCallback.shouldShowSFLogo() == true) {
            mCallback.addknoxLogo();
        }
        mStopTimer = true;
    }

    private void setIrisNoMatchText() {
        // Shows no-match plus a retry line; after 5000 ms it is cut down to the retry line unless
        // mStopTimer is set, and the one-second ticks do nothing.
        mStatusTextIris.setText(getResources().getString(R.string.text_guide_iris_no_match) + "\n"
                + getResources().getString(R.string.keyguard_iris_recognition_again));

        // Only the previous no-match timer is cancelled before a new one starts.
        if (mIrisNoMatchTimer != null) {
            mIrisNoMatchTimer.cancel();
        }
        mIrisNoMatchTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (mStopTimer == false) {
                    mStatusTextIris.setText("\n"
                            + getResources().getString(R.string.keyguard_iris_recognition_again));
                }
            }
        };
        mIrisNoMatchTimer.start();
    }

    private void setIrisErrorText(String errorText) {
        // Shows the error plus a retry line; after 5000 ms only the retry line remains unless
        // mStopTimer is set.
        mStatusTextIris.setText(errorText + "\n" +
                getResources().getString(R.string.keyguard_iris_recognition_again));

        mIrisErrorTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (mStopTimer == false) {
                    mStatusTextIris.setText("\n"
                        + getResources().getString(R.string.keyguard_iris_recognition_again));
                }
            }
        };
        mIrisErrorTimer.start();
    }

    private void showFingerprintErrorText() {
        // Makes the heading visible; after 5000 ms the default heading returns with
        // mIsFromFingerprintError set, so the iris status text survives, unless mStopTimer is set.
        mHeading1.setVisibility(View.VISIBLE);

        mFingerprintErrorTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (mStopTimer == false) {
                    mIsFromFingerprintError = true;
                    setDefaultHeading();
                }
            }
        }.start();
    }
}
