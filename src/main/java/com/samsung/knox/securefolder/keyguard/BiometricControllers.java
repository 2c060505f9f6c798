/*
 * Passes keyguard lifecycle and authentication calls on to every registered biometric controller
 * and enforces a lockout after failed attempts. The failure count is saved to preferences and
 * reloaded in the constructor. Every fifth failure sets a 30-second biometric deadline through
 * LockPatternUtilsReflection, blocks the controllers and runs a countdown that shows text on the
 * security view. Reaching 50 failures blocks the controllers and requires strong authentication.
 * While blocked, screen-on, focus, attach and startAuthentication calls are not passed on.
 * setLockPatternUtils supplies the object that every lockout call hands to the reflection helper.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.UserHandle;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class BiometricControllers {
    public static final String KNOX_KEYGUARD_STATUS = "KNOX_KEYGUARD_STATUS";
    private static final String PREF_KEY_FAILED_BIOMETRIC_UNLOCK_ATTEMPTS =
            "pref_failed_biometric_unlock_attempts";
    /**
     * At this many failures the controllers are blocked with no countdown and strong
     * authentication is required.
     */
    private static final int BIOMETRIC_MAX_FAILED_ATTEMPTS = 50;
    /**
     * Each multiple of this count below 50 starts a timed lockout.
     */
    private static final int BIOMETRIC_MAX_FAILED_ATTEMPTS_BEFORE_THROTTLE = 5;
    /**
     * Lockout length in milliseconds passed to setLockoutBiometricAttemptDeadline.
     */
    private static final int BIOMETRIC_FAILED_ATTEMPTS_TIMEOUT_MS = 30000;
    private static final String TAG = "KnoxKeyguardBiometricControllers";
    private ArrayList<IKnoxKeyguardBiometricController> mBioCtrls = new ArrayList<>();
    private boolean mNeedInflate;
    private boolean mIsBlocked = false;
    /**
     * Set by resetBiometricTimer so that a pending countdown finish does not unblock; each new
     * timer sets it back to false.
     */
    private boolean mIsReset = false;
    private CountDownTimer mBiometricCountdownTimer = null;
    /**
     * Failure count, saved to preferences after every change.
     */
    public int mFailedBiometricUnlockAttempts = 0;
    private Object mLockPatternUtils;
    Context mContext;
    KnoxKeyguardSecurityView mSecurityView;

    public BiometricControllers () {
        this(null, null);
    }

    public BiometricControllers(Context context, KnoxKeyguardSecurityView securityView) {
        mContext = context;
        mSecurityView = securityView;
        mFailedBiometricUnlockAttempts = PrefsUtils.loadPreference(mContext,
                KNOX_KEYGUARD_STATUS, PREF_KEY_FAILED_BIOMETRIC_UNLOCK_ATTEMPTS, 0);
    }

    public void setKeyguardCallback(KnoxKeyguardSecurityCallback mCallback){
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            b.setKeyguardCallback(mCallback);
        }
    }

    public void onFinishInflate() {
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            b.onFinishInflate();
        }
    }

    public void add(IKnoxKeyguardBiometricController controller) {
        mBioCtrls.add(controller);
        // Gives the controller a reference back to this object.
        controller.setBiometricController(this);
    }

    public void notifyFinish() {
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            b.notifyFinish();
        }
    }

    public void notifyScreenOn() {
        if (!mIsBlocked) {
            for (IKnoxKeyguardBiometricController b : mBioCtrls) {
                b.notifyScreenOn();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!mIsBlocked) {
            for (IKnoxKeyguardBiometricController b : mBioCtrls) {
                b.onWindowFocusChanged(hasWindowFocus);
            }
        }
    }

    /**
     * After this, checkBiometricTimerState does nothing, because the controller list is empty.
     */
    public void clear() {
        mBioCtrls.clear();
        mSecurityView = null;
    }

    public void notifyScreenOff() {
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            b.notifyScreenOff();
        }
    }

    public void onAttachedToWindow() {
        if (!mIsBlocked) {
            for (IKnoxKeyguardBiometricController b : mBioCtrls) {
                b.onAttachedToWindow();
            }
        }
    }

    public void startAuthentication() {
        if (!mIsBlocked) {
            for (IKnoxKeyguardBiometricController b : mBioCtrls) {
                b.startAuthentication();
            }
        }
    }

    public void stopAuthentication() {
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            b.stopAuthentication();
        }
    }

    /**
     * Stops only the iris controllers and leaves the others running.
     */
    public void stopIrisAuthentication() {
        for (IKnoxKeyguardBiometricController b : mBioCtrls) {
            if (b instanceof KnoxKeyguardIrisController) {
                b.stopAuthentication();
            }
        }
    }

    private void blockBiometric() {
        android.util.Log.d(TAG, "blockBiometric: here");
        // The flag is set before stopping, so later start and screen-on calls are ignored until
        // unBlockBiometric runs.
        mIsBlocked = true;
        stopAuthentication();
    }

    private void unBlockBiometric() {
        android.util.Log.d(TAG, "unBlockBiometric: here");
        mIsBlocked = false;
        // Inflates again if that was pending, otherwise restarts authentication, then restores the
        // default heading.
        if (mNeedInflate) {
            mNeedInflate = false;
            onFinishInflate();
        } else {
            startAuthentication();
        }
        if (mSecurityView != null) {
            mSecurityView.setDefaultHeading();
        }
    }

    public void setLockPatternUtils(Object utils) {
        mLockPatternUtils = utils;
    }

    public void reportFailedBiometricUnlockAttempt() {
        // For example, failure 5 or 10 starts the 30-second lockout, while failure 50 and any
        // later one block with strong authentication. The desktop manager is told of every
        // failure.
        mFailedBiometricUnlockAttempts++;
        PrefsUtils.savePreference(mContext, KNOX_KEYGUARD_STATUS,
                PREF_KEY_FAILED_BIOMETRIC_UNLOCK_ATTEMPTS, mFailedBiometricUnlockAttempts);
        KnoxDesktopManager.getInstance(mContext).notifyBiometricLockoutChanged(true, mFailedBiometricUnlockAttempts);

        if (mFailedBiometricUnlockAttempts >= BIOMETRIC_MAX_FAILED_ATTEMPTS) {
            Log.d(TAG, "reportFailedBiometricUnlockAttempt ( too many failed. )");
            blockBiometric();
            setStrongAuth(true);
        } else if (mFailedBiometricUnlockAttempts != 0
                && (mFailedBiometricUnlockAttempts % BIOMETRIC_MAX_FAILED_ATTEMPTS_BEFORE_THROTTLE == 0)) {

            try {

                LockPatternUtilsReflection.setLockoutBiometricAttemptDeadline(mLockPatternUtils,
                        UserHandleWrapper.semGetMyUserId(), BIOMETRIC_FAILED_ATTEMPTS_TIMEOUT_MS);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // If the deadline cannot be set, checkBiometricTimerState still runs; it reads a
                // deadline of 0 and does not block.
                e.printStackTrace();
            }
            checkBiometricTimerState();
        }
    }

    /**
     * The deadline is in elapsedRealtime milliseconds; a value of 0 or less starts no timer.
     */
    public void startBiometricTimer(long elapsedRealtimeDeadline) {
        if (elapsedRealtimeDeadline > 0) {
            // Row 0 is for fingerprint-only devices and row 1 for devices with iris support.
            // Column 0 is the text for exactly one second and column 1 the plural text.
            final int[][] DETAIL_TEXTS = {
                    {R.string.biometric_throttle_error_text_for_fingerprint_second,
                         R.string.biometric_throttle_error_text_for_fingerprint},
                    {R.string.biometric_throttle_error_text_second,
                         R.string.biometric_throttle_error_text}
            };
            boolean onlyForFingerprintDevice = !Utils.isSupportIris(mContext);
            final int index = onlyForFingerprintDevice ? 0 : 1;

            final long elapsedRealtime = SystemClock.elapsedRealtime();
            // For example, a deadline 29,400 ms ahead gives ceil(29.4) = 30 seconds, counted down
            // in 1-second ticks.
            long secondsInFuture = (long) Math.ceil((elapsedRealtimeDeadline - elapsedRealtime) / 1000.0);
            mIsReset = false;
            mBiometricCountdownTimer = new CountDownTimer(secondsInFuture * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // After removeBiometricTimerText has cleared the field, ticks stop updating
                    // the text, but the timer itself keeps running.
                    if (mBiometricCountdownTimer != null) {
                        // Rounds the remaining milliseconds, so 1,450 ms shows as 1 second.
                        int secondsRemaining = (int) Math.round(millisUntilFinished / 1000.0);
                        String tempStr;
                        if (secondsRemaining == 1) {
                            tempStr = mContext.getString(DETAIL_TEXTS[index][0]);
                        } else {
                            tempStr = mContext.getString(DETAIL_TEXTS[index][1]);
                        }

                        if (mSecurityView != null) {
                            // The format gets the failure count, then the seconds left.
                            mSecurityView.setFailText(String.format(tempStr, mFailedBiometricUnlockAttempts, secondsRemaining));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Skipped once resetBiometricTimer has set mIsReset. Starting a new timer
                    // sets it back to false.
                    if (!mIsReset) {

                        if (mSecurityView != null) {
                            mSecurityView.setFailText("");
                        }

                        try {
                            // Unblocks only once the general lockout attempt deadline has passed;
                            // otherwise biometrics stay blocked.
                            long deadline = LockPatternUtilsReflection
                                    .getLockoutAttemptDeadline(mLockPatternUtils, UserHandleWrapper.semGetMyUserId());

                            if (deadline <= 0) {
                                unBlockBiometric();
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.getMessage());
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Returns 0 when the reflective call fails, which callers treat as no lockout.
     */
    long getBiometricDeadline() {
        long deadline = 0;

        try {
            deadline = LockPatternUtilsReflection
                    .getLockoutBiometricAttemptDeadline(mLockPatternUtils, UserHandleWrapper.semGetMyUserId());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return deadline;
    }

    /**
     * Blocks and starts the countdown only when controllers are registered and a future deadline
     * exists.
     */
    public void checkBiometricTimerState() {
        long deadline = getBiometricDeadline();
        if (mBioCtrls.isEmpty()) {
            Log.i(TAG, "did not need to start timer as bioCtrls is empty and inaccessible");
        } else if (deadline > 0) {
            blockBiometric();
            startBiometricTimer(deadline);

            if (mSecurityView != null) {
                mSecurityView.removeStatusText();
            }
        }
    }

    public void resetBiometricTimer() {
        // Set before cancelling, so an onFinish already in progress skips unblocking. mIsBlocked
        // is left as it is.
        mIsReset = true;
        if (mBiometricCountdownTimer != null) {
            mBiometricCountdownTimer.cancel();
        }

        mFailedBiometricUnlockAttempts = 0;
        PrefsUtils.savePreference(mContext, KNOX_KEYGUARD_STATUS,
                PREF_KEY_FAILED_BIOMETRIC_UNLOCK_ATTEMPTS, mFailedBiometricUnlockAttempts);

        try {
            LockPatternUtilsReflection.clearBiometricAttemptDeadline(mLockPatternUtils,
                    UserHandleWrapper.semGetMyUserId());
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void removeBiometricTimerText() {
        // Only drops the reference; the timer is not cancelled.
        if (mBiometricCountdownTimer != null) {
            mBiometricCountdownTimer = null;
        }
    }

    private void setStrongAuth(boolean isRequired) {
        try {
            // The flag selects a constant name, whose value is read from StrongAuthTracker by
            // reflection; any failure is only logged.
            String tmp = (isRequired) ?
              "STRONG_AUTH_REQUIRED_AFTER_LOCKOUT" : "STRONG_AUTH_NOT_REQUIRED";

            LockPatternUtilsReflection
                    .requireStrongAuth(mLockPatternUtils,
                               LockPatternUtilsReflection.getIntegerFieldValue(tmp,
                                        "StrongAuthTracker"),
                            UserHandleWrapper.semGetMyUserId());
        } catch (Exception e) {
            Log.e(TAG, "Exception1 : " + e.getMessage());
        }
    }
}
