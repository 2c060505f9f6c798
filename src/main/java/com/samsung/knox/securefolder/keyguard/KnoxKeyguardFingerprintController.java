/*
 * Drives fingerprint unlock for a keyguard view. Screen and focus events call startAuthentication,
 * which posts MSG_READY to a handler. handleMessage acts on it only while the device keyguard is
 * unlocked, and then starts a SemFingerprintManager session tied to a new CancellationSignal. That
 * signal is the shared listening state: isListening checks it and stopListening cancels and clears
 * it. Results from mSemAuthCallback go to the overridable failure hook or to the success path,
 * which dismisses through the security callback. onFinishInflate must run before any message is
 * handled, because it sets the keyguard and power managers used there.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.reflection.FingerprintReflection;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.Vibrator;
import android.os.reflection.UserHandleReflection;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.bio.fingerprint.SemFingerprintManager;
import com.samsung.android.bio.fingerprint.reflection.SemFingerprintManagerReflection;
import com.samsung.android.knox.SemPersonaManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Implementing Handler.Callback lets the handler created in the constructor pass its messages back
 * to this instance.
 */
public class KnoxKeyguardFingerprintController implements Handler.Callback, IKnoxKeyguardBiometricController {
    protected static final int IMAGE_QUALITY_GOOD = 0;
    private static final int MSG_READY = 1116;
    private static final int MSG_IDENTIFY = 1117;
    /**
     * Static, so every instance shares it; it is written in onFinishInflate and read in the
     * success callback.
     */
    private static boolean isFingerPlusEnabled = false;
    /**
     * Stays at -1, or keeps its last value, when Fingerprint Plus is off, because it is read only
     * when that setting is on.
     */
    private static int fingerPlusId = -1;
    protected static final int STATUS_FINGERPRINT_READY = 0;
    protected static final int STATUS_FINGERPRINT_ERROR = 1;
    protected static final int STATUS_FINGERPRINT_FAILED = 2;
    private String TAG = KnoxKeyguardFingerprintController.class.getSimpleName();

    private Context mContext;
    private Handler mHandler;

    private KnoxKeyguardSecurityCallback mCallback;
    private KeyguardManager mKeyguardManager;
    private PowerManager mPowerManager;

    /**
     * A signal that is non-null and not cancelled means a session is live; stopListening clears
     * it.
     */
    private CancellationSignal mCancellationSignal;

    private SemFingerprintManager mFingerprintManager;
    private BiometricControllers mBioController = null;

    /**
     * Set to FAILED only on a Fingerprint Plus mismatch, then passed to the failure hook on the
     * retry path.
     */
    private int mFingerprintStatus = STATUS_FINGERPRINT_READY;
    private int mCnt;

    /**
     * Set true only on a Fingerprint Plus mismatch; it is cleared as soon as it is handled, and
     * also in notifyFinish.
     */
    private boolean needRetryIdentify = false;

    public KnoxKeyguardFingerprintController(Context context) {
        mContext = context;
        mFingerprintManager = SemFingerprintManager.createInstance(context);
        // The handler uses the looper of the constructing thread, so handleMessage runs on that
        // thread.
        mHandler = new Handler(this);
        mCnt = 0;

    }

    public void onFinishInflate() {
        SemPersonaManager.isKioskModeEnabled(mContext);

        // handleMessage, onFingerprintAuthenticationStarted and startListening dereference these
        // two managers, so they must be set before any MSG_READY arrives.
        mKeyguardManager = (KeyguardManager) mContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        // If reflection fails, the catch keeps the earlier static values.
        try {
            isFingerPlusEnabled = SettingsReflection.getIntForUser(mContext.getContentResolver(), "FINGERPRINT_PLUS_STATE",
                    0, UserHandleReflection.myUserId(),"system") == 1;
            // For example, FINGERPRINT_PLUS_STATE 1 enables the mode and reads
            // PREV_FINGER_PLUS_ID, which defaults to -1 when absent.
            if (isFingerPlusEnabled) {
                fingerPlusId = SettingsReflection.getIntForUser(mContext.getContentResolver(),
                        "PREV_FINGER_PLUS_ID", -1, UserHandleReflection.myUserId(),"system");
            }
        } catch ( ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.d(TAG, "Fingerprint Plus state could not be read");
        }

        Log.d(TAG, "Fingerprint CreateView Complete");
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage");
        if (mKeyguardManager.isKeyguardLocked()) {
            // While locked and focused, the same message is re-posted every 100 ms until unlock or
            // loss of focus; with the base hasWindowFocus returning false, the message is dropped
            // instead.
            if (hasWindowFocus()) {
                Log.d(TAG, "handleMessage Personal mode keyguard is still locked but knox keyguard view is in focus. Try to authenticate after sometime.");
                Message message = mHandler.obtainMessage(msg.what);
                mHandler.sendMessageDelayed(message, 100);
            } else {
                Log.d(TAG, "handleMessage Personal mode keyguard is still locked hence skip validation for Knox Mode keyguard");
            }
        } else {
            // Only MSG_READY has an action; any other what value is ignored.
            switch (msg.what) {
                case MSG_READY:
                    Log.d(TAG, "MSG_READY");
                    onFingerprintAuthenticationStarted();
                    break;
            }
        }
        return false;
    }

