/*
 * Implements the shared base of the lock-screen views that unlock with a pattern, PIN or password,
 * and adds fingerprint and iris unlock alongside. During inflation it reads the static keyguard
 * attribute on KnoxKeyguardViewHost and registers a fingerprint and/or iris controller in a
 * BiometricControllers holder. Each controller forwards its events back into this view's empty
 * hooks for subclasses to override. Lifecycle calls such as focus changes, screen on/off, attach
 * and finish are relayed to the holder. The isFrom…Quality methods store in mShowPrimaryReason why
 * the primary credential must be shown.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;

public abstract class KnoxKeyguardSecurityView extends RelativeLayout implements Handler.Callback {

    /**
     * Callback used to dismiss the keyguard and to open the forgot-credential dialog; it is handed
     * to the biometric controllers whenever it is set.
     */
    protected KnoxKeyguardSecurityCallback mCallback = null;
    protected KnoxKeyguardViewHost mViewHost;
    /**
     * Kept as a plain Object and passed through unchanged to the controllers, which also re-check
     * their biometric timer state when it arrives.
     */
    protected Object mLockPatternUtils = null;
    protected TextView mHeading1 = null;
    protected TextView mHelpRemainCount = null;
    protected ImageView mUseIrisBtn = null;
    protected TextView mUseIrisBtnDeX = null;
    private SemPersonaManager mPm = null;
    private TextView mBtnForgot = null;
    private String TAG = "KnoxKeyguardSecurityView";

    /**
     * Equals FINGERPRINT | IRIS, so the two single-modality values can be combined as bit flags.
     */
    protected static final int BIOMETRICS = 3;
    protected static final int FINGERPRINT = 1;
    protected static final int IRIS = 2;
    protected static final int SHOW_PRIMARY_REASON_IGNORED = -1;
    /**
     * Bit 8 in the value from getGuideTextInfo, kept clear of the FINGERPRINT and IRIS bits.
     */
    protected static final int STRONG_AUTH = 0x100;

    /**
     * Finger print change type
     */
    protected static final int FINGER_CHANGED = 3;

    /**
     * first fingerprint scan after boot
     */
    protected static final int FINGER_FIRST_ACCESS_AFTER_BOOT = 1;

    /**
     * finger removed
     */
    protected static final int FINGER_REMOVED = 7;

    /**
     * first iris scan after boot
     */
    protected static final int IRIS_FIRST_ACCESS_AFTER_BOOT = 8;

    /**
     * Iris change type
     */
    protected static final int IRIS_CHANGED = 10;

    /**
     * Iris removed
     */
    protected static final int IRIS_REMOVED = 11;

    /**
     * multi biometric scan after boot
     */
    protected static final int MULTI_FIRST_ACCESS_AFTER_BOOT = 15;

    /**
     * Biometric change type
     */
    protected static final int MULTI_CHANGED = 17;

    /**
     * Biometric data removed
     */
    protected static final int MULTI_REMOVED = 18;

    /**
     * Set only by the three isFrom…Quality methods, to SHOW_PRIMARY_REASON_IGNORED or one of the
     * FINGER_, IRIS_ or MULTI_ reason constants; stays 0 until one of them assigns it.
     */
    protected int mShowPrimaryReason = 0;
    protected Handler mHandler;
    protected PersonaAdapter mPersonaAdapter = null;
    /**
     * Built in the constructor, so it exists before inflation; prepareBiometricUnlock later fills
     * it with controllers and notifyFinish clears them.
     */
    protected BiometricControllers mBioCtrls = null;
    private Context mContext;
    private SemLockPatternUtils semLockPatternUtils;

    /**
     * The callback is forwarded here and again in prepareBiometricUnlock, so the controllers
     * receive it whether it is set before or after inflation.
     */
    void setKeyguardCallback(KnoxKeyguardSecurityCallback callback) {
        mCallback = callback;
        if (mBioCtrls != null) {
            mBioCtrls.setKeyguardCallback(mCallback);
        }
    }

    /**
     * Depends on mBioCtrls, which the two-argument constructor always creates; after the utils are
     * stored, the controllers re-evaluate their biometric timer.
     */
    void setLockPatternUtils(Object utils) {
        mLockPatternUtils = utils;
        mBioCtrls.setLockPatternUtils(utils);
        mBioCtrls.checkBiometricTimerState();
    }

    void setKnoxKeyguardViewHost(KnoxKeyguardViewHost viewHost) {
        mViewHost = viewHost;
    }

    /**
     * The handler, the persona service and the pattern utils are created before
     * prepareBiometricUnlock, because the later quality checks test mPm and notifyScreenOn uses
     * semLockPatternUtils.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandler = new Handler(this);
        mPm = (SemPersonaManager) mContext.getSystemService("persona");
        semLockPatternUtils = new SemLockPatternUtils(mContext);
        prepareBiometricUnlock();
    }

    public KnoxKeyguardSecurityView(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Every construction path ends here; the persona adapter and the controller holder must exist
     * before inflation finishes, since prepareBiometricUnlock adds to the holder.
     */
    public KnoxKeyguardSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPersonaAdapter = PersonaAdapter.getInstance(mContext);
        mBioCtrls = new BiometricControllers(mContext, this);
    }

    private void successFingerprintUnlock() {
        mCallback.dismiss(true, 3);
    }

    /**
     * A controller is added for each modality that is both configured as a lock and activated on
     * the lock screen. Both may be added, one, or none. The callback is then passed on if it is
     * already known, and the holder receives its own inflate notice.
     */
    protected void prepareBiometricUnlock() {

        if (isFingerprintLockEnabled()) {
            // Each override calls the controller's own handling first and then forwards the event
            // to the view hook of the same kind, so subclasses react after the controller has
            // updated its state.
            mBioCtrls.add(new KnoxKeyguardFingerprintController(mContext) {

                @Override
                protected void onFingerprintAuthenticationStarted() {
                    super.onFingerprintAuthenticationStarted();
                    KnoxKeyguardSecurityView.this.onFingerprintAuthenticationStarted();
                }

                @Override
                protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
                    Log.d(KnoxKeyguardSecurityView.this.TAG, "Security view : fingerprint authentication failed");
                    super.onFingerprintEventResultFailed(eventStatus, guideForPoorQuality);
                    // status 2: the scanned finger did not match
                    if (eventStatus == 2) {
                        KnoxKeyguardSecurityView.this.mBioCtrls.reportFailedBiometricUnlockAttempt();
                    }
                    // The view hook runs for every failure status, not only for a non-matching
                    // finger.
                    KnoxKeyguardSecurityView.this.onFingerprintEventResultFailed(eventStatus, guideForPoorQuality);
                }

                @Override
                protected void onFingerprintEventResultSuccess() {
                    super.onFingerprintEventResultSuccess();
                    KnoxKeyguardSecurityView.this.onFingerprintEventResultSuccess();
                }

                // The controller takes window focus from this view, so it follows the lock screen
                // window rather than its own state.
                @Override
                public boolean hasWindowFocus() {
                    return KnoxKeyguardSecurityView.this.hasWindowFocus();
                }
            });
        }
        if (isIrisLockEnabled()) {
            mBioCtrls.add(new KnoxKeyguardIrisController(mContext) {

                @Override
                protected void onIrisAuthenticationStarted() {
                    super.onIrisAuthenticationStarted();
                    KnoxKeyguardSecurityView.this.onIrisAuthenticationStarted();
                    // Guide objects are reset each time an iris scan starts, after the subclass
                    // hook has run.
                    KnoxKeyguardSecurityView.this.resetGuideObjects();
                }

                @Override
                protected void onIrisAuthenticationFailed() {
                    super.onIrisAuthenticationFailed();
                    // Unlike the fingerprint path, every iris failure counts as a failed biometric
                    // attempt, with no status filter.
                    KnoxKeyguardSecurityView.this.mBioCtrls.reportFailedBiometricUnlockAttempt();
                    KnoxKeyguardSecurityView.this.onIrisAuthenticationFailed();
                }

                @Override
                protected void onIrisAuthenticationSucceeded(SIrisManager.AuthenticationResult result) {
                    super.onIrisAuthenticationSucceeded(result);
                    KnoxKeyguardSecurityView.this.onIrisAuthenticationSuccess();
                }

                @Override
                protected void onIrisAuthenticationError(int errorCode, CharSequence authErroString) {
                    super.onIrisAuthenticationError(errorCode, authErroString);
                    KnoxKeyguardSecurityView.this.onIrisAuthenticationError(errorCode, authErroString);
                }

                @Override
                public boolean hasWindowFocus() {
                    return KnoxKeyguardSecurityView.this.hasWindowFocus();
                }
            });
        }

        // mCallback is normally still null during inflation, so this forwarding only takes effect
        // if a callback was set earlier.
        if (mBioCtrls != null) {
            if (mCallback != null) {
                mBioCtrls.setKeyguardCallback(mCallback);
            }
            mBioCtrls.onFinishInflate();
        }
    }

    /**
     * Starts authentication for every registered controller, not only the iris one.
     */
    protected void onIrisStartClicked() {
        if (mBioCtrls != null) {
            mBioCtrls.startAuthentication();
        }
    }

    protected void onIrisStopClicked() {
        if (mBioCtrls != null) {
            mBioCtrls.stopIrisAuthentication();
        }
    }

    /**
     * This hook and the six that follow are empty on purpose and are called from the controllers
     * built in prepareBiometricUnlock; subclasses override them to update their own UI.
     */
    protected void onIrisAuthenticationError(int errorCode, CharSequence authErroString) {
    }

    protected void onIrisAuthenticationSuccess() {
    }

    protected void onIrisAuthenticationFailed() {
    }

    protected void onIrisAuthenticationStarted() {
    }

    protected void onFingerprintEventResultSuccess() {
    }

    protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
    }

    protected void onFingerprintAuthenticationStarted() {
    }

    KnoxKeyguardSecurityCallback getCallback() {
        return mCallback;
    }

    public TextView getHeading1() {
        return mHeading1;
    }

    public TextView getHelpRemainCount() {
        return mHelpRemainCount;
    }

    /**
     * The controllers are told to finish before they are cleared from the holder. Listeners on the
     * host are reset as if focus had been lost.
     */
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        if (mBioCtrls != null) {
            mBioCtrls.notifyFinish();
            mBioCtrls.clear();
        }

        if (mViewHost != null) {
            mViewHost.resetListeners(false);
        }
    }

    /**
     * Biometric listening is restarted on screen-on only while this view has window focus and user
     * 0 either has the lock screen disabled or has the "automatic_unlock" system setting at 1.
     */
    void notifyScreenOn() {
        if (hasWindowFocus()) {
            boolean autoUnlockEnabled = Settings.System.getIntForUser(
                    mContext.getContentResolver(), "automatic_unlock", 0, 0) == 1;
            if ((semLockPatternUtils.isLockScreenDisabled(0) || autoUnlockEnabled) && mBioCtrls != null) {
                Log.d(TAG, "notifyScreenOn");
                mBioCtrls.notifyScreenOn();
            }
        }
    }

    /**
     * No lock-screen condition applies here, unlike notifyScreenOn; window focus and a holder are
     * enough.
     */
    void notifyScreenOff() {
        if (hasWindowFocus() && mBioCtrls != null) {
            Log.d(TAG, "notifyScreenOff");
            mBioCtrls.notifyScreenOff();
        }
    }

    /**
     * Focus drives the controllers and the host's listeners in both directions, so gaining focus
     * re-arms them and losing focus turns them off.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mBioCtrls != null) {
            mBioCtrls.onWindowFocusChanged(hasWindowFocus);
        }

        if (mViewHost != null) {
            mViewHost.resetListeners(hasWindowFocus);
        }

        if (hasWindowFocus) {
            // A screen log entry is recorded only when focus is gained.
            SALogging.getInstance().insertScreenLog("100");
        }

        // The show broadcast below is sent only when version 300 is reported unsupported and focus
        // was gained, so isShown is always true when it goes out.
        boolean isBelowKnox3_0 = !SemPersonaManager.isKnoxVersionSupported(300);
        try {
            if (isBelowKnox3_0 && hasWindowFocus) {
                final String KEYGUARD_SHOW_INTENT = "com.sec.knox.keyguard.show";
                Intent intent = new Intent(KEYGUARD_SHOW_INTENT);
                intent.putExtra("isShown", hasWindowFocus);
                // Under the unit-test check the fixed id 150 replaces the current user id.
                int personaID = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
                intent.putExtra("personaId", personaID);
                // The broadcast goes through the persona adapter, whose reflective call can throw
                // the checked exceptions caught below; they are logged and the focus handling
                // still completes.
                mPersonaAdapter.broadcastIntentThroughPersona(intent);
            }
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBioCtrls != null) {
            mBioCtrls.onAttachedToWindow();
        }
    }

    /**
     * Returning false makes the Handler fall back to its own handleMessage, so this view handles
     * no messages itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Must run after inflation, because it looks up views by id.
     */
    protected void setBtnForgot(KnoxKeyguardViewHost.ViewType lockType) {
        mBtnForgot = (TextView) findViewById(R.id.btn_forgot_txt);
        // The in-display fingerprint sensor needs room at the bottom, so the ppp_view bottom
        // margin is set to the in-display dimension. This happens only with the device at rotation
        // 0 and fingerprint lock activated on the lock screen.
        if (isFingerprintLockEnabled()
                && Utils.isFingerprintSensorInDisplay(mContext)
                && Utils.getDisplayRotation(getContext()) == 0
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()) {
            RelativeLayout pppLayout = (RelativeLayout) findViewById(R.id.ppp_view);
            RelativeLayout.LayoutParams plControl = (RelativeLayout.LayoutParams) pppLayout.getLayoutParams();
            plControl.bottomMargin = getResources().getDimensionPixelSize(R.dimen.kg_button_margin_bottom_indisplay);
        }

        if (mBtnForgot != null) {
            switch (lockType) {
                case PATTERN:
                    mBtnForgot.setText(mContext.getString(R.string.forgot_pattern));
                    break;
                case PIN:
                    mBtnForgot.setText(mContext.getString(R.string.forgot_pin));
                    break;
                case PWD:
                    mBtnForgot.setText(mContext.getString(R.string.forgot_password));
                    break;
                // An unexpected lock type is only logged; the button is still shown with whatever
                // text it had.
                default:
                    Log.e(TAG, "invalid quality error");
                    break;
            }
            mBtnForgot.setVisibility(VISIBLE);
            // A tap opens the forgot-credential dialog through mCallback, which must be set by
            // then.
            mBtnForgot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.showForgotPasswordDialog();
                }
            });
        }
    }

    /**
     * Returns true when the device supports both iris and fingerprint, the persona service exists,
     * and both locks are configured. In that case mShowPrimaryReason has been set. The three
     * isFrom…Quality methods test mutually exclusive lock settings, so at most one of them returns
     * true for a given attribute state.
     */
    protected boolean isFromMultiBiometricQuality() {
        boolean isMultiBioReason = false;
        if (Utils.isSupportIris(mContext) && Utils.isSupportFingerprint(mContext)) {
            PersonaInfoAdapter personaInfo = null;
            // Without the persona service personaInfo stays null and the method returns false.
            if (mPm != null) {
                try {
                    int personaID = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
                    personaInfo = new PersonaInfoAdapter(mContext, personaID);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | ClassNotFoundException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                    return isMultiBioReason;
                }
            }

            if (personaInfo != null && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerprintLock()) {
                // With both modalities active on the lock screen, no biometric change is reported
                // and the reason is set to ignored.
                if (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()
                        && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()) {
                    Log.d(TAG, "No bio metric data changed, timeout or deleted but P/P/P viewed because of tap toggle button.");
                    Log.d(TAG, "getIsIrisLockscreenActivated() = " + KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated());
                    Log.d(TAG, "getIsFingerLockscreenActivated() = " + KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated());
                    mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                } else {
                    try {
                        // Both readings reset: with both enrolled again the reason is
                        // MULTI_CHANGED. Otherwise whichever modality is still enrolled shows that
                        // the other one was removed, so enrolled iris maps to FINGER_REMOVED and
                        // enrolled finger to IRIS_REMOVED. With nothing enrolled the reason is
                        // MULTI_REMOVED.
                        if (personaInfo.getIsIrisReset() && personaInfo.getIsFingerReset()) {
                            boolean irisEnrolled = Utils.hasEnrolledIris(mContext);
                            boolean fingerEnrolled = Utils.hasEnrolledFinger(mContext);
                            if (irisEnrolled && fingerEnrolled) {
                                mShowPrimaryReason = MULTI_CHANGED;
                            } else if (irisEnrolled) {
                                mShowPrimaryReason = FINGER_REMOVED;
                            } else if (fingerEnrolled) {
                                mShowPrimaryReason = IRIS_REMOVED;
                            } else {
                                mShowPrimaryReason = MULTI_REMOVED;
                            }
                        } else if (personaInfo.getIsIrisReset()) {
                            if (Utils.hasEnrolledIris(mContext)) {
                                mShowPrimaryReason = IRIS_CHANGED;
                            } else {
                                mShowPrimaryReason = IRIS_REMOVED;
                            }
                        } else if (personaInfo.getIsFingerReset()) {
                            if (Utils.hasEnrolledFinger(mContext)) {
                                mShowPrimaryReason = FINGER_CHANGED;
                            } else {
                                mShowPrimaryReason = FINGER_REMOVED;
                            }
                        } else if (!personaInfo.getIsUnlockedAfterTurnOn()) {
                            mShowPrimaryReason = MULTI_FIRST_ACCESS_AFTER_BOOT;
                        } else {
                            mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                        }
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                            | IllegalArgumentException | InvocationTargetException e) {
                        // On a reflection failure mShowPrimaryReason keeps its previous value, but
                        // the method still returns true.
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                    Log.d(TAG, "Can not show multi bio metric reason : " + mShowPrimaryReason);
                }
                isMultiBioReason = true;
            }
        }
        return isMultiBioReason;
    }

    /**
     * Handles the iris-only case, where iris is configured and fingerprint is not. Like the multi
     * check, it needs the persona service, and a reflection failure leaves the old reason in place
     * while still returning true.
     */
    protected boolean isFromIrisQuality() {
        boolean isIrisReason = false;
        if (Utils.isSupportIris(mContext)) {
            PersonaInfoAdapter personaInfo = null;
            if (mPm != null) {
                try {
                    int personaID = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
                    personaInfo = new PersonaInfoAdapter(mContext, personaID);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | ClassNotFoundException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                    return isIrisReason;
                }
            }

            if (personaInfo != null && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && !KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerprintLock()) {
                // Only when iris is not active on the lock screen is a reset or first-boot reason
                // looked for.
                if (!KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()) {
                    try {
                        if (personaInfo.getIsIrisReset()) {
                            if (Utils.hasEnrolledIris(mContext)) {
                                mShowPrimaryReason = IRIS_CHANGED;
                            } else {
                                mShowPrimaryReason = IRIS_REMOVED;
                            }
                        } else if (!personaInfo.getIsUnlockedAfterTurnOn()) {
                            mShowPrimaryReason = IRIS_FIRST_ACCESS_AFTER_BOOT;
                        } else {
                            mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                        }
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                            | IllegalArgumentException | InvocationTargetException
                            e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                    Log.d(TAG, "Can not show iris reason : " + mShowPrimaryReason);
                } else {
                    Log.d(TAG, "No iris data changed, timeout or deleted but P/P/P viewed because of tap toggle button.");
                    mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                }
                isIrisReason = true;
            }
        }
        return isIrisReason;
    }

    /**
     * Handles the fingerprint-only case. Unlike the other two checks it builds PersonaInfoAdapter
     * without first testing mPm, so only device support and the two lock flags decide the branch.
     */
    protected boolean isFromFingerQuality() {
        boolean isFingerprintReason = false;
        if (Utils.isSupportFingerprint(mContext)) {
            PersonaInfoAdapter personaInfo = null;
            try {
                int personaID = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
                personaInfo = new PersonaInfoAdapter(mContext, personaID);
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                    | IllegalArgumentException | ClassNotFoundException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
                return isFingerprintReason;
            }
            if (!KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerprintLock()) {
                // If fingerprint is inactive on the lock screen, a reset gives FINGER_CHANGED or
                // FINGER_REMOVED depending on enrollment; a lock not yet used since power-on gives
                // FINGER_FIRST_ACCESS_AFTER_BOOT. For example, reset with no finger enrolled gives
                // 7.
                if (!KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()) {
                    try {
                        if (personaInfo.getIsFingerReset()) {
                            if (Utils.hasEnrolledFinger(mContext)) {
                                mShowPrimaryReason = FINGER_CHANGED;
                            } else {
                                mShowPrimaryReason = FINGER_REMOVED;
                            }
                        } else if (!personaInfo.getIsUnlockedAfterTurnOn()) {
                            mShowPrimaryReason = FINGER_FIRST_ACCESS_AFTER_BOOT;
                        } else {
                            mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                        }
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                            | IllegalArgumentException | InvocationTargetException e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                    Log.d(TAG, "Can not show fingerprint reason : " + mShowPrimaryReason);
                } else {
                    Log.d(TAG, "No fingerprint data changed, timeout or deleted but P/P/P viewed because of tap toggle button.");
                    mShowPrimaryReason = SHOW_PRIMARY_REASON_IGNORED;
                }
                // True whenever the fingerprint-only branch was entered, including after a caught
                // exception.
                isFingerprintReason = true;
            }
        }
        return isFingerprintReason;
    }

    /**
     * Shows the error in the heading. It hides the iris button with INVISIBLE, which keeps its
     * layout space, and the desktop-mode iris text with GONE, which drops its space.
     */
    public void setFailText(String error) {
        if (mHeading1 != null) {
            mHeading1.setVisibility(View.VISIBLE);
            mHeading1.setText(error);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.INVISIBLE);
        }
        if (mUseIrisBtnDeX != null) {
            mUseIrisBtnDeX.setVisibility(View.GONE);
        }
    }

    public void resetBiometricTimer() {
        mBioCtrls.resetBiometricTimer();
    }

    public void setDefaultHeading() {
    }

    protected void resetGuideObjects() {
    }

    /**
     * Stops every registered controller; startAllBioListening below is its counterpart.
     */
    protected void stopAllBioListening() {
        if (mBioCtrls != null) {
            mBioCtrls.stopAuthentication();
        }
    }

    protected void startAllBioListening() {
        if (mBioCtrls != null) {
            mBioCtrls.startAuthentication();
        }
    }

    protected void removeStatusText() {
    }

    /**
     * Only the holder's timer text is removed; removeStatusText above is a separate empty hook.
     */
    public void removeBiometricTimerText() {
        if (mBioCtrls != null) {
            mBioCtrls.removeBiometricTimerText();
        }
    }

    /**
     * Builds a bit set from the enabled modalities and the strong-auth state. For example,
     * fingerprint and iris enabled with strong auth required gives 1 | 2 | 0x100 = 0x103, logged
     * as "103"; with neither enabled and no strong auth the result is 0.
     */
    protected int getGuideTextInfo() {
        int guideTextInfo = 0;
        boolean isRequireStrongAuth = false;
        try {
            isRequireStrongAuth = mPersonaAdapter.isStrongAuthRequired(true);
        } catch (Exception e) {
            Log.e(TAG, "Exception : getGuideTextInfo : " + e.getMessage());
            // If the query throws, strong auth is treated as required, so the guide text leans
            // toward the primary credential.
            isRequireStrongAuth = true;
        }
        if (isFingerprintLockEnabled()) {
            guideTextInfo |= FINGERPRINT;
        }
        if (isIrisLockEnabled()) {
            guideTextInfo |= IRIS;
        }
        guideTextInfo |= isRequireStrongAuth ? STRONG_AUTH : 0;
        Log.i(TAG, "guide text flag : " + Integer.toHexString(guideTextInfo));
        return guideTextInfo;
    }

    /**
     * False when the shared attribute has not been set yet. Otherwise fingerprint must be both
     * configured as a lock and activated on the lock screen.
     */
    protected boolean isFingerprintLockEnabled() {
        return KnoxKeyguardViewHost.mKnoxKeyguardAttribute != null
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerprintLock()
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated();
    }

    /**
     * Same two-part rule as isFingerprintLockEnabled, applied to iris; prepareBiometricUnlock and
     * getGuideTextInfo both depend on it.
     */
    protected boolean isIrisLockEnabled() {
        return KnoxKeyguardViewHost.mKnoxKeyguardAttribute != null
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated();
    }
}
