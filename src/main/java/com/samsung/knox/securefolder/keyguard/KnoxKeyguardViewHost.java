/*
 * Builds and runs the Secure Folder lock screen as a window added through WindowManager. The
 * context constructor resolves system services and attaches an empty root view. reset() then reads
 * the lock settings and either shows the locked-account screen or a PIN, password or pattern
 * layout, whose KnoxKeyguardSecurityView reports back through mKsCallback. That callback records
 * successes and failures with DevicePolicyManager, starts lockout countdowns and, on success,
 * unlocks the container and animates the window away. Unlock, exit and teardown each split into
 * V30 and V20 variants chosen by isKnoxVersionSupported(300), and much state is static and shared
 * by every instance.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.VersionUtil;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.app.admin.reflection.DevicePolicyManagerReflection;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.reflection.ContextReflection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.PowerManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.provider.reflection.SettingsReflection;
import android.sec.enterprise.auditlog.reflection.AuditLogReflection;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.reflection.WindowManagerReflection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.reflection.ContainerProxyReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.containeragent.ui.bnr.BNRWizardService;
import com.samsung.knox.securefolder.switcher.SwitchKnoxUtil;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.util.VersionCompat;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

@SuppressLint("ServiceCast")
public class KnoxKeyguardViewHost {
    private static final String INTENT_KEY = "intent";
    /**
     * Delay in milliseconds before the closing animation on the fast-show path of notifyUnlockV20.
     * It is used only when the platform version is at least SEP_PLATFORM_VERSION_8_5 and the
     * container already reports unlocked.
     */
    private static final int KEYGUARD_TIMEOUT = 1500;
    /**
     * Lock type codes stored in mCurrentLockType and passed to the callback's dismiss().
     * getUnlockedBy maps them to log labels, and notifyUnlockV30 skips clearing strong auth for
     * the finger and iris codes.
     */
    static final int LOCK_FINGER = 3;
    static final int LOCK_IRIS = 10;
    private static final int LOCK_PASSWORD = 1;
    private static final int LOCK_PATTERN = 4;
    private static final int LOCK_PIN = 2;
    /**
     * Only message knoxKeyguardHandler acts on. finishLockScreenV30 queues it to tear down the
     * views after a delay, and clearViews removes any copy still queued.
     */
    private static final int MSG_FINISH_LOCKSCREEN = 0;
    private static final String PENDING_INTENT_KEY = "pendingIntent";
    private static final int SEP_PLATFORM_VERSION_8_5 = 80500;
    /**
     * Values sent as the sa_state extra to KnoxKeyguardSamsungAccountBridge;
     * callSamsungAccountConfirmationPage keeps the keyguard up only for STATE_SA_CHANGED_LOCK. The
     * forgot dialog sends 0, the removed-account screen and callaccount send 1, the
     * changed-account link sends 2 and the verification-failed sign-in sends 3.
     */
    protected static final int STATE_SA_CHANGED_LOCK = 2;
    protected static final int STATE_SA_REMOVED = 1;
    protected static final int STATE_SA_UNKNOWN = 0;
    protected static final int STATE_VERIFICATION_FAILED = 3;
    private static final String TAG = "KnoxKeyguardViewHost";
    /**
     * Static, so the last lock type survives across instances. getKnoxKeyguardViewId sets it for
     * knowledge factors, dismiss() overwrites it with the type that authenticated, and the forgot
     * dialog title is chosen from it.
     */
    private static int mCurrentLockType = 0;
    /**
     * Replaced by every context constructor, so each instance posts its finish messages to the
     * handler of the most recently built host, which holds that host only weakly.
     */
    private static knoxKeyguardHandler mHandler = null;
    static KnoxKeyguardAttribute mKnoxKeyguardAttribute;
    /**
     * Failure limit, fixed at 20 by setPasswordPolicy when a DevicePolicyManager exists; while it
     * is still 0, initSFLockState never treats the count as reached.
     */
    public static int mMaxAttempts = 0;
    /**
     * sEntry, sPassword and sCursor carry the typed text and cursor position across the window
     * rebuild in handleConfigurationChanged; finishLockScreenV20 blanks the text and cursor.
     */
    static EditText sEntry = null;
    static boolean sIsSwitchOn = false;
    static String sPassword = null;
    /**
     * True only while a rotation rebuild is running; createView then leaves an open
     * forgot-password dialog showing instead of dismissing it.
     */
    static boolean sRotate = false;
    static int sCursor = 0;
    /**
     * Set in reset when a hardware keyboard is attached (hardKeyboardHidden is NO); it selects the
     * keypad layouts and hides the logo and title.
     */
    static boolean mCoveredKeypad = false;
    static boolean mVisiblePassword = false;
    private static String alternateUnlockType = "";
    /**
     * Horizontal space the iris panel takes beside the password field in landscape iris layouts,
     * set by setSecurityView; both are reset to 0 in rotations 0 and 180.
     */
    static int mPasswordViewLeftMargin = 0;
    static int mPasswordViewRightMargin = 0;
    static KnoxKeyguardViewHost.ViewType mCurrentViewType = ViewType.NONE;
    /**
     * Failed attempts as DevicePolicyManager reports them, reloaded before every limit check;
     * reset zeroes it and setPasswordPolicy reloads it right after.
     */
    static int mTotalAttempts = 0;
    static ImageView mIrisView = null;
    static LinearLayout mIrisEnrollLayout = null;
    static OrientationEventListener mOrientationEventListener = null;
    /**
     * Display name of the folder, starting as KNOX and replaced in the constructor from the
     * secure_folder_name setting of user 0, which may also be null.
     */
    private static String mContName = "KNOX";

    static LinearLayout mIrisStatusView = null;
    static LinearLayout mIrisStatusLayout = null;
    static ImageView mRetryButton = null;
    static TextView mIrisGuideForDex = null;

    static enum ViewType {
        NONE,
        PWD,
        PIN,
        PATTERN
    }

    /**
     * User id of the running process, set by the context constructor (150 when TestHelper reports
     * a Robo unit test) and used for lockout deadlines and the account lock flag.
     */
    private static int mCurrentUser = 0;

    static int getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Layout id chosen by the last reset, or -1 when no layout was chosen; the lockout countdown
     * passes it to updateView when the timer ends.
     */
    private static int strongAuthView = -1;

    private View knoxKeyguardInflateView;

    private AlertDialog mAlertDialog;
    RelativeLayout mKeyEventHandler;
    private PendingIntent mLaunchIntent;
    RelativeLayout mMainLayout;
    private Intent mNotiInfoIntent;
    /**
     * Cleared by notifyUnlock and by finishLockScreenV20; reset sets it back to true.
     */
    boolean mLocked;
    private boolean mDialogShown;
    boolean mIsMoveToKnox;
    boolean mIsFromNotification;
    boolean mIsFastShowKeyguard;
    boolean mIsJPNModel;
    boolean mIsTablet;
    Utils.InitLockState mSFLockState;
    private IntentSender mTarget;
    private DevicePolicyManager mDpm;
    private KnoxKeyguardSecurityView mKeyguardSecurityView;
    protected Object mLockPatternUtils;
    protected SemPersonaManager mPm;
    private String mSaccount;
    protected TextView mHeading1;
    private TextView mHelpRemainCount;
    private Context mContext;
    private PowerManager mPowerManager;
    private ImageView mKeyguardBackground;
    ImageView mKnoxLogo;
    private int mLastKnownRotation;
    private boolean mIsLandscapeMode;
    private boolean hasSoftKeys;
    private KeyguardSensorManager mProximitySensorManager;
    private KeyguardProximityGuidePopup mProximityPopup;
    Intent mIntent;
    private ImageView mSecureLogo;
    TextView mKnoxTitleText;
    private AlertDialog mAttemptsDialog;
    /**
     * Set when reset shows the locked-account screen. The next isInputMethodNeeded call clears it
     * and answers false, so the blur update made while building that screen uses window params
     * without keyboard input.
     */
    private boolean mLockedFlag;
    protected CountDownTimer mCountdownTimer;
    /**
     * Lockout deadline read by createView in elapsed-realtime milliseconds; any positive value
     * means the lockout countdown is shown instead of the input view.
     */
    private long mDeadline;
    private KnoxKeyguardSecurityCallback mKsCallback;
    private WindowManager mWm;
    protected PersonaAdapter mPersonaAdapter;
    private AccessibilityManager mAccessibilityManager;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Gives every field its default and builds mKsCallback, the object the security view calls
     * back into. mContext stays null here, so the callback and most methods only work once the
     * context constructor, which calls this one first and then turns debug logging back on, has
     * run.
     */
    protected KnoxKeyguardViewHost() {
        this.mLocked = true;
        this.mDialogShown = false;
        this.mIsMoveToKnox = false;
        this.mIsFromNotification = false;
        this.mIsFastShowKeyguard = false;
        this.mIsJPNModel = false;
        this.mIsTablet = false;
        this.mSFLockState = Utils.InitLockState.NONE;
        this.mTarget = null;
        this.mDpm = null;
        this.mKeyguardSecurityView = null;
        this.mLockPatternUtils = null;
        this.mPm = null;
        this.mSaccount = null;
        this.mHeading1 = null;
        this.mHelpRemainCount = null;
        this.mContext = null;
        this.mPowerManager = null;
        this.mKeyguardBackground = null;
        this.mKnoxLogo = null;
        this.mLastKnownRotation = -1;
        this.mIsLandscapeMode = false;
        this.hasSoftKeys = false;
        this.mProximitySensorManager = null;
        this.mProximityPopup = null;
        this.mIntent = null;
        this.mSecureLogo = null;
        this.mKnoxTitleText = null;
        this.mAttemptsDialog = null;
        this.mLockedFlag = false;
        this.mCountdownTimer = null;
        this.mDeadline = 0L;
        this.mKsCallback = new KnoxKeyguardSecurityCallback() {

            @Override
            public boolean getDialogShown() {
                return mDialogShown;
            }

            // Pokes the power manager so the screen timeout starts over, stamped with the current
            // uptime; the timeout argument is not read. The service is fetched on first use and
            // kept in mPowerManager.
            @Override
            public void userActivity(long timeout) {
                if (mPowerManager == null) {
                    mPowerManager = (PowerManager) mContext.getSystemService("power");
                }
                try {
                    PowerManagerReflection.userActivity(mPowerManager, SystemClock.uptimeMillis(), true);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                            | IllegalArgumentException | InvocationTargetException e) {
                    Log.e("KnoxKeyguardViewHost", "Exception18 : " + e.getMessage());
                }
            }

            // Writes the remaining-attempts hint into the heading. With limit 20 and 15 failures,
            // remain is 5 and the plural text appears; with 8 failures remain is 12 and the
            // heading is left as it is, since counts above 10 are not shown. A negative remainder
            // is clamped to 0, which takes the plural branch.
            @Override
            public void showAttempts() {
                mMainLayout.invalidate();
                int remain = mMaxAttempts - mTotalAttempts;
                if (remain < 1) {
                    remain = 0;
                }
                if (remain == 1 && mHeading1 != null) {
                    setTextToHeading1(mContext.getResources().getString(R.string.attempt_left));
                } else if (mHeading1 != null) {
                    if (remain <= 10) {
                        setTextToHeading1(String.format(mContext.getResources().getString(R.string.attempts_left),
                                remain));
                    }
                } else {
                    Log.d("KnoxKeyguardViewHost", "mHeading1 is null, probably finger type");
                }
            }

            // Final verdict from the security view. On success the success is reported before
            // biometric lockscreens are pruned, and mCurrentLockType is set before notifyUnlock so
            // both unlock paths can tell biometric unlocks apart. On failure the heading gets the
            // lock-specific message plus the remaining count; finger and iris types get no prefix
            // text.
            @Override
            public void dismiss(boolean authenticated, int lockType) {
                try {
                    Log.d("KnoxKeyguardViewHost", "Validation result is " + authenticated);
                    if (authenticated) {
                        DevicePolicyManagerReflection.reportSuccessfulPasswordAttempt(
                                mDpm, (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
                        removeBiometricLockscreens();
                        mCurrentLockType = lockType;
                        notifyUnlock();
                        mKeyguardSecurityView.resetBiometricTimer();
                        SALogging.getInstance().insertEventLog("100", "1000", getUnlockedBy(lockType));

                        if (Utils.isDesktopMode(mContext) && Utils.isDualMode(mContext)) {
                            KnoxDesktopManager.getInstance(mContext).notifyAuthenticated();
                        }
                    } else {
                        // With limit 20 and 19 failures remain is 1, so the singular line is
                        // appended; with 14 failures remain is 6 and the plural line is appended
                        // on a new line; with 5 failures remain is 15 and only the error text is
                        // shown.
                        int remain = mMaxAttempts - mTotalAttempts;
                        if (remain < 1) {
                            remain = 0;
                        }
                        StringBuilder es = new StringBuilder();

                        switch (lockType) {
                        case LOCK_PIN:
                            es.append(mContext.getResources().getString(R.string.incorrect_pin_entered_secure_folder));
                            break;
                        case LOCK_PATTERN:
                            es.append(mContext.getResources().getString(R.string.incorrect_pattern_entered_secure_folder));
                            break;
                        case LOCK_PASSWORD:
                            es.append(mContext.getResources().getString(R.string.incorrect_pwd_entered_secure_folder));
                            break;
                        }
                        if (remain <= 1) {
                            es.append("\n").append(
                                    mContext.getResources().getString(R.string.attempt_left));
                        } else if (remain <= 10) {
                            es.append(String.format(
                                    "\n"
                                            + mContext.getResources().getString(R.string.attempts_left),
                                            remain));
                        }
                        setTextToHeading1(es.toString());
                    }
                } catch (Exception e) {
                    Log.e("KnoxKeyguardViewHost", "Exception19 : " + e.getMessage());
                }
            }

            @Override
            public boolean isVerifyUnlockOnly() {
                return false;
            }

            @Override
            public void reportSuccessfulUnlockAttempt() {

            }

            // Records the failure with DevicePolicyManager and reloads the count. checkAttempts
            // answers false once the limit is reached, after it has already switched to the
            // locked-account screen, so no lockout starts then. Below the limit a positive timeout
            // arms a lockout deadline, and a positive deadline starts the countdown, tells a
            // paired desktop session and removes the input view until the timer ends.
            @Override
            public void reportFailedUnlockAttempt(int timeout) {
                try {
                    Log.d("KnoxKeyguardViewHost", "reportFailedUnlockAttempt : " + timeout);
                    removeBiometricTimerText();
                    DevicePolicyManagerReflection.reportFailedPasswordAttempt(
                            mDpm, (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
                    mTotalAttempts = mDpm.getCurrentFailedPasswordAttempts();

                    if (checkAttempts()) {
                        if (timeout > 0) {
                            LockPatternUtilsReflection.reportPasswordLockout(mLockPatternUtils, timeout, mCurrentUser);
                            long deadline = LockPatternUtilsReflection.setLockoutAttemptDeadline(
                                    mLockPatternUtils, mCurrentUser, timeout);
                            if (deadline > 0) {
                                if (Utils.isDesktopMode(mContext) && Utils.isDualMode(mContext)) {
                                    KnoxDesktopManager.getInstance(mContext).send_notifylockout();
                                }
                                handlePPPAttemptLockout(deadline);
                                if (mKeyguardSecurityView != null) {
                                    mMainLayout.removeView(mKeyguardSecurityView);
                                }
                            }
                        }
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException e) {
                    Log.e("KnoxKeyguardViewHost", "Exception20 : " + e.getMessage());
                }

            }

            @Override
            public int getFailedAttempts() {
                return 0;
            }

            @Override
            public void showBackupSecurity() {

            }

            // Leaves the container only when the persona service still reports the keyguard
            // showing for this user; a reflection failure is logged and nothing else happens.
            @Override
            public void reportTimeout() {
                try {
                    if (SemPersonaManagerReflection.getKeyguardShowState(mPm,
                            TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId())) {
                        Log.d("KnoxKeyguardViewHost", "go out by timeout");
                        outOfContainer(true);
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException e) {
                    Log.e("KnoxKeyguardViewHost", "Exception21 : " + e.getMessage());
                }
            }

            // Asks whether to reset the lock, titled after mCurrentLockType with the pattern title
            // as fallback. In lock-task mode Reset only shows a toast and the dialog stays open;
            // otherwise it writes an empty LOCK_RESET entry for this user and opens the account
            // page with state 0. mDialogShown is set before show and cleared by every way the
            // dialog closes.
            @Override
            public void showForgotPasswordDialog() {
                SALogging.getInstance().insertEventLog("100", "1001", getUnlockstrongauth());
                try {
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext, 5);
                    String mDialogTitle = "";
                    switch (mCurrentLockType) {
                    case LOCK_PASSWORD:
                        mDialogTitle = mContext.getString(R.string.forgot_password_header);
                        break;
                    case LOCK_PIN:
                        mDialogTitle = mContext.getString(R.string.forgot_pin_header);
                        break;
                    case LOCK_PATTERN:
                        mDialogTitle = mContext.getString(R.string.forgot_pattern_header);
                        break;
                    default:
                        Log.e("KnoxKeyguardViewHost", "invalid quality error");
                        mDialogTitle = mContext.getString(R.string.forgot_pattern_header);
                        break;
                    }
                    b.setTitle(mDialogTitle);
                    if (mIsJPNModel) {
                        b.setMessage(mContext.getString(R.string.forgot_ppp_dialog_galaxy));
                    } else {
                        b.setMessage(mContext.getString(R.string.forgot_ppp_dialog));
                    }
                    b.setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            SALogging.getInstance().insertEventLog("100", "1003");
                            ActivityManager activityManager = (ActivityManager) mContext.getSystemService("activity");
                            if (activityManager.isInLockTaskMode()) {
                                Toast.makeText(mContext, R.string.lock_to_app_toast, 1).show();
                            } else {
                                CommonUtils.updateKnoxSettingsDb(
                                        mContext,
                                        String.valueOf((TestHelper.isRoboUnitTest()) ? 150
                                                : UserHandleWrapper.semGetMyUserId()),
                                        "LOCK_RESET", "");
                                Log.d("KnoxKeyguardViewHost",
                                        "showForgotPasswordDialog"
                                                + ((!TestHelper.isRoboUnitTest()) ? UserHandleWrapper.semGetMyUserId() : 150));
                                callSamsungAccountConfirmationPage(true, 0);
                                mDialogShown = false;
                                dialog.dismiss();
                            }
                        }
                    });
                    b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            SALogging.getInstance().insertEventLog("100", "1002");
                            mDialogShown = false;
                            dialog.dismiss();
                        }
                    });
                    b.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            mDialogShown = false;
                        }
                    });
                    mAlertDialog = b.create();
                    // A dialog built on a non-Activity context has no activity window token, so
                    // its window type is set to a system alert before showing; a missing window is
                    // only logged.
                    if (!(mContext instanceof Activity)) {
                        try {
                            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        } catch (NullPointerException e) {
                            Log.e("KnoxKeyguardViewHost", "Exception22 : " + e.getMessage());
                        }
                    }
                    mDialogShown = true;
                    mAlertDialog.show();
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.e("KnoxKeyguardViewHost", "Exception23 : " + e.getMessage());
                }
            }

            @Override
            public void onIrisAuthenticationError(int errorCode, CharSequence errString) {
                Log.d("KnoxKeyguardViewHost", "onIrisAuthenticationError");
                SurveyLogging.insertLog(mContext, "com.samsung.knox.kss",
                        "ERRR", "KeyguardIrisError");
            }

            // Acts only on a failed iris attempt: the toggle flag is cleared, the input view is
            // torn down and reset rebuilds the whole keyguard with a null intent.
            @Override
            public void setOtherKeyguardView(boolean authenticated, int lockType) {
                if (!authenticated && lockType == LOCK_IRIS) {
                    mKnoxKeyguardAttribute.setIsToggleButtonPushed(false);
                    removeSecurityView();
                    reset(null);
                }
            }

            // Hides the logo and title only in rotations other than 90 and 270;
            // hideKnoxLogoLandscape below does the same without the rotation check.
            @Override
            public void hideKnoxLogo() {
                if (getDisplayRotation() == Surface.ROTATION_90 || getDisplayRotation() == Surface.ROTATION_270) {
                    return;
                }
                ImageView knoxLogo = (ImageView) mMainLayout.findViewById(R.id.knoxLogo);
                TextView knoxTitleText = (TextView) mMainLayout.findViewById(R.id.knoxTitleText);

                if (knoxLogo != null) {
                    knoxLogo.setVisibility(View.INVISIBLE);
                }

                if (knoxTitleText != null) {
                    knoxTitleText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void hideKnoxLogoLandscape() {
                ImageView knoxLogo = (ImageView) mMainLayout.findViewById(R.id.knoxLogo);
                TextView knoxTitleText = (TextView) mMainLayout.findViewById(R.id.knoxTitleText);

                if (knoxLogo != null) {
                    knoxLogo.setVisibility(View.INVISIBLE);
                }

                if (knoxTitleText != null) {
                    knoxTitleText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void addknoxLogo() {
                ImageView knoxLogo = (ImageView) mMainLayout.findViewById(R.id.knoxLogo);
                TextView knoxTitleText = (TextView) mMainLayout.findViewById(R.id.knoxTitleText);

                if (knoxLogo != null) {
                    knoxLogo.setVisibility(View.VISIBLE);
                }

                if (knoxTitleText != null) {
                    knoxTitleText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void removeBiometricTimerText() {
                if (mKeyguardSecurityView != null) {
                    mKeyguardSecurityView.removeBiometricTimerText();
                }
            }

            // True in rotation 0 or on any tablet, whatever the rotation.
            @Override
            public boolean shouldShowSFLogo() {
                if (Utils.getDisplayRotation(mContext) == Surface.ROTATION_0 || CommonUtils.isTablet()) {
                    return true;
                }
                return false;
            }

            // Maps a lock type code to the label sent with the unlock event log; codes outside the
            // five known ones give the text null.
            private String getUnlockedBy(int type) {
                String s;
                switch(type) {
                    case LOCK_PASSWORD:
                        s = "Password";
                        break;
                    case LOCK_PIN:
                        s = "PIN";
                        break;
                    case LOCK_PATTERN:
                        s = "Pattern";
                        break;
                    case LOCK_IRIS:
                        s = "Iris";
                        break;
                    case LOCK_FINGER:
                        s = "Finger";
                        break;
                    default:
                        s = "null";
                }
                return s;
            }
        };
        this.mWm = null;
        Log.DBG = false;
    }


    /**
     * Resolves services, reads the folder name and lock attributes and adds the empty root window;
     * nothing is visible until reset runs. If a step in the try block throws, the error is logged
     * and the fields that step and later ones would set, such as mHandler, stay unset.
     */
    KnoxKeyguardViewHost(Context context) {
        this();
        Log.DBG = true;
        // In a dual DeX session with an external display the context is rebuilt for the default
        // display, so the keyguard window and every resource lookup below target the phone screen.
        if (Utils.isDesktopMode(context) && Utils.isDualMode(context) && Utils.isDexExternalDisplayed(context)) {
            Log.d("KnoxKeyguardViewHost", "Launching SF Keyguard at phone display. switching display context to phone");
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display mDefaultDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
            Context mDefaultViewContext = context.createDisplayContext(mDefaultDisplay);
            context = mDefaultViewContext;
        }
        mContext = context;
        mWm = (WindowManager) mContext.getSystemService("window");
        mCurrentUser = (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId();

        mPm = (SemPersonaManager) mContext.getSystemService("persona");
        mPersonaAdapter = PersonaAdapter.getInstance(mContext);
        mDpm = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mIsJPNModel = CommonUtils.isSecBrandAsGalaxy();
        mIsTablet = CommonUtils.isTablet();
        try {
            mKnoxKeyguardAttribute = new KnoxKeyguardAttribute(mContext);
            mKnoxKeyguardAttribute.setIsIrisLock();
            mDisplayMetrics = new DisplayMetrics();
            mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            mHandler = new knoxKeyguardHandler(this);
            mContName = SettingsReflection.getStringForUser(mContext.getContentResolver(),
                    "secure_folder_name", 0,
                    "secure");
            // Falls back to the folder name utility only when the setting is absent and the
            // persona service exists.
            if (mPm != null && mContName == null) {
                mContName = com.samsung.knox.securefolder.foldercontainer.util.Utils.getSecureFolderName(mContext,
                        (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
            }
            if (mPm != null) {
                EnterpriseKnoxManager ekm = EnterpriseKnoxManager.getInstance();

                KnoxContainerManager containerMgr =
                        ekm.getKnoxContainerManager(mContext,
                            (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
                // Without a container manager for this user the keyguard leaves the container
                // before the iris timeout check runs.
                if (containerMgr == null) {
                    Log.d("KnoxKeyguardViewHost", "containerMgr is null in onCreate : This log must not be shown");
                    outOfContainer(true);
                }

                // Update the timeout for the iris lock
                if (mKnoxKeyguardAttribute.getIsIrisLock()) {
                    PersonaInfoAdapter personaInfoAdapter = new PersonaInfoAdapter(mContext,
                            (!TestHelper.isRoboUnitTest()) ? UserHandleWrapper.semGetMyUserId() : 150);
                    personaInfoAdapter.checkTimeoutForIris();
                }
            }
            // Locks the same monitor as the synchronized getView, so the root view is not created
            // twice at once.
            synchronized (this) {
                this.createKnoxKeyguardEventHandler();
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception1 : " + e.getMessage());
        }

    }

    /**
     * Returns the root window view, creating and adding a new one when finishLockScreenV20 has
     * cleared it.
     */
    private synchronized RelativeLayout getView() {
        if (mKeyEventHandler == null) {
            this.createKnoxKeyguardEventHandler();
        }
        return mKeyEventHandler;
    }

    /**
     * Creates the root view and adds it as a window that does not take the soft keyboard. The
     * field is assigned before addView, so it holds the view even when adding fails.
     */
    private void createKnoxKeyguardEventHandler() {
        mKeyEventHandler = new KnoxKeyguardEventHandler(mContext, this);
        int packageUid = -1;
        try {
            packageUid = mContext.getPackageManager().getPackageUid(mContext.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "packageUid Exception");
        }
        try {
            mWm.addView(mKeyEventHandler, this.getLayoutParams(false));
        } catch (WindowManager.BadTokenException e) {
            AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, packageUid, mContext
                    .getPackageName());
            Log.d("KnoxKeyguardViewHost", "BadTokenException  checkOp : " + checkOp);
            if (checkOp == AppOpsManager.MODE_ERRORED) {
                Intent appOpsIntent = new Intent("com.samsung.intent.action.SECURE_FOLDER.APPOPS_MODE_ERRORED");
                appOpsIntent.putExtra("userId", (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
                mContext.sendBroadcastAsUser(appOpsIntent, UserHandleWrapper.SEM_OWNER);
                Log.w("KnoxKeyguardViewHost", "send Intent");
            }
        }
    }

    /**
     * Rebuilds the keyguard from current settings; the intent may carry the target to open after
     * unlock. Configuration and lock attributes are read first because the layout choice depends
     * on them. Then either credential setup opens, or a main layout is inflated and the attempt
     * count and account state choose between the locked-account screen and the input view. Any
     * exception is logged and leaves whatever was already built.
     */
    protected void reset(Intent intent) {
        try {
            this.mLocked = true;
            mIrisView = null;
            mIrisEnrollLayout = null;
            mIntent = intent;
            Log.d("KnoxKeyguardViewHost", "onReset");
            mTotalAttempts = 0;
            mLaunchIntent = null;
            mNotiInfoIntent = null;
            Configuration conf = mContext.getResources().getConfiguration();
            // A hardware keyboard that is not hidden switches to the keypad layouts.
            mCoveredKeypad = conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO ? true : false;
            mIsLandscapeMode = Utils.isLandscapeModeSupported(mContext) && conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
            hasSoftKeys = mContext.getResources().getBoolean(Resources.getSystem()
                    .getIdentifier("config_showNavigationBar", "bool", "android"));
            mLastKnownRotation = getDisplayRotation();
            this.mKnoxKeyguardAttribute.setPasswordQuality();
            this.mKnoxKeyguardAttribute.setIsIrisLock();
            this.mKnoxKeyguardAttribute.setIsFingerprintLock();
            this.mKnoxKeyguardAttribute.setIsIrisLockscreenActivated();
            this.mKnoxKeyguardAttribute.setIsFingerLockscreenActivated();
            // When isKnoxVersionSupported(300) holds, the target is an IntentSender in
            // EXTRA_INTENT; otherwise a PendingIntent and a notification intent come from the
            // extras bundle. A null intent keeps mTarget from before.
            if (intent != null) {
                if (SemPersonaManager.isKnoxVersionSupported(300)) {
                    this.mTarget = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    Log.i("KnoxKeyguardViewHost", "reset(),  target: " +
                            (this.mTarget == null ? "null" : this.mTarget.toString()));
                } else {
                    Bundle pendingBundle = intent.getExtras();
                    if (pendingBundle != null) {
                        mLaunchIntent = pendingBundle.getParcelable(PENDING_INTENT_KEY);
                        mNotiInfoIntent = pendingBundle.getParcelable(INTENT_KEY);
                    }
                }
            }
            // A container that still needs a credential skips the keyguard and opens the
            // set-password screen instead.
            if (SemPersonaManager.isKnoxVersionSupported(300) &&
                    mPersonaAdapter.needSetupCredential((TestHelper.isRoboUnitTest()) ?
                    150 : UserHandleWrapper.semGetMyUserId())) {
                this.callChooseLockPassword();
                Log.d("KnoxKeyguardViewHost", "endReset: callChooseLockPassword()");
            } else {
                int activeQuality = mKnoxKeyguardAttribute.getPasswordQuality();
                if (activeQuality == 397312) {
                    Log.w("KnoxKeyguardViewHost", "mActiveQuality is Fingerprint. It's unexpected value!!");
                }
                // Main layout precedence: DeX standalone first, then the keypad layout when a
                // hardware keyboard is attached, else the default one.
                if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                    mMainLayout = (RelativeLayout) View.inflate(mContext, R.layout.activity_main_for_dex, null);
                } else {
                    if (mCoveredKeypad) {
                        mMainLayout = (RelativeLayout) View.inflate(mContext, R.layout.activity_main_keypad, null);
                    } else {
                        mMainLayout = (RelativeLayout) View.inflate(mContext, R.layout.activity_main_b2c, null);
                    }
                }
                mWm.getDefaultDisplay().getMetrics(mDisplayMetrics);
                // setPasswordPolicy replaces the 0 written earlier with the stored count, so
                // initSFLockState judges the real number: with limit 20 and 20 stored failures the
                // state becomes SA_CHANGED_LOCK or VERIFICATION_FAILED, never VERIFIED.
                setPasswordPolicy();
                mSaccount = mPersonaAdapter.getSamsungAccount(ContextReflection.getUserId(mContext));
                initSFLockState(mTotalAttempts);
                // These three states show only the locked-account screen; mLockedFlag is set first
                // so the blur update inside it does not request keyboard input.
                if (mSFLockState == Utils.InitLockState.SA_CHANGED_LOCK || mSFLockState == Utils.InitLockState.SA_REMOVED
                        || mSFLockState == Utils.InitLockState.VERIFICATION_FAILED) {
                    mLockedFlag = true;
                    this.initKeyguardLockedView();
                    this.animateExecutingKnoxKeyguard();
                } else {
                    mKnoxLogo = (ImageView) this.getMainView().findViewById(R.id.knoxLogo);
                    mKnoxTitleText = (TextView) this.getMainView().findViewById(R.id.knoxTitleText);
                    mSecureLogo = (ImageView) this.getMainView().findViewById(R.id.sf_knox_secure_logo);

                    if (mSecureLogo != null) {
                        if (mIsJPNModel) {
                            mSecureLogo.setImageResource(R.drawable.sf_logo_secured_jpn);
                        } else {
                            mSecureLogo.setImageResource(R.drawable.sf_logo_secured);
                        }
                    }

                    handleExtrasFromGetViewId();
                    mCurrentViewType = getKnoxKeyguardViewType();
                    Log.d("KnoxKeyguardViewHost", "mCurrentViewType : " + mCurrentViewType);
                    setAlternateUnlock();

                    // Password fields, and PIN fields in DeX standalone or with a hardware
                    // keyboard, need the soft keyboard, so the window is relaid out without the
                    // flag that blocks it.
                    if (isInputMethodNeeded()) {
                        mWm.updateViewLayout(getView(), getLayoutParams(true));
                    }
                    // getKnoxKeyguardViewId also records mCurrentLockType. A view type of NONE
                    // yields -1, and the container is left instead of showing a layout.
                    int knoxKeyguardViewId = getKnoxKeyguardViewId(mCurrentViewType, mCoveredKeypad);
                    strongAuthView = knoxKeyguardViewId;
                    if (knoxKeyguardViewId != -1) {
                        this.createView(knoxKeyguardViewId);
                    } else {
                        outOfContainer(true);
                    }
                    setOrientationEventListener();
                    // set log
                    SALogging.getInstance().insertStatusLog("1000", getUnlockType());
                    SurveyLogging.insertLog(mContext, "com.samsung.knox.kss",
                            "KXKG", null);
                    Log.d("KnoxKeyguardViewHost", "endReset");
                }
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception2 : " + e.getMessage());
        }
    }

    /**
     * Rebuilds the keyguard view from scratch.
     *
     * @param id
     */
    public void updateView(int id) {
        // The id is not read here; clearing the main layout and calling reset(null) rebuilds
        // whatever layout the current settings select, keeping the target from before.
        Log.d("KnoxKeyguardViewHost", "updateView() : ");
        this.mMainLayout.removeAllViews();
        this.reset(null);
    }

    /**
     * To create the necessary view for the corresponding screenLockType
     *
     * @param id as layoutResource to inflate
     */
    public void createView(int id) {
        // Reads the lockout deadline before building, so a lockout begun earlier survives a
        // rebuild. A device without landscape support that is currently in landscape builds
        // nothing.
        Log.d("KnoxKeyguardViewHost", "createView() called");
        try{
            mDeadline = LockPatternUtilsReflection.getLockoutAttemptDeadline(mLockPatternUtils, mCurrentUser);
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception3 : " + e.getMessage());
        }
        Log.d("KnoxKeyguardViewHost", "mDeadline : " + mDeadline);
        if (Utils.isLandscapeModeSupported(mContext) || (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            setSecurityView(id);
            initKeyguardView();

            // Tablets with an active iris lockscreen also watch the proximity sensor and get a
            // guide popup.
            if (mKnoxKeyguardAttribute != null && mKnoxKeyguardAttribute.getIsIrisLock()
                        && mKnoxKeyguardAttribute.getIsIrisLockscreenActivated() && CommonUtils.isTablet()) {
                Log.i("KnoxKeyguardViewHost", "Proximity setup ");
                mProximitySensorManager = KeyguardSensorManager.getInstance(mContext);
                mProximitySensorManager.setSecurityCallback(this);
                setupProximityPopUpView();
            }

            // The main layout is detached first because a view that already has a parent cannot be
            // added again.
            if (mMainLayout != null) {
                this.getView().removeView(mMainLayout);
            }
            this.getView().addView(mMainLayout);
            this.getView().setVisibility(View.VISIBLE);
            // During a lockout the countdown is shown and the input view removed; otherwise
            // leftover dialogs are closed and the entry animation runs unless the iris toggle was
            // pushed.
            if (mDeadline > 0) {
                handlePPPAttemptLockout(mDeadline);
                if (mKeyguardSecurityView != null) {
                    mMainLayout.removeView(mKeyguardSecurityView);
                }
            } else {
                // sRotate keeps the forgot-password dialog open across a rotation rebuild.
                if (mAlertDialog != null && mAlertDialog.isShowing() && sRotate == false) {
                    mDialogShown = false;
                    mAlertDialog.dismiss();
                }

                if (mAttemptsDialog != null && mAttemptsDialog.isShowing()) {
                    mDialogShown = false;
                    mAttemptsDialog.dismiss();
                }

                if (!mKnoxKeyguardAttribute.getIsToggleButtonPushed())
                    this.animateExecutingKnoxKeyguard();
            }
        }
    }


    /**
     * Will inflate the required security view and lay out the iris views if
     * required
     *
     * @param id as layoutResource to inflate
     */
    public void setSecurityView(int id) {
        // Inflates the input layout and adds it at the full display height. On phones with
        // on-screen keys in rotation 90 or 270, both side paddings grow by the navigation bar
        // size, the right side in 90 and the left side in 270 also get the in-display fingerprint
        // margin, and top and bottom padding become 0. Example: rotation 90, bar 48px, fingerprint
        // margin 30px gives left +48 and right +78.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        knoxKeyguardInflateView = inflater.inflate(id, null, false);

        if (!mIsTablet) {
            if (hasSoftKeys) {
                int navigationBarHeight = 0;
                if (!Utils.isGestureNavBarEnabled(mContext)) {
                    navigationBarHeight = CommonUtils.getNavigationBarSize(mContext.getResources());
                } else {
                    navigationBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.gesture_nav_bar_size);
                }
                int inDisplayFingerprintPadding = 0;
                if (mKnoxKeyguardAttribute != null && mKnoxKeyguardAttribute.getIsFingerprintLock()
                        && mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()
                        && Utils.isFingerprintSensorInDisplay(mContext)) {
                    inDisplayFingerprintPadding = mContext.getResources().getDimensionPixelSize(
                            R.dimen.kg_button_margin_bottom_indisplay);
                }
                if (getDisplayRotation() == Surface.ROTATION_90) {
                    knoxKeyguardInflateView.setPadding(
                            knoxKeyguardInflateView.getPaddingLeft() + navigationBarHeight,
                            0,
                            knoxKeyguardInflateView.getPaddingRight() + navigationBarHeight + inDisplayFingerprintPadding,
                            0);
                } else if (getDisplayRotation() == Surface.ROTATION_270) {
                    knoxKeyguardInflateView.setPadding(
                            knoxKeyguardInflateView.getPaddingLeft() + navigationBarHeight + inDisplayFingerprintPadding,
                            0,
                            knoxKeyguardInflateView.getPaddingRight() + navigationBarHeight,
                            0);
                }
            }
        }

        mWm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        mMainLayout.addView(knoxKeyguardInflateView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDisplayMetrics.heightPixels));
        Log.d("KnoxKeyguardViewHost", "mDisplayMetrics.heightPixels : " + mDisplayMetrics.heightPixels);


        // Iris layouts apply only outside dual DeX mode. DeX standalone adds an iris status panel
        // that starts hidden; otherwise rotations 0 and 180 need no split, while 90 and 270 split
        // the width between the iris panel and the input.
        if (mKnoxKeyguardAttribute.getIsIrisLock() && mKnoxKeyguardAttribute.getIsIrisLockscreenActivated() && !Utils.isDualMode(mContext)) {
            mIrisView = (ImageView) getMainView().findViewById(R.id.viewIrisEnroll);
            mIrisEnrollLayout = (LinearLayout) getMainView().findViewById(R.id.irisEnrollLayout);
            if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                Resources res = mContext.getResources();
                int width = res.getDimensionPixelSize(R.dimen.activity_main_view_iris_enroll_width_for_dex);
                final LayoutInflater inflaterIris = LayoutInflater.from(mContext);
                View v = inflaterIris.inflate(R.layout.keyguard_iris_status_view_for_dex, null, false);
                mMainLayout.addView(v, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
                mIrisStatusView = (LinearLayout) getMainView().findViewById(R.id.irisStatusView);
                mIrisStatusLayout = (LinearLayout) getMainView().findViewById(R.id.irisStatusLayout);
                mRetryButton = (ImageView) getMainView().findViewById(R.id.btn_retry_iris);
                mIrisGuideForDex = (TextView) getMainView().findViewById(R.id.iris_guide_for_dex);
                mIrisStatusView.setVisibility(View.GONE);
            } else {
                if (getDisplayRotation() == Surface.ROTATION_0 || getDisplayRotation() == Surface.ROTATION_180) {
                    if (mOrientationEventListener != null) {
                        mOrientationEventListener.disable();
                    }
                    mPasswordViewLeftMargin = 0;
                    mPasswordViewRightMargin = 0;
                } else {
                    RelativeLayout irisView = (RelativeLayout)getMainView().findViewById(R.id.irisView);
                    RelativeLayout pppView = (RelativeLayout)getMainView().findViewById(R.id.ppp_view);
                    LinearLayout knoxLogoView =
                            (LinearLayout)getMainView().findViewById(R.id.knoxLogoLayout);
                    // Example: on a 2000px wide display the iris panel gets 660px and the input
                    // and logo areas 1340px. In rotation 90 the iris panel sits on the left and in
                    // 270 on the right, and when the keyboard is needed the password margin on
                    // that side equals the iris width.
                    int iris_view_width = (int) (getScreenWidth() * 0.33);
                    int ppp_view_width = (int) (getScreenWidth() * 0.67);
                    RelativeLayout.LayoutParams iris_view_lp =
                            new RelativeLayout.LayoutParams(iris_view_width, LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams knox_logo_lp =
                            new RelativeLayout.LayoutParams(ppp_view_width, LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams ppp_view_lp;
                    if (isInputMethodNeeded()) {
                        ppp_view_lp  = new RelativeLayout.LayoutParams(ppp_view_width, LayoutParams.WRAP_CONTENT);
                    } else {
                        ppp_view_lp  = new RelativeLayout.LayoutParams(ppp_view_width, LayoutParams.MATCH_PARENT);
                    }

                    if (getDisplayRotation() == Surface.ROTATION_90) {
                        iris_view_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        ppp_view_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        knox_logo_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (isInputMethodNeeded()) {
                            mPasswordViewLeftMargin = iris_view_width;
                            mPasswordViewRightMargin = 0;
                        }
                    } else if (getDisplayRotation() == Surface.ROTATION_270) {
                        iris_view_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ppp_view_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        knox_logo_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        if (isInputMethodNeeded()) {
                            mPasswordViewRightMargin = iris_view_width;
                            mPasswordViewLeftMargin = 0;
                        }
                    }

                    irisView.setLayoutParams(iris_view_lp);
                    pppView.setLayoutParams(ppp_view_lp);
                    knoxLogoView.setLayoutParams(knox_logo_lp);
                    // Restarts the proximity and orientation listeners for the split layout;
                    // resetListeners does nothing on phones.
                    this.resetListeners(true);
                }
            }
        }
    }

    public int getScreenWidth(){
        return mWm.getDefaultDisplay().getWidth();
    }

    /**
     * A fingerprint lock on a device that reports no fingerprint support leaves the container;
     * reset still goes on building after this call.
     */
    private void handleExtrasFromGetViewId() {
        if (mKnoxKeyguardAttribute.getIsFingerprintLock()) {
            Log.d("KnoxKeyguardViewHost", "General Finger");
            if (!Utils.isSupportFingerprint(mContext)) {
                Log.d("KnoxKeyguardViewHost", "No fingerprint available");
                outOfContainer(true);
            }
        }
    }

    /**
     * Decides whether the window must accept the soft keyboard. The first call after the
     * locked-account screen is built returns false and clears mLockedFlag, so the flag affects
     * exactly one call. Pattern and NONE never need input.
     */
    private boolean isInputMethodNeeded() {
        boolean isNeededImm = false;
        if (mLockedFlag) {
            mLockedFlag = false;
        } else {
            switch(mCurrentViewType) {
            case PWD:
                isNeededImm = true;
                break;
            case PIN:
                if ((Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) || mCoveredKeypad) {
                    isNeededImm = true;
                } else {
                    isNeededImm = false;
                }
                break;
            default:
                isNeededImm = false;
            }
        }
        return isNeededImm;
    }

    /**
     * Picks the input layout and records the matching lock code in mCurrentLockType. Precedence is
     * hardware keypad, then DeX standalone, then landscape, then the portrait default; NONE
     * returns -1 and leaves the lock type unchanged.
     */
    private int getKnoxKeyguardViewId(
            KnoxKeyguardViewHost.ViewType currentViewType,
            boolean isCoverdKeypadAttached) {
        int knoxKeyguardViewId = -1;
        switch (currentViewType) {
        case PWD:
            mCurrentLockType = LOCK_PASSWORD;
            if (isCoverdKeypadAttached) {
                knoxKeyguardViewId = R.layout.keyguard_password_keypad_view;
            } else if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                knoxKeyguardViewId = R.layout.keyguard_password_view_for_dex;
            } else {
                knoxKeyguardViewId = (mIsLandscapeMode) ? R.layout.keyguard_password_landscape_view
                        : R.layout.keyguard_password_view;
            }
            break;
        case PIN:
            mCurrentLockType = LOCK_PIN;
            if (isCoverdKeypadAttached) {
                knoxKeyguardViewId = R.layout.keyguard_pin_keypad_view;
            } else if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                knoxKeyguardViewId = R.layout.keyguard_pin_view_for_dex;
            } else {
                knoxKeyguardViewId = (mIsLandscapeMode) ? R.layout.keyguard_pin_landscape_view
                        : R.layout.keyguard_pin_view;
            }
            break;
        case PATTERN:
            mCurrentLockType = LOCK_PATTERN;
            if (isCoverdKeypadAttached) {
                knoxKeyguardViewId = R.layout.keyguard_pattern_keypad_view;
            } else if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                knoxKeyguardViewId = R.layout.keyguard_pattern_view_for_dex;
            } else {
                knoxKeyguardViewId = (mIsLandscapeMode) ? R.layout.keyguard_pattern_landscape_view
                        : R.layout.keyguard_pattern_view;
            }
            break;
        default:
            knoxKeyguardViewId = -1;
            break;
        }
        return knoxKeyguardViewId;
    }

    /**
     * Numeric qualities map to PIN, alphabetic, alphanumeric and complex to password, and
     * SOMETHING to pattern. Any other quality gives NONE, which later sends the user out of the
     * container.
     */
    private KnoxKeyguardViewHost.ViewType getKnoxKeyguardViewType() {
        KnoxKeyguardViewHost.ViewType currentViewType = KnoxKeyguardViewHost.ViewType.NONE;
        int passwordQuality = mKnoxKeyguardAttribute.getPasswordQuality();

        switch (passwordQuality) {
        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
            currentViewType = KnoxKeyguardViewHost.ViewType.PIN;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
            currentViewType = KnoxKeyguardViewHost.ViewType.PWD;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
            currentViewType = KnoxKeyguardViewHost.ViewType.PWD;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
            currentViewType = KnoxKeyguardViewHost.ViewType.PWD;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
            currentViewType = KnoxKeyguardViewHost.ViewType.PIN;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
            currentViewType = KnoxKeyguardViewHost.ViewType.PATTERN;
            break;
        default:
            Log.e("KnoxKeyguardViewHost", "invalid quality error");
            currentViewType = KnoxKeyguardViewHost.ViewType.NONE;
            break;
        }
        return currentViewType;
    }


    /**
     * Builds full-screen translucent params of the keyguard window type read by reflection.
     * needInput false adds FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from attaching. If
     * the type lookup fails the result is null; a later reflective failure returns params that are
     * only partly set.
     */
    protected WindowManager.LayoutParams getLayoutParams(boolean needInput) {
        int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (!needInput) {
            flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        WindowManager.LayoutParams lp = null;
        try {
            int type = WindowManagerReflection.getFieldValue("SEM_TYPE_KNOX_KEYGUARD");
            lp = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, type, flags, PixelFormat.TRANSLUCENT);
            if (Utils.isLandscapeModeSupported(mContext)) {
                lp.screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                lp.screenOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
            // Ors INPUT_FEATURE_DISABLE_USER_ACTIVITY into the existing input features and writes
            // 0 into screenDimDuration, both through reflection.
            WindowManagerReflection.setFlags(lp, "inputFeatures",
                    (WindowManagerReflection.getFlags(lp, "inputFeatures"))
                    | WindowManagerReflection.getFieldValue("INPUT_FEATURE_DISABLE_USER_ACTIVITY"));

            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            WindowManagerReflection.setFlags(lp, "screenDimDuration", 0);
        } catch (NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException
                | ClassNotFoundException e) {
            Log.e("KnoxKeyguardViewHost", "Exception4 : " + e.getMessage());
        }
        if (lp != null) {
            lp.setTitle("ContainerKeyguard");
        }
        return lp;
    }

    private ViewGroup getMainView() {
        return mMainLayout;
    }

    /**
     * Marks the host unlocked before handing off to the V30 or V20 path.
     */
    private void notifyUnlock() {
        this.mLocked = false;
        if (SemPersonaManager.isKnoxVersionSupported(300)) {
            notifyUnlockV30();
        } else {
            notifyUnlockV20();
        }
    }

    /**
     * Unlocks the container, then clears strong auth only for PIN, password or pattern, since
     * dismiss set mCurrentLockType to the used type before this runs. The saved IntentSender, if
     * any, is started afterwards, and the closing animation runs at once or 1000ms later when
     * opened from a notification.
     */
    protected void notifyUnlockV30() {
        try {
            mPersonaAdapter.unlockContainer((TestHelper.isRoboUnitTest()) ?
                    150 : UserHandleWrapper.semGetMyUserId());
            if (mCurrentLockType != LOCK_FINGER && mCurrentLockType != LOCK_IRIS) {
                mPersonaAdapter.clearStrongAuth((TestHelper.isRoboUnitTest()) ?
                        150 : UserHandleWrapper.semGetMyUserId());
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException | InvocationTargetException | PersonaAdapter.PersonaVersionException e1) {
            e1.printStackTrace();
        }

        android.util.Log.i(TAG, "maybeStartTargetIntent,  target: " +
                (this.mTarget == null ? "null" : this.mTarget.toString()));
        if (this.mTarget != null) {
            final KeyguardManager km = (KeyguardManager) mContext.getSystemService("keyguard");
            android.util.Log.i("KnoxKeyguardViewHost", "target uid:" + this.mTarget.getCreatorUid()
                    + " package:" + this.mTarget.getCreatorPackage()
                    + " userid: " + ((TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId())
                    + " Locked: " + km.isDeviceLocked());
            try {
                this.mContext.startIntentSender(this.mTarget, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                android.util.Log.e("KnoxKeyguardViewHost", "Unable to start target IntentSender");
            }
        }
        if (mIsFromNotification) {
            mHandler.postDelayed(() -> animateFinishingKnoxKeyguard(), 1000L);
        } else {
            animateFinishingKnoxKeyguard();
        }
    }

    /**
     * Unlocks the container, fires the saved launch PendingIntent and clears strong auth, then
     * picks how to close. Fast-show at or above SEP_PLATFORM_VERSION_8_5 closes after
     * KEYGUARD_TIMEOUT only when the container already reports unlocked and otherwise returns
     * without closing; older fast-show closes at once. Iris unlocks skip the animation and use the
     * delayed teardown.
     */
    protected void notifyUnlockV20() {
        try {
            Log.d("KnoxKeyguardViewHost", "enableLauncher(): unlock");
            mPersonaAdapter
                    .unlockContainer((TestHelper.isRoboUnitTest()) ?
                            150 : UserHandleWrapper.semGetMyUserId());

            // The launch intent is sent before strong auth is cleared; a cancelled PendingIntent
            // is only logged and the unlock goes on.
            if (mLaunchIntent != null) {
                try {
                    mLaunchIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Log.e("KnoxKeyguardViewHost", "Exception5 : " + e.getMessage());
                }
                if (mNotiInfoIntent != null) {
                    Bundle intentBundle = mNotiInfoIntent.getExtras();
                    if (intentBundle != null) {
                        intentBundle.getString("sbnPackage");
                        intentBundle.getString("sbnTag");
                        intentBundle.getInt("sbnId");
                    }
                }
            }
            mPersonaAdapter
                    .clearStrongAuth((TestHelper.isRoboUnitTest()) ?
                            150 : UserHandleWrapper.semGetMyUserId());
            if (mIsFastShowKeyguard && CommonUtils.isSemAvailable(mContext)) {
                if (VersionUtil.INSTANCE.getOneUIVersion() >= SEP_PLATFORM_VERSION_8_5) {
                    Log.i("KnoxKeyguardViewHost", "SEP version is higher than 8.5");
                    PersonaInfoAdapter personaInfoAdapter = new PersonaInfoAdapter(mContext,
                            (!TestHelper.isRoboUnitTest()) ? UserHandleWrapper.semGetMyUserId() : 150);
                    if (personaInfoAdapter.isUnlocked()) {
                        Log.i("KnoxKeyguardViewHost", "waiting timeout....");
                        mHandler.postDelayed(() -> animateFinishingKnoxKeyguard(), KEYGUARD_TIMEOUT);
                    }
                    return;
                } else {
                    Log.i("KnoxKeyguardViewHost", "SEP version is lower than 8.5");
                    this.animateFinishingKnoxKeyguard();
                    return;
                }
            }
            if (mCurrentLockType == LOCK_IRIS) {
                finishLockScreen(true);
            } else {
                this.animateFinishingKnoxKeyguard();
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | RemoteException | PersonaAdapter.PersonaVersionException | ClassNotFoundException e) {
            Log.e("KnoxKeyguardViewHost", "Exception6 : " + e.getMessage());
        }
    }

    void notifyActivityDrawn() {
        Log.i("KnoxKeyguardViewHost", "notifyActivityDrawn called..");
        this.animateFinishingKnoxKeyguard();
    }

    /**
     * Fixes the limit at 20 and loads the stored failure count; with no DevicePolicyManager both
     * keep their previous values.
     */
    private void setPasswordPolicy() {
        try {
            Log.d("KnoxKeyguardViewHost", "setPasswordPolicy");
            if (mDpm != null) {
                mMaxAttempts = 20;
                mTotalAttempts = mDpm.getCurrentFailedPasswordAttempts();
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception7 : " + e.getMessage());
        }
    }

    /**
     * Returns true while the stored count is under the limit. At the limit, say 20 of 20, it
     * writes an audit entry, removes the input views and calls reset, which now finds the count
     * reached and shows the locked-account screen, then returns false. Any exception also gives
     * false.
     */
    private boolean checkAttempts() {
        try {
            boolean result = true;
            mTotalAttempts = mDpm.getCurrentFailedPasswordAttempts();
            if (mTotalAttempts >= mMaxAttempts) {
                AuditLogReflection.logAsUser(
                        AuditLogReflection.getIntegerFieldValue("NOTICE"),
                        1,
                        true,
                        android.os.Process.myPid(),
                        KnoxKeyguardViewHost.class.getSimpleName(),
                        "Container "
                                + ((TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId())
                                + " has exceeded number of authentication failure limit",
                                (!TestHelper.isRoboUnitTest()) ? UserHandleWrapper.semGetMyUserId() : 150);
                Log.d("KnoxKeyguardViewHost",
                        "checkAttempts(): failedPasswordAttempts max and the container is SecureFolder: Go to Samsung Account Confirmation page");
                if (mKnoxTitleText != null) {
                    mKnoxTitleText.setVisibility(8);
                }
                removeSecurityView();
                mMainLayout.removeAllViews();
                result = false;
                this.reset(null);
            }
            return result;
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception8 : " + e.getMessage());
        }
        return false;
    }

    /**
     * In lock-task mode only a toast appears and the keyguard stays. Otherwise the V30 or V20 exit
     * runs, then DeX standalone tears down at once and every other mode uses the delayed finish.
     */
    void outOfContainer(boolean switchProfile, boolean fromHomeKey) {
        final ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.isInLockTaskMode()) {
            Toast.makeText(mContext, R.string.lock_to_app_toast, 1).show();
            Log.d("KnoxKeyguardViewHost", "LockTaskMode mode enabled. Ignoring switch");
        } else {
            if (SemPersonaManager.isKnoxVersionSupported(300)) {
            	outOfContainerV30(switchProfile, fromHomeKey);
            } else {
            	outOfContainerV20();
            }
            if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                finishLockScreen(false);
            } else {
                finishLockScreen(true);
            }
        }
    }

    void outOfContainer(boolean switchProfile) {
        this.outOfContainer(switchProfile, false);
    }

    /**
     * Asks the container proxy to switch to the system user when switchProfile is set or there is
     * no target; dual DeX mode never switches. With a target and switchProfile false nothing is
     * sent and the user stays in the container.
     */
    private void outOfContainerV30(boolean switchProfile, boolean fromHomeKey) {
        Log.i(TAG, "mTarget:" + (this.mTarget == null ? "null" : this.mTarget.toString()));
        if (switchProfile || this.mTarget == null) {
            if (!Utils.isDesktopMode(mContext) || !Utils.isDualMode(mContext)) {
                try {
                    Bundle b = new Bundle();
                    b.putInt(ContainerProxyReflection.getStringFieldValue("EXTRA_USER_HANDLE"),
                            UserHandleReflection.getFieldValue("USER_SYSTEM"));
                    b.putBoolean(ContainerProxyReflection.getStringFieldValue("EXTRA_FROM_HOME_KEY"), fromHomeKey);
                    ContainerProxyReflection.sendCommand(
                            ContainerProxyReflection.getStringFieldValue("COMMAND_SWITCH_PROFILE"), b);

                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Only a plain launch reports the back press to the persona service; desktop mode,
     * move-to-Knox, notification and fast-show launches skip it.
     */
    private void outOfContainerV20() {
        if (!Utils.isDesktopMode(mContext) && !mIsMoveToKnox && !mIsFromNotification && !mIsFastShowKeyguard) {
            final int id = (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId();
            Log.i("KnoxKeyguardViewHost", " post back pressed " + id);
            try {
                mPersonaAdapter.onKeyguardBackPressed((!TestHelper.isRoboUnitTest()) ?
                        UserHandleWrapper.semGetMyUserId() : 150);
            } catch (NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                Log.e("KnoxKeyguardViewHost", "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Stops the countdown and the orientation listener first so neither can rebuild the view
     * during teardown.
     */
    void finishLockScreen(boolean delayed) {
        Log.i("KnoxKeyguardViewHost", " finish lock screen. delayed : " + delayed);
        if(mCountdownTimer != null) {
           mCountdownTimer.cancel();
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (SemPersonaManager.isKnoxVersionSupported(300)) {
            finishLockScreenV30(delayed);
        } else {
            finishLockScreenV20();
        }
    }

    /**
     * A delayed finish queues one MSG_FINISH_LOCKSCREEN after 700ms and ignores repeat requests
     * while one is queued; an immediate finish calls clearViews now. Both clear the
     * changed-account lock flag for this user when that was the state.
     */
    private void finishLockScreenV30(boolean delayed) {
        if (delayed) {
            if (mHandler.hasMessages(MSG_FINISH_LOCKSCREEN)) {
                return;
            } else {
                Message msg = mHandler.obtainMessage(MSG_FINISH_LOCKSCREEN);
                mHandler.sendMessageDelayed(msg, 700);
            }
        } else {
            clearViews();
        }
        if (mSFLockState == Utils.InitLockState.SA_CHANGED_LOCK) {
            Utils.setSAccountLock(mContext, mCurrentUser, false);
        }
    }

    /**
     * Removes any queued finish message so a delayed teardown cannot run again after this one.
     * View removal sits in one try block, so if one step throws the later removals are skipped and
     * only logged. The final notice goes to the keyguard service when it runs, else straight to
     * the persona service.
     */
    private void clearViews() {
        mHandler.removeMessages(MSG_FINISH_LOCKSCREEN);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        try {
            SemPersonaManagerReflection.hideScrim(mPm);
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception : " + e.getMessage());
        }
        dismissDialogs();
        if (mKeyguardSecurityView != null) {
            mKeyguardSecurityView.notifyFinish();
        }
        try {
            mMainLayout.removeView(mKeyguardSecurityView);
            mKeyEventHandler.removeView(mMainLayout);
            mWm.removeView(mKeyEventHandler);
        } catch (Exception e) {
            Log.d("KnoxKeyguardViewHost", "View doesn't exist");
        }
        if (KnoxKeyguardService.isKeyguardServiceRunning()) {
            final Intent finishIntent = new Intent(mContext, KnoxKeyguardService.class);
            finishIntent.putExtra("KnoxKeyguardEventFlag", 128);
            mContext.startService(finishIntent);
        } else {
            try {
                mPersonaAdapter.notifyKeyguardShow(UserHandleWrapper.semGetMyUserId(), false);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Log.e("KnoxKeyguardViewHost", "unable to call notifyKeyguardShow, error -> " + e.getMessage());
            }
        }
    }

    /**
     * Tells the service to finish, clears the input view and saved password, hides the root at
     * once and detaches it 1000ms later. mKeyEventHandler is then nulled, so the next getView
     * builds a new root.
     */
    private void finishLockScreenV20() {
        final Intent finishIntent = new Intent(mContext, KnoxKeyguardService.class);
        finishIntent.putExtra("KnoxKeyguardEventFlag", 128);
        mContext.startService(finishIntent);
        removeSecurityView();
        this.mLocked = false;
        sPassword = "";
        sCursor = 0;
        dismissDialogs();
        synchronized (this) {
            if (mKeyEventHandler != null) {
                Log.i("KnoxKeyguardViewHost", "mKeyEventHandler.setVisibility(View.GONE)");
                mKeyEventHandler.setVisibility(View.GONE);
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    synchronized (this) {
                        if (mKeyEventHandler != null) {
                            Log.i("KnoxKeyguardViewHost", "removeView(mMainLayout)");
                            mKeyEventHandler.removeView(mMainLayout);
                            try {
                                mWm.removeView(mKeyEventHandler);
                            } catch (IllegalArgumentException e) {
                                Log.w("KnoxKeyguardViewHost", "Window manager has no view attached");
                            }
                            mKeyEventHandler = null;
                        } else {
                            Log.w("KnoxKeyguardViewHost", "finishLockScreen called with no keyguard showing");
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Used before uninstall: asks the keyguard service to force-hide, closes dialogs and detaches
     * the input view, main layout and root window right away.
     */
    private void dismissLockScreen() {
        final Intent finishIntent = new Intent(mContext, KnoxKeyguardService.class);
        finishIntent.putExtra("KnoxKeyguardEventFlag", 2);
        finishIntent.putExtra("forceHide", true);
        mContext.startService(finishIntent);
        dismissDialogs();
        if (mMainLayout != null) {
            mMainLayout.removeView(mKeyguardSecurityView);
        }
        if (mKeyEventHandler != null) {
            mKeyEventHandler.removeView(mMainLayout);
            mWm.removeView(mKeyEventHandler);
        }
        Log.i("KnoxKeyguardViewHost", "dismiss lock screen");
    }

    /**
     * Holds the host through a WeakReference, so a queued finish message does not keep a discarded
     * host alive; if the host was collected the message does nothing.
     */
    private static class knoxKeyguardHandler extends Handler {
        private final WeakReference<KnoxKeyguardViewHost> mView;

        public knoxKeyguardHandler(KnoxKeyguardViewHost view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_FINISH_LOCKSCREEN:
                KnoxKeyguardViewHost mViewHost = mView.get();
                if (mViewHost != null) {
                    mViewHost.clearViews();
                }
                break;
            default:
                return;
            }
        }
    }

    /**
     * Closes whichever of the two dialogs is showing and clears mDialogShown, which the security
     * view reads through getDialogShown.
     */
    private void dismissDialogs() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mDialogShown = false;
            mAlertDialog.dismiss();
        }
        if (mAttemptsDialog != null && mAttemptsDialog.isShowing()) {
            mDialogShown = false;
            mAttemptsDialog.dismiss();
        }
    }

    /**
     * Starts the activity that sets up a new lock credential for the container
     */
    protected void callChooseLockPassword() {
        // Starts the activity as user 0 for this container, forwarding the saved target. The root
        // is hidden even when the start fails, and animateFinishingKnoxKeyguard later skips its
        // animation for a hidden root.
        final Intent i = new Intent("com.samsung.knoxcore.SET_NEW_PASSWORD");
        i.putExtra("android.intent.extra.USER_ID", ((TestHelper.isRoboUnitTest()) ?
                150 : UserHandleWrapper.semGetMyUserId()));
        i.putExtra("confirm_credentials", false);
        if (this.mTarget != null) {
            i.putExtra(Intent.EXTRA_INTENT, this.mTarget);
        }
        try {
            ContextReflection.startActivityAsUser(mContext, i,
                    UserHandleReflection.getUserHandle(0));
        } catch (ActivityNotFoundException | ClassNotFoundException | NoSuchMethodException | InstantiationException
                | IllegalAccessException | InvocationTargetException e) {
            android.util.Log.e("KnoxKeyguardViewHost", "Failed to start activity for choosing lock type, dismissing...");
        }
        // Hide the keyguard while the credential setup is shown.
        this.getView().setVisibility(View.GONE);
    }

    /**
     * Shows the message in the heading and announces it for accessibility
     *
     * @param msg
     */
    private void setTextToHeading1(String msg) {
        // Writes to the remaining-count view when the layout has one, else to the heading;
        // showAttempts checks the heading for null before calling. With accessibility on, the same
        // text is sent as an announcement.
        if (mHelpRemainCount != null) {
            mHelpRemainCount.setText(msg);
        } else {
            mHeading1.setText(msg);
        }
        if (mAccessibilityManager != null && mAccessibilityManager.isEnabled()) {
            final AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            e.getText().clear();
            e.getText().add(msg);
            mAccessibilityManager.sendAccessibilityEvent(e);
        }
    }

    /**
     * Called to the basic setting of visiblity of knoxLogo name and image in
     * the keyguard view
     */
    private void initKeyguardView() {
        // Sets logo, title and iris visibility for the built layout, then icon and background, and
        // finally wires the security view. The hardware-keypad and phone-landscape cases hide logo
        // and title again right after they were made visible.
        try {
            if (mKnoxLogo != null)
                mKnoxLogo.setVisibility(View.VISIBLE);
            if (mKnoxTitleText != null)
                mKnoxTitleText.setVisibility(View.VISIBLE);
            if (mIrisEnrollLayout != null) {
                mIrisEnrollLayout.setVisibility(View.VISIBLE);
            }
            if (mIrisView != null) {
                mIrisView.setVisibility(View.VISIBLE);

                Log.d("KnoxKeyguardViewHost", "mIrisView.setVisibility(View.VISIBLE); on initKeyguardView");
            }

            if (mCoveredKeypad) {
                if (mKnoxLogo != null) {
                    mKnoxLogo.setVisibility(View.GONE);
                }
                if (mKnoxTitleText != null) {
                    mKnoxTitleText.setVisibility(View.GONE);
                }
            }

            if (mIsLandscapeMode && !mIsTablet) {
                if (mKnoxLogo != null) {
                    mKnoxLogo.setVisibility(View.GONE);
                }
                if (mKnoxTitleText != null) {
                    mKnoxTitleText.setVisibility(View.GONE);
                }

                // With on-screen keys the secure logo margin grows by the navigation bar size: on
                // the right in phone landscape, at the bottom otherwise.
                if (hasSoftKeys) {
                    LinearLayout.LayoutParams secureLogoParams = (LinearLayout.LayoutParams) mSecureLogo.getLayoutParams();
                    int navigationBarHeight = 0;
                    if (Utils.isGestureNavBarEnabled(mContext)) {
                        navigationBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.gesture_nav_bar_size);
                    } else {
                        navigationBarHeight = CommonUtils.getNavigationBarSize(mContext.getResources());
                    }
                    secureLogoParams.rightMargin += navigationBarHeight;
                }
            } else {
                if (hasSoftKeys) {
                    LinearLayout.LayoutParams secureLogoParams = (LinearLayout.LayoutParams) mSecureLogo.getLayoutParams();
                    int navigationBarHeight = 0;
                    if (Utils.isGestureNavBarEnabled(mContext)) {
                        navigationBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.gesture_nav_bar_size);
                    } else {
                        navigationBarHeight = CommonUtils.getNavigationBarSize(mContext.getResources());
                    }
                    secureLogoParams.bottomMargin += navigationBarHeight;
                }
            }

            this.mKeyguardBackground = (ImageView) this.mMainLayout.findViewById(R.id.knoxBG);
            try {
                if (this.mKnoxTitleText != null) {
                    // The title stays all caps only when the folder name equals the default app
                    // name; a custom or missing name is shown as typed.
                    if (mContName != null) {
                        if (!mContName.equals(mContext.getString(R.string.app_real_name))) {
                            this.mKnoxTitleText.setAllCaps(false);
                        }
                    } else
                        this.mKnoxTitleText.setAllCaps(false);
                    this.mKnoxTitleText.setText(mContName);
                }
                drawSecureFolderImage();
                drawSecureFolderBackground();
            } catch (Exception e) {
                Log.e("KnoxKeyguardViewHost", "Exception11 : " + e.getMessage());
            }
            // The inflated layout root must itself be the security view, otherwise the container
            // is left. It gets the callback, lock utilities and host, starts all biometric
            // listening in dual DeX mode, and hands over its heading views for later messages.
            if (this.knoxKeyguardInflateView instanceof KnoxKeyguardSecurityView) {
                mKeyguardSecurityView = (KnoxKeyguardSecurityView) this.knoxKeyguardInflateView;
                mKeyguardSecurityView.setKeyguardCallback(mKsCallback);
                mKeyguardSecurityView.setLockPatternUtils(mLockPatternUtils);
                if (Utils.isDesktopMode(mContext) && Utils.isDualMode(mContext))
                    mKeyguardSecurityView.startAllBioListening();
                mKeyguardSecurityView.setKnoxKeyguardViewHost(this);
                this.mHeading1 = mKeyguardSecurityView.getHeading1();
                this.mHelpRemainCount = mKeyguardSecurityView.getHelpRemainCount();
                this.drawButtonForgot(mKnoxKeyguardAttribute.getPasswordQuality());
            } else {
                Log.e("KnoxKeyguardViewHost", "casting error");
                this.outOfContainer(true);
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception12 : " + e.getMessage());
        }
    }

    /**
     * Called to initiate the view in case if it is locked or keyguard view is
     * locked so no option other than go back to samsung account can be returned
     */
    public void initKeyguardLockedView() {
        // Shows the account-locked screen instead of any input; reset calls it only for
        // SA_CHANGED_LOCK, VERIFICATION_FAILED and SA_REMOVED. Changed-account offers a link to
        // the account page with state 2 and an OK that leaves; verification failed offers sign-in
        // with state 3; other states offer sign-in with state 1 and uninstall.
        Log.d("KnoxKeyguardViewHost", "initKeyguardLockedView : state = " + mSFLockState);

        try {
            this.mKnoxLogo = (ImageView) this.getMainView().findViewById(R.id.knoxLogo);
            this.mKnoxTitleText = (TextView) this.getMainView().findViewById(R.id.knoxTitleText);

            if (this.mKnoxTitleText != null) {
                this.mKnoxTitleText.setText("");
                this.mKnoxTitleText.setVisibility(View.GONE);
            }
            // On SEP_91 the background is not looked up here and the field keeps whatever an
            // earlier build stored.
            if (!VersionCompat.SEP_91) {
                this.mKeyguardBackground = (ImageView) this.getMainView().findViewById(R.id.knoxBG);
            }
            if (this.mKeyguardBackground != null)
                this.mKeyguardBackground.setVisibility(View.VISIBLE);
            mKnoxLogo.setVisibility(View.VISIBLE);

            mSecureLogo = (ImageView) this.getMainView().findViewById(R.id.sf_knox_secure_logo);
            if (mSecureLogo != null) {
                if (mIsJPNModel) {
                    mSecureLogo.setImageResource(R.drawable.sf_logo_secured_jpn);
                } else {
                    mSecureLogo.setImageResource(R.drawable.sf_logo_secured);
                }
            }


            TextView lockedText = (TextView) this.getMainView().findViewById(R.id.knox_locked);
            TextView mLockedNoticeText = (TextView) this.getMainView().findViewById(R.id.knox_locked_notice);
            final TextView accountBtn = (TextView) this.getMainView().findViewById(R.id.go_to_saccount);
            final TextView lockedBtn = (TextView) this.getMainView().findViewById(R.id.sf_locked_bottom_btn);
            final TextView uninstallBtn = (TextView) this.getMainView().findViewById(R.id.sf_uninstall_bottom_btn);

            if (lockedText != null) {
                lockedText.setText(mContext.getString(R.string.secure_folder_locked, mContName));
                lockedText.setVisibility(View.VISIBLE);
            } else {
                Log.w("KnoxKeyguardViewHost", "lockedText should not be null!");
            }

            if (mLockedNoticeText != null) {
                mLockedNoticeText.setVisibility(View.VISIBLE);

                if (lockedBtn != null) {
                    lockedBtn.setVisibility(View.VISIBLE);

                    switch (mSFLockState) {
                        case SA_CHANGED_LOCK: {
                            // A missing account button breaks out of this case early, leaving the
                            // notice text and buttons of this state unset.
                            if (accountBtn != null) {
                                accountBtn.setVisibility(View.VISIBLE);
                            } else {
                                Log.w("KnoxKeyguardViewHost", "accountBtn should not be null !");
                                break;
                            }

                            if (mIsJPNModel) {
                                mLockedNoticeText.setText(mContext.getString(R.string.keyguard_locked_reset_changed_account_b2c_galaxy, mSaccount));
                                accountBtn.setText(mContext.getString(R.string.go_to_samsungAccount_galaxy));
                            } else {
                                mLockedNoticeText.setText(mContext.getString(R.string.keyguard_locked_reset_changed_account_b2c, mSaccount));
                                accountBtn.setText(mContext.getString(R.string.go_to_samsungAccount));
                            }
                            accountBtn.setPaintFlags(accountBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            accountBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SALogging.getInstance().insertEventLog("181", "1811");
                                    callSamsungAccountConfirmationPage(true, 2);
                                }
                            });
                            lockedBtn.setText(R.string.ok);
                            lockedBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SALogging.getInstance().insertEventLog("181", "1810");

                                    outOfContainer(true);
                                }
                            });
                            break;
                        }
                        case VERIFICATION_FAILED: {
                            if (mIsJPNModel) {
                                mLockedNoticeText.setText(mContext.getString(R.string.keyguard_locked_reset_unchanged_account_b2c_jpn));
                            } else {
                                mLockedNoticeText.setText(mContext.getString(R.string.keyguard_locked_reset_unchanged_account_b2c));
                            }

                            accountBtn.setText(mSaccount);
                            accountBtn.setTextColor(mContext.getResources().getColor(R.color.themeDefaultTextColor, null));
                            lockedBtn.setText(R.string.keyguard_sign_in);

                            lockedBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SALogging.getInstance().insertEventLog("182", "1820");

                                    callSamsungAccountConfirmationPage(true, 3);
                                }
                            });
                            break;
                        }
                        default: {
                            if (mSFLockState != Utils.InitLockState.SA_REMOVED) {
                                Log.d("KnoxKeyguardViewHost", "Something was terribly wrong. Give UNINSTALL button to user!");
                            }
                            if (uninstallBtn != null) {
                                uninstallBtn.setVisibility(View.VISIBLE);
                            } else {
                                Log.w("KnoxKeyguardViewHost", "uninstallBtn should not be null !");
                                break;
                            }

                            int msgId;
                            if (mIsTablet) {
                                msgId = (mIsJPNModel) ? R.string.keyguard_locked_reset_removed_account_tablet_jpn
                                                        : R.string.keyguard_locked_reset_removed_account_tablet;
                            } else {

                                msgId = (mIsJPNModel) ? R.string.keyguard_locked_reset_removed_account_phone_jpn
                                                        : R.string.keyguard_locked_reset_removed_account_phone;
                            }
                            mLockedNoticeText.setText(mContext.getString(msgId, mSaccount));
                            lockedBtn.setText(R.string.keyguard_sign_in);
                            lockedBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SALogging.getInstance().insertEventLog("183", "1830");
                                    callSamsungAccountConfirmationPage(true, 1);
                                }
                            });
                            uninstallBtn.setText(R.string.uninstall);
                            uninstallBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SALogging.getInstance().insertEventLog("183", "1831");
                                    showUninstallDialog();
                                }
                            });
                        }
                    }
                } else {
                    Log.w("KnoxKeyguardViewHost", "lockedBtn should not be null!");
                }
            } else {
                Log.w("KnoxKeyguardViewHost", "mLockedNoticeText should not be null!");
            }

            if (hasSoftKeys) {
                LinearLayout.LayoutParams secureLogoParams = (LinearLayout.LayoutParams) mSecureLogo.getLayoutParams();
                int navigationBarHeight = 0;
                if (Utils.isGestureNavBarEnabled(mContext)) {
                    navigationBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.gesture_nav_bar_size);
                } else {
                    navigationBarHeight = CommonUtils.getNavigationBarSize(mContext.getResources());
                }
                secureLogoParams.bottomMargin += navigationBarHeight;
            }
            try {
                drawSecureFolderImage();
                drawSecureFolderBackground();
            } catch (Exception e) {
                Log.e("KnoxKeyguardViewHost", "Exception14 : " + e.getMessage());
            }
            this.getView().addView(mMainLayout);
            this.getView().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception15 : " + e.getMessage());
        }
    }

    /**
     * Will remove the biometric locksreens based on the availability of
     * fingerprint or iris If fingerprint is not available then it is removed.
     * If iris is not available then that is removed
     */
    private void removeBiometricLockscreens() {
        // After a successful unlock, drops the fingerprint or iris lock option for this user when
        // nothing of that kind is enrolled. Each check has its own try, so a failure for one type
        // does not skip the other.
        try {
            if (!Utils.hasEnrolledFinger(mContext)) {
                LockPatternUtilsReflection.removeBiometricLockscreen(mLockPatternUtils,
                        LockPatternUtilsReflection.getIntegerFieldValue("SEC_BIOMETRIC_TYPE_FINGERPRINT"),
                        (TestHelper.isRoboUnitTest()) ? 150 : UserHandleWrapper.semGetMyUserId());
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception16 : " + e.getMessage());
        }
        try {
            if (!Utils.hasEnrolledIris(mContext)) {
                LockPatternUtilsReflection.removeBiometricLockscreen(mLockPatternUtils,
                        LockPatternUtilsReflection.getIntegerFieldValue("SEC_BIOMETRIC_TYPE_IRIS"),
                        (!TestHelper.isRoboUnitTest()) ? UserHandleWrapper.semGetMyUserId() : 150);
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception17 : " + e.getMessage());
        }
    }

    /**
     * Rebuilds the window after a rotation, except in DeX standalone. Typed text and cursor are
     * saved, a new root replaces the old and the old window is removed. Only a successful removal
     * sets sRotate, which gates adding the new root and reset and keeps the forgot dialog open in
     * createView; on failure the container is left and the new root never added.
     */
    void handleConfigurationChanged(Intent intent, Configuration newConfig) {
        if (!(Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext))) {
            Log.d("KnoxKeyguardViewHost", "handleConfigurationChanged, rotate");
            if (sEntry != null) {
                sPassword = sEntry.getText().toString();
                sCursor = sEntry.getSelectionStart();
            }
            RelativeLayout tempKeyEventHandler = mKeyEventHandler;
            mKeyEventHandler = new KnoxKeyguardEventHandler(mContext, this);
            if (mKeyguardSecurityView != null)
                mKeyguardSecurityView.notifyFinish();
            if (tempKeyEventHandler != null) {
                try {
                    mWm.removeView(tempKeyEventHandler);
                    sRotate = true;
                } catch (IllegalArgumentException e) {
                    Log.e("KnoxKeyguardViewHost", "tempKeyEventHandler not found. Going out of container.");
                    outOfContainer(true);
                }
            }
            if (sRotate) {
                mWm.addView(mKeyEventHandler, getLayoutParams(false));
                this.reset(intent);
                if (sPassword != null && !sPassword.equalsIgnoreCase(""))
                    mKsCallback.showAttempts();
                sRotate = false;
            }
        }
    }

    /**
     * Will remove the {@link KnoxKeyguardSecurityView} from the main layout and will
     * make all its refrence as null
     */
    private void removeSecurityView() {
        // Finishes and detaches the input view and drops the logo, iris, secure logo and title
        // references so the next build looks them up again; with no input view nothing is cleared.
        if (mKeyguardSecurityView != null) {
            mKeyguardSecurityView.notifyFinish();
            mMainLayout.removeView(mKeyguardSecurityView);
            mKeyguardSecurityView = null;
            if (mKnoxLogo != null) {
                mKnoxLogo = null;
            }
            if (mIrisView != null) {
                mIrisView = null;
            }
            if (mSecureLogo != null) {
                mSecureLogo = null;
            }
            if (mKnoxTitleText != null) {
                mKnoxTitleText = null;
            }
        } else {
            Log.d("KnoxKeyguardViewHost", "mKeyguardSecurityView is null");
        }
    }

    void sendScreenOff() {
        if (mKeyguardSecurityView != null) {
            mKeyguardSecurityView.notifyScreenOff();
        }
    }

    /**
     * The fingerprint check runs first and may rebuild the keyguard before the screen-on event is
     * passed on.
     */
    void sendScreenOn() {
        if (mKeyguardSecurityView != null) {
            inCaseOfFingerprintCheckTimeout();
            mKeyguardSecurityView.notifyScreenOn();
        }
    }

    /**
     * Rebuilds the keyguard if the fingerprint lockscreen is no longer active
     */
    private void inCaseOfFingerprintCheckTimeout() {
        // A fingerprint lock whose lockscreen option is no longer active gets a full rebuild from
        // current settings.
        if (mKnoxKeyguardAttribute.getIsFingerprintLock() && !mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()) {
            mKeyguardSecurityView.notifyFinish();
            mMainLayout.removeAllViews();
            this.reset(null);
        }
    }

    /**
     * Will call {@link KnoxKeyguardSamsungAccountBridge} to take user input.
     *
     * @param isFromForgotButton if <code>true</code> button forgot was clicked <code>false</code> then the SA
     *            Confirmation is called due to failed attempt
     */
    private void callSamsungAccountConfirmationPage(boolean isFromForgotButton, int state) {
        // Opens the account bridge as user 0 with the forgot flag, whether an account exists, the
        // state code and this user. For every state except STATE_SA_CHANGED_LOCK the keyguard
        // animates away; for that state it stays behind the account page.
        final Intent intent = new Intent(mContext, KnoxKeyguardSamsungAccountBridge.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromForgotButton", isFromForgotButton);
        intent.putExtra("hasSAccount", Utils.hasSamsungAccount(mContext));
        intent.putExtra("sa_state", state);
        intent.putExtra("userId", mCurrentUser);
        try {
            ContextReflection.startActivityAsUser(mContext, intent, UserHandleReflection.getUserHandle(0));
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception24 : " + e.getMessage());
        }
        if (state != STATE_SA_CHANGED_LOCK) {
            this.animateFinishingKnoxKeyguard();
        }
        if (this.mTarget != null && mIsMoveToKnox) {
            Toast.makeText(mContext, R.string.UNDEFINED, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Determines the lock state from the Samsung account and the number of
     * failed attempts
     */
    private void initSFLockState(int totalAttempts) {
        // No account gives SA_REMOVED. With an account, the account lock flag gives
        // SA_CHANGED_LOCK whatever the count; without it, reaching the limit gives
        // VERIFICATION_FAILED and anything below gives VERIFIED. Example: limit 20, 20 failures,
        // flag unset gives VERIFICATION_FAILED; a limit of 0 never counts as reached.
        Utils.InitLockState tempState = Utils.InitLockState.SA_REMOVED;
        if (Utils.hasSamsungAccount(mContext)) {
            if (mMaxAttempts > 0 && totalAttempts >= mMaxAttempts) {
                if (Utils.getSAccountLock(mContext, mCurrentUser)) {
                    tempState = Utils.InitLockState.SA_CHANGED_LOCK;
                } else {
                    tempState = Utils.InitLockState.VERIFICATION_FAILED;
                }
            } else {
                if (Utils.getSAccountLock(mContext, mCurrentUser)) {
                    tempState = Utils.InitLockState.SA_CHANGED_LOCK;
                } else
                    tempState = Utils.InitLockState.VERIFIED;
            }
        }
        Log.i("KnoxKeyguardViewHost", "tempState : " + tempState);
        setSFLockState(tempState);
    }

    /**
     * Will draw the secure folder icon into the logo view
     */
    private void drawSecureFolderImage() throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Picks the logo from the folder image setting of user 0. A one-character name is drawn as
        // a letter icon, any other non-default name is looked up as a drawable of this package,
        // and an absent or default name uses the tinted built-in image, with a separate image on
        // tablets.
        try {
            String secureFolderImageName = SettingsReflection.getStringForUser(
                    mContext.getContentResolver(),
                    SettingsReflection.getStringFieldValue("SECURE_FOLDER_IMAGE_NAME", "secure"), 0,
                    "secure");
            final String secureFolderDefaultName = "sf_app_icon_00";
            if (secureFolderImageName != null && !secureFolderImageName.equals(secureFolderDefaultName) ) {
                if ( secureFolderImageName.length() == 1) {
                   final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                   final int iconDpi = am.getLauncherLargeIconDensity();

                    Bitmap bIcon = createSFNameBitmap(secureFolderImageName, iconDpi);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    mKnoxLogo.setImageBitmap(bIcon);
                } else {
                    Resources resources = mContext.getResources();
                    final int resourceId = resources.getIdentifier(secureFolderImageName, "drawable",
                            mContext.getPackageName());
                    mKnoxLogo.setImageResource(resourceId);
                }
            } else {
                if (CommonUtils.isTablet()) {
                    mKnoxLogo.setImageResource(R.drawable.sf_custom_00);
                    mKnoxLogo.setColorFilter(Color.argb(255, 255, 255, 255));
                } else {
                    mKnoxLogo.setImageResource(R.drawable.sf_folder_img);
                    mKnoxLogo.setColorFilter(Color.parseColor("#fffafafa"));
                }
            }
        } catch (final ClassNotFoundException | NoSuchFieldException e) {
            Log.e("KnoxKeyguardViewHost", "Exception26 : " + e.getMessage());
        }
    }

    /**
     * Draws the letter over the background drawable on a 58dp square. At density 3.0 that is
     * (int)(174 + 0.5) = 174px with a 99px text size; if ellipsizing to the width leaves nothing
     * the size drops to 28dp. Subtracting half of ascent plus descent from half the height centres
     * the glyph vertically.
     */
    private Bitmap createSFNameBitmap(String secureFolderImageName, final int iconDpi) {

        float scale = mDisplayMetrics.density;
        final int dpAsPixels = (int) (58.0f * scale + 0.5f);

        Bitmap bm;
        bm = Bitmap.createBitmap(dpAsPixels, dpAsPixels, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.TRANSPARENT);

        int AllMargin = 0;
        int width = c.getWidth() - AllMargin;
        int height = c.getHeight() - AllMargin;

        Resources resources = mContext.getResources();
        final int bgImageId = resources.getIdentifier("sf_app_icon_11", "drawable",
                mContext.getPackageName());
        // When the background drawable is not found its id is 0 and the letter is drawn on a
        // transparent square.
        if (bgImageId != 0) {
            Bitmap bgImage =
                    drawableToBitmap(resources.getDrawableForDensity(bgImageId,
                            iconDpi));
            bgImage = Bitmap.createScaledBitmap(bgImage, width, height, true);
            c.drawBitmap(bgImage, 0, 0, null);
        }

        Rect rectangle = new Rect();
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        TextPaint p = new TextPaint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(-11513776);
        p.setAntiAlias(true);
        p.setTextSize((int) (33.0f * scale + 0.5f));
        p.setTextAlign(Paint.Align.CENTER);
        CharSequence txt =
                TextUtils.ellipsize(secureFolderImageName, p, width, TextUtils.TruncateAt.END);
        if (txt != null && txt.toString().isEmpty()) {
            p.setTextSize((int) (28.0f * scale + 0.5f));
        }
        p.getTextBounds(secureFolderImageName, 0, 1, rectangle);
        p.setTypeface(typeface);
        c.drawText(secureFolderImageName, width / 2f, height / 2f
                - ((p.descent() + p.ascent()) / 2), p);
        return bm;
    }

    /**
     * Reuses a BitmapDrawable's own bitmap outside desktop mode; otherwise renders the drawable
     * into a new bitmap sized by its bounds, else its intrinsic size, never below 1x1 so
     * createBitmap never gets a zero dimension.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && !Utils.isDesktopMode(mContext)) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width, height;
            if (!drawable.getBounds().isEmpty())
                width = drawable.getBounds().width();
            else
                width = drawable.getIntrinsicWidth();
            if (!drawable.getBounds().isEmpty())
                height = drawable.getBounds().height();
            else
                height = drawable.getIntrinsicHeight();
            width = width > 0 ? width : 1;
            height = height > 0 ? height : 1;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Tints the background, darker in DeX standalone and left untinted on SEP_91 outside DeX, then
     * asks for window blur when isKnoxVersionSupported(300) holds or the persona service reports
     * blur support.
     */
    private void drawSecureFolderBackground() {
        if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
            mKeyguardBackground.setBackgroundColor(Color.parseColor("#7F000000"));
        } else if (!VersionCompat.SEP_91) {
            mKeyguardBackground.setBackgroundColor(Color.parseColor("#990e0e0e"));
        }
        try {
            if (SemPersonaManager.isKnoxVersionSupported(300) ||
                    (mPm != null && SemPersonaManagerReflection.isBlurCompatible(mPm))) {
                requestUpdateWindowBlur();
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.e("KnoxKeyguardViewHost", "Exception27 : " + e.getMessage());
        }
    }

    /**
     * Will ask the {@link WindowManager} to blur the background
     */
    private void requestUpdateWindowBlur() {
        // Rebuilds the window params with the current input need, adds dimming, writes 64 into
        // samsungFlags and applies them to the root. isInputMethodNeeded here is the call that
        // consumes mLockedFlag on the locked screen. DeX standalone dims to 0.60, other modes to
        // 0.15.
        try {
            WindowManager.LayoutParams params = getLayoutParams(isInputMethodNeeded());
            params.flags |= 2;      // add FLAG_DIM_BEHIND flag
            WindowManagerReflection.setFlags(params, "samsungFlags", 64);
            if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
                params.dimAmount = 0.60f;
            } else {
                params.dimAmount = 0.15f;
            }
            mWm.updateViewLayout(getView(), params);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log.e("KnoxKeyguardViewHost", "Exception28 : " + e.getMessage());
        }
    }

    /**
     * Will add animation to the knoxLogo, knoxTitleText, keyguardSecurityView
     * etc use {@link AnimationUtils#loadAnimation(Context, int)} to specify the
     * duration and animation speed of view
     */
    private void animateExecutingKnoxKeyguard() {
        // Starts the entry animations: the background fades in with appearAnim while logo, title
        // and locked-screen texts share riseUpAnim. In DeX standalone and the default style the
        // input view shares riseUpAnim too, started 333ms or 222ms late; SEP_91 gives it a
        // separate focus-in animation. Views absent from the layout are skipped.
        Animation appearAnim, riseUpAnim;
        riseUpAnim = null;
        if (Utils.isDesktopMode(mContext) && Utils.isStandAloneMode(mContext)) {
            appearAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_for_dex_appear);
            riseUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_for_dex_rise_up);
            riseUpAnim.setStartOffset(333);
            setStartAnimation(knoxKeyguardInflateView, riseUpAnim);
        } else if (VersionCompat.SEP_91) {
            appearAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_appear_new);
            riseUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_focus_in);
            Animation riseUpAnim2 = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_focus_in2);
            setStartAnimation(knoxKeyguardInflateView, riseUpAnim2);
        } else {
            appearAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_appear);
            riseUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_rise_up);
            riseUpAnim.setStartOffset(222);
            setStartAnimation(knoxKeyguardInflateView, riseUpAnim);
        }
        setStartAnimation(mKeyguardBackground, appearAnim);
        setStartAnimation(mKnoxLogo, riseUpAnim);
        setStartAnimation(mKnoxTitleText, riseUpAnim);
        setStartAnimation(getMainView().findViewById(R.id.knox_locked), riseUpAnim);
        setStartAnimation(getMainView().findViewById(R.id.knox_locked_notice), riseUpAnim);
        setStartAnimation(getMainView().findViewById(R.id.sf_locked_bottom_btn), riseUpAnim);
        setStartAnimation(getMainView().findViewById(R.id.sf_uninstall_bottom_btn), riseUpAnim);
    }

    /**
     * Will add animation to the knoxLogo, knoxTitleText, keyguardSecurityView
     * etc use {@link AnimationUtils#loadAnimation(Context, int)} to specify the
     * duration and animation speed of view
     */
    void animateFinishingKnoxKeyguard() {
        // A root that is already hidden skips the animation and tears down at once. Otherwise the
        // listener on riseDownAnim tears down when that animation ends and then hides the root; on
        // SEP_91 the input view and background run their own animations alongside.
        if (this.getView().getVisibility() == View.GONE) {
            finishLockScreen(false);
        } else {
            Animation riseDownAnim = null;
            if (VersionCompat.SEP_91) {
                riseDownAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_focus_out);
                Animation riseDownAnim2 = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_focus_out2);
                Animation disappearAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_disappear_new);
                setStartAnimation(knoxKeyguardInflateView, riseDownAnim2);
                setStartAnimation(mKeyguardBackground, disappearAnim);
            } else {
                riseDownAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_rise_down);
                setStartAnimation(knoxKeyguardInflateView, riseDownAnim);
            }
            riseDownAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finishLockScreen(false);
                    if (mKeyEventHandler != null) {
                        mKeyEventHandler.setVisibility(View.GONE);
                    }
                }
            });
            setStartAnimation(mKnoxLogo, riseDownAnim);
            setStartAnimation(mKnoxTitleText, riseDownAnim);
            setStartAnimation(getMainView().findViewById(R.id.knox_locked), riseDownAnim);
            setStartAnimation(getMainView().findViewById(R.id.knox_locked_notice), riseDownAnim);
            setStartAnimation(getMainView().findViewById(R.id.sf_locked_bottom_btn), riseDownAnim);
        }
    }

    /**
     * Skips a null view; otherwise puts it on a hardware layer before starting the animation.
     */
    private void setStartAnimation(View mView, Animation mAnimation) {
        if (mView != null) {
            mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mView.startAnimation(mAnimation);
        }
    }

    /**
     * Uses the same quality mapping as getKnoxKeyguardViewType to tell the security view which
     * forgot button to show; an unknown quality passes NONE.
     */
    private void drawButtonForgot(int keyguardStoredPasswordQuality) {
        ViewType type = ViewType.NONE;
        switch (keyguardStoredPasswordQuality) {
        case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
            type = ViewType.PATTERN;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
            type = ViewType.PIN;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
            type = ViewType.PIN;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
            type = ViewType.PWD;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
            type = ViewType.PWD;
            break;
        case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
            type = ViewType.PWD;
            break;
        default:
            Log.e("KnoxKeyguardViewHost", "invalid quality error");
            break;
        }
        if (mKeyguardSecurityView != null) {
            mKeyguardSecurityView.setBtnForgot(type);
        }

    }

    private void setSFLockState(Utils.InitLockState newState) {
        mSFLockState = newState;
        Log.i("KnoxKeyguardViewHost", "initLockState : " + newState);
    }

    /**
     * Confirming disables the button against a second press, restores the default icon and name,
     * force-hides the keyguard, switches to user 0 and removes the folder. Cancelling by back or
     * an outside touch dismisses the dialog and clears mAlertDialog.
     */
    public void showUninstallDialog() {
        final AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(mContext, 5);
        int msgId;
        if (mIsTablet) {
            msgId = (mIsJPNModel) ? R.string.keyguard_locked_uninstall_popup_msg_tablet_jpn
                                    : R.string.keyguard_locked_uninstall_popup_msg_tablet;
        } else {
            msgId = (mIsJPNModel) ? R.string.keyguard_locked_uninstall_popup_msg_phone_jpn
                                    : R.string.keyguard_locked_uninstall_popup_msg_phone;
        }

        mAlertBuilder.setTitle(R.string.bnr_secure_folder_backup_alert_title);
        mAlertBuilder.setMessage(msgId);
        mAlertBuilder.setCancelable(true);
        mAlertBuilder.setPositiveButton(R.string.knox_uninstall_dialog_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInf, int val) {
                SALogging.getInstance().insertEventLog("183", "1833");
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                Utils.setDefaultIconandName(mContext);
                dismissLockScreen();
                SwitchKnoxUtil.switchToProfile(0);
                BNRWizardService.removeSecureFolder(mContext);
            }
        });
        mAlertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInf, int val) {
                SALogging.getInstance().insertEventLog("183", "1832");
                dialogInf.dismiss();
            }
        });

        mAlertDialog = mAlertBuilder.create();
        if (!(mContext instanceof Activity)) {
            try {
                mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } catch (NullPointerException e) {
                Log.e("KnoxKeyguardViewHost", "Exception29 : " + e.getMessage());
            }
        }
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
    }

    /**
     * Status log label such as PIN + Finger + Iris when both biometric options are active.
     * alternateUnlockType is static, and setAlternateUnlock leaves it unchanged when neither
     * option is active.
     */
    private String getUnlockType() {
        if (alternateUnlockType.equals("")) {
            return mCurrentViewType.toString();
        } else {
            return mCurrentViewType.toString() + " + " + alternateUnlockType;
        }
    }

    private String getUnlockstrongauth() {
        return mCurrentViewType.toString();
    }

    /**
     * Shows the lockout countdown and rebuilds the keyguard view when it ends
     *
     * @param elapsedRealtimeDeadline
     */
    protected void handlePPPAttemptLockout(long elapsedRealtimeDeadline) {
        // Shows a countdown until the deadline, only in rotation 0 or when landscape is supported.
        // Seconds round up: a deadline 30500ms away gives 31, a 31000ms timer ticking each second
        // whose first tick shows 31. A passed deadline gives zero or fewer seconds and the timer
        // finishes at once. On finish the text is cleared and, on the handler, the view is rebuilt
        // and biometric listening restarts.
        if ((getDisplayRotation() == Surface.ROTATION_0) || Utils.isLandscapeModeSupported(mContext)) {
            Log.i("KnoxKeyguardViewHost", "handlePPPAttemptLockout : " + elapsedRealtimeDeadline);
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final long secondsInFuture =
                    (long) Math.ceil((double) (elapsedRealtimeDeadline - elapsedRealtime) / 1000);
            if (elapsedRealtimeDeadline > 0) {
                final TextView tvPPPLocked = (TextView) this.getMainView().findViewById(
                        R.id.securefolder_throttle_timer);
                if (tvPPPLocked != null) {
                    tvPPPLocked.setVisibility(View.VISIBLE);
                }

                if (mKsCallback != null) {
                    mKsCallback.addknoxLogo();
                }

                mCountdownTimer = new CountDownTimer(secondsInFuture * 1000,
                        1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        final int secondsRemaining =
                                (int) Math.round(millisUntilFinished / 1000.0);
                        tvPPPLocked.setText(mContext.getResources().getQuantityString(
                                R.plurals.kg_too_many_failed_attempts_countdown_sec, secondsRemaining,
                                secondsRemaining));
                    }

                    @Override
                    public void onFinish() {
                        tvPPPLocked.setText("");
                        mHandler.post(() -> {
                                updateView(strongAuthView);
                                if (mKeyguardSecurityView != null) {
                                    mKeyguardSecurityView.startAllBioListening();
                                }
                        });
                    }

                }.start();
            }
        }
    }

    protected void setTargetIntent(IntentSender nt) {
        Log.i("KnoxKeyguardViewHost", "updating target intent");
        this.mTarget = nt;
    }

    protected IntentSender getTargetIntent() {
        return mTarget;
    }

    private void setAlternateUnlock(){
        if (mKnoxKeyguardAttribute.getIsFingerLockscreenActivated() && mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()){
            alternateUnlockType =  "Finger + Iris" ;
        } else {
            if (mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()) {
                alternateUnlockType =  "Iris" ;
            } else if (mKnoxKeyguardAttribute.getIsFingerLockscreenActivated()) {
                alternateUnlockType =  "Finger" ;
            }
        }
    }

    /**
     * Maps the default display rotation to the Surface constants, which equal the raw codes 0 to
     * 3; any other value gives -1.
     */
    public int getDisplayRotation() {
        final int rotation = mWm.getDefaultDisplay().getRotation();
        int ret = -1;
        switch (rotation) {
        case 0:
            ret = Surface.ROTATION_0;
            break;
        case 1:
            ret = Surface.ROTATION_90;
            break;
        case 2:
            ret = Surface.ROTATION_180;
            break;
        case 3:
            ret = Surface.ROTATION_270;
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * Only where landscape is supported: disables any old listener and listens to the orientation
     * sensor. A direct flip between 90 and 270 keeps the configuration landscape, so no
     * configuration change arrives; this listener catches that flip and rebuilds the window.
     */
    private void setOrientationEventListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (Utils.isLandscapeModeSupported(mContext)) {
            mOrientationEventListener = new OrientationEventListener(mContext) {

                @Override
                public void onOrientationChanged(int orientation) {

                    // The sensor angle maps to a rotation and is kept only when the display
                    // already has that rotation: 45 to 134 gives 270, 135 to 224 gives 180, 225 to
                    // 314 gives 90, everything else including -1 gives 0. Example: sensor 100,
                    // display at 270 and last known 90 triggers a rebuild; the same angle with the
                    // display at 90 is ignored.
                    if (orientation < 315 && orientation >= 45) {
                        if (orientation >= 45 && orientation < 135) {
                            if (getDisplayRotation() == Surface.ROTATION_270) {
                                orientation = Surface.ROTATION_270;
                            } else {
                                return;
                            }
                        } else if (orientation >= 135 && orientation < 225) {
                            if (getDisplayRotation() == Surface.ROTATION_180) {
                                orientation = Surface.ROTATION_180;
                            } else {
                                return;
                            }
                        } else if (orientation >= 225 && orientation < 315) {
                            if (getDisplayRotation() == Surface.ROTATION_90) {
                                orientation = Surface.ROTATION_90;
                            } else {
                                return;
                            }
                        }
                    } else {
                        if (getDisplayRotation() == Surface.ROTATION_0) {
                            orientation = Surface.ROTATION_0;
                        } else {
                            return;
                        }
                    }

                    if ((orientation == Surface.ROTATION_90 && mLastKnownRotation == Surface.ROTATION_270)
                            || (orientation == Surface.ROTATION_270 && mLastKnownRotation == Surface.ROTATION_90)) {
                        Log.i("KnoxKeyguardViewHost", "handleConfigurationChanged setOrientation");
                        handleConfigurationChanged(mIntent, null);
                    } else {
                        return;
                    }
                }
            };

            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    /**
     * Tablets only. Passes the flag to the proximity sensor and always drops the orientation
     * listener, building a fresh one only when listening.
     */
    void resetListeners(boolean shouldListen) {
        if (!CommonUtils.isTablet()) return;
        Log.i("KnoxKeyguardViewHost", "resetListeners");
        if (mProximitySensorManager != null) {
            mProximitySensorManager.listenForProximitySensor(shouldListen);
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        if (shouldListen) {
            setOrientationEventListener();
        }
    }

    /**
     * Replaces any previous popup so only one guide sits in the main layout; returns early unless
     * the iris lockscreen is active on a tablet.
     */
    void setupProximityPopUpView() {
        if (mKnoxKeyguardAttribute == null || !mKnoxKeyguardAttribute.getIsIrisLock() ||
                !mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()
                        || !CommonUtils.isTablet()) return;
        try {
            if (mProximityPopup != null) {
                getMainView().removeView(mProximityPopup);
            }
            mProximityPopup = (KeyguardProximityGuidePopup)LayoutInflater.from(mContext).
                    inflate(R.layout.keyguard_proximity_guide_popup, null, false);
            mProximityPopup.setSecurityCallback(this);
            this.getMainView().addView(mProximityPopup);
        } catch (Exception e) {
            android.util.Log.e(TAG, "proximity popup view : " + e.getMessage());
        }
    }

    void onProximitySensorOccludedChanged(boolean isSensorOccluded) {
        if (mProximityPopup != null) {
            mProximityPopup.updateGuidePopup(isSensorOccluded);
        }
    }

    /**
     * Hides the iris panel while the proximity popup shows and brings it back afterwards.
     */
    void handleProximityViewVisibility(boolean isShowing) {
        try {
            RelativeLayout irisView = (RelativeLayout)getMainView().findViewById(R.id.irisView);
            if (irisView != null) {
                irisView.setVisibility(isShowing ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("KnoxKeyguardViewHost", "Exception in handle Proximity");
        }
    }

    /**
     * Leaves with both the profile switch and the from-home-key extra set to true.
     */
    void notifyBackKeyEvent() {
        outOfContainer(true, true);
    }

    void notifyAuthenticated() {
        this.clearViews();
    }

    /**
     * Opens the account page with state 1, the STATE_SA_REMOVED code.
     */
    void callaccount() {
        callSamsungAccountConfirmationPage(true, 1);
    }

    /**
     * Same teardown as the uninstall dialog's confirm action, but without restoring the default
     * icon and name.
     */
    public void calluninstall() {
        dismissLockScreen();
        SwitchKnoxUtil.switchToProfile(0);
        BNRWizardService.removeSecureFolder(mContext);
    }

    /**
     * Reads the lockout deadline already stored for this user and, when positive, starts the
     * countdown and removes the input view, as reportFailedUnlockAttempt does locally.
     */
    public void notifylockout() {
        try {
            final long deadline = LockPatternUtilsReflection.getLockoutAttemptDeadline(mLockPatternUtils,
                mCurrentUser);
            if (deadline > 0) {
                handlePPPAttemptLockout(deadline);
                if (mKeyguardSecurityView != null) {
                    mMainLayout.removeView(mKeyguardSecurityView);
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