    public void onAttachedToWindow() {
    }

    public boolean hasWindowFocus() {
        return false;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            startAuthentication();
        } else {
            // In desktop mode, losing focus leaves the session running.
            if(!Utils.isDesktopMode(mContext)) {
                stopFingerprint();
            }
        }
    }

    public void notifyScreenOn() {
        startAuthentication();
    }

    public void notifyScreenOff() {
        stopFingerprint();
    }

    public void startAuthentication() {
        // A live signal stops a second post, but an already queued MSG_READY is not checked;
        // onFingerprintAuthenticationStarted re-checks isListening when the message runs.
        if (isListening()) {
            Log.d(TAG, "Fingerprint already listening.");
        } else {
            Message message = mHandler.obtainMessage(MSG_READY);
            mHandler.sendMessage(message);
        }
    }

    public void stopAuthentication() {
        Log.d(TAG, "stopAuthentication");
        stopFingerprint();
    }

    public void notifyFinish() {
        // This also removes a delayed retry posted by the success callback, so listening does not
        // restart after finish.
        if (mHandler.hasMessages(MSG_READY)) mHandler.removeMessages(MSG_READY);
        needRetryIdentify = false;
        stopFingerprint();
    }

    public void setKeyguardCallback(KnoxKeyguardSecurityCallback callback) {
        mCallback = callback;
    }

    protected void onFingerprintAuthenticationStarted() {
        // Conditions are checked again because the message may run well after it was posted.
        if (!isListening() && !mKeyguardManager.isKeyguardLocked() && mPowerManager.isInteractive()) {
            Log.d(TAG, "startFingerprint()");
            startListening();
        } else {
            Log.d(TAG, "isListening() "+isListening());
            Log.d(TAG, "mKeyguardManager.isKeyguardLocked() "+ mKeyguardManager.isKeyguardLocked());
            Log.d(TAG, "!isScreenOn "+!mPowerManager.isInteractive());
            Log.d(TAG, "mIsRunning in start(), so no call startIdentify() in this time");
        }
    }

    private void stopFingerprint() {
        Log.d(TAG, "stopFingerprint()");
        stopListening();
    }

    /**
     * Does nothing when no signal is held, so repeated calls have no further effect.
     */
    public void stopListening() {
        Log.d(TAG, "stopListening to fingerprint");
        if (null != mCancellationSignal) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public boolean isListening() {
        // A cancelled signal counts as not listening even before it is cleared.
        return mCancellationSignal != null && !mCancellationSignal.isCanceled();
    }

    public void startListening() {
        // startListening is public and can be called without the handler, so these checks are
        // repeated here.
        if (!mKeyguardManager.isKeyguardLocked() && mPowerManager.isInteractive()) {
            Log.d(TAG, "Fingerprint authentication started");

            getFingerPrintUserId();
            // A session starts only if the manager exists, the hardware feature is present and at
            // least one fingerprint is enrolled; otherwise isListening stays false.
            if (mFingerprintManager != null
                    && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                    && mFingerprintManager.getEnrolledFingerprintNames() != null
                    && mFingerprintManager.getEnrolledFingerprintNames().size() > 0) {
                // The earlier session is cancelled before its signal is replaced, so it does not
                // keep running unreferenced.
                if (null != mCancellationSignal) {
                    mCancellationSignal.cancel();
                }
                mCancellationSignal = new CancellationSignal();
                Bundle attr = new Bundle();
                attr.putInt("sem_privileged_attr", 5);
                mFingerprintManager.authenticate(null, mCancellationSignal, mSemAuthCallback, null,
                        UserHandleWrapper.semGetMyUserId(), attr);
            }
        } else {
            Log.d(TAG, "[Finger]Do not try authenticate biometrics when owner is locked or device is not interactive state, mKeyguardManager.isKeyguardLocked() = " + mKeyguardManager.isKeyguardLocked() + " !mPowerManager.isInteractive() = " + !mPowerManager.isInteractive());
        }
    }

    SemFingerprintManager.AuthenticationCallback mSemAuthCallback
            = new SemFingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            String error = errString.toString();
            // Error code 5 is reported with empty text instead of the system string.
            if (errMsgId == 5){
                error = "";
            }
            onFingerprintEventResultFailed(STATUS_FINGERPRINT_ERROR, error);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            onFingerprintEventResultFailed(STATUS_FINGERPRINT_ERROR, helpString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            onFingerprintEventResultFailed(STATUS_FINGERPRINT_FAILED, "");
        }

        @Override
        public void onAuthenticationSucceeded(SemFingerprintManager.AuthenticationResult result) {
            // If reflection fails, fId stays -1; under Fingerprint Plus that is a mismatch unless
            // the stored id is also -1.
            int fId = -1;
            try {
                fId = FingerprintReflection.getFingerId(SemFingerprintManagerReflection.getFingerprint(result));
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException e) {
                Log.e(TAG, "Reflection error in FingerprintController : " + e.getMessage());
            }
            if (!isFingerPlusEnabled) {
                Log.d(TAG, "onFinished() : Identify authentication Success with FingerprintIndex : " + fId);
                needRetryIdentify = false;
            } else {
                Log.d(TAG, "fid : " + fId + ", fingerPlusId : " + fingerPlusId);
                // With Fingerprint Plus only the configured finger may unlock
                if (fingerPlusId != fId) {
                    vibrateForFingerprintError(mContext);
                    Log.d(TAG, "onFinished() : Identify authentication Failed ");
                    // Recorded so that the failure hook below receives FAILED.
                    mFingerprintStatus = STATUS_FINGERPRINT_FAILED;
                    needRetryIdentify = true;
                } else {
                    Log.d(TAG, "onFinished() : Identify authentication Success with FingerprintPlus Index : " + fId);
                    needRetryIdentify = false;
                }
            }

            // Mismatch path: stop the session, report failure, and restart only if a biometric
            // controller is set and its deadline is not positive. For example, deadline 0 posts
            // MSG_READY after 405 ms; a positive deadline or no controller posts nothing.
            if (needRetryIdentify) {
                // Cleared first so the flag never carries over to the next result.
                needRetryIdentify = false;
                Log.i(TAG, "Fingerprint authentication got cancelled");
                // Cancelling first makes isListening false, so the delayed MSG_READY passes its
                // check and starts a new session.
                stopListening();
                onFingerprintEventResultFailed(mFingerprintStatus, result.toString());
                if (mBioController != null && mBioController.getBiometricDeadline() <= 0) {
                    Message message = mHandler.obtainMessage(MSG_READY);
                    mHandler.sendMessageDelayed(message, 405);
                }
            } else {
                onFingerprintEventResultSuccess();
            }

        }
    };

    public void setBiometricController(BiometricControllers biometricController) {
        mBioController = biometricController;
    }

    protected void onFingerprintSecurityTimeout() {
    }

    protected void startScanningAnimation() {
    }

    protected void onFingerprintEventResultSuccess() {
        Log.d(TAG, "onFingerprintEventResultSuccess()");
        // Needs setKeyguardCallback to have been called before, because mCallback is dereferenced
        // without a check.
        mCallback.dismiss(true, 3);
        stopFingerprint();
    }

    /**
     * The base hook only logs; subclasses can override it to show the status and guide text.
     */
    protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
        Log.d(TAG, "onFingerprintEventResultFailed");
    }

    /**
     * Static so it can be used without an instance; nothing happens if the service is missing or
     * the device has no vibrator.
     */
    public static void vibrateForFingerprintError(Context context) {
        Vibrator vib = context.getSystemService(Vibrator.class);
        if (vib != null && vib.hasVibrator()) {
            vib.vibrate(android.os.VibrationEffect.createPredefined(android.os.VibrationEffect.EFFECT_CLICK));
        }
    }

    private int getFingerPrintUserId() {
        return 0;
    }

}
