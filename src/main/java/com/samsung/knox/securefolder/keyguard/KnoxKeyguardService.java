/*
 * Runs a started Secure Folder keyguard service that cannot be bound. Each start intent carries an
 * integer event code under KNOX_KEYGUARD_EVENT_FLAG, and onStartCommand dispatches on it: it
 * creates or drops a KnoxKeyguardViewHost, forwards screen and home-key events to it, or launches
 * account and password screens as user 0. The view host field is the shared session state: a reset
 * event creates it, a finished event clears it, and once no host remains the service reports the
 * keyguard hidden and tries to stop itself. Fingerprint success events read lockout and account
 * state, then post messages to a handler that switches profile and retries the container unlock on
 * a timer. While alive, the process is marked important through a binder token.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.ActivityManager;
import android.app.Service;
import android.app.reflection.ActivityManagerReflection;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.reflection.ContextReflection;
import android.content.reflection.IntentReflection;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.bio.fingerprint.SemFingerprintManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.service.EngineeringMode.EngineeringModeManager;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.switcher.SwitchKnoxUtil;
import com.samsung.knox.securefolder.util.logging.SALogging;

public class KnoxKeyguardService extends Service {

    private static final String TAG = "KnoxKeyguardService";

    /**
     * Intent extra key holding the event code. onStartCommand reads it with a default of -1, so an
     * intent without it lands in the default branch.
     */
    public static final String KNOX_KEYGUARD_EVENT_FLAG = "KnoxKeyguardEventFlag";

    /**
     * The codes are matched as exact switch values, not as bit masks. So 3 (1|2) means
     * clear-immediately rather than reset plus dismiss, and 1280 (1024|256) is its own fingerprint
     * event, not choose-lock plus drawn.
     */
    public static final int FLAG_RESET_KNOX_KEYGUARD = 1;
    public static final int FLAG_DISMISS_KNOX_KEYGUARD = 2;
    public static final int FLAG_CLEARVIEW_KNOX_KEYGUARD_IMMEDIATELY = 3;
    public static final int FLAG_HOME_KEY_INPUT = 8;
    public static final int FLAG_SCREEN_ON = 16;
    public static final int FLAG_SCREEN_OFF = 32;
    public static final int FLAG_KNOX_KEYGUARD_FINISHED = 128;

    public static final int FLAG_ACTIVITY_DRAWN = 256;
    public static final int FLAG_LAUNCH_SAMSUNG_ACCOUNT = 512;
    public static final int FLAG_LAUNCH_CHOOSE_LOCK = 1024;
    public static final int FLAG_FINGERPRINT_PLUS_SUCCESS = 1280;

    /**
     * Current keyguard session. It is non-null from a reset event until a finished event or
     * onDestroy, and most event branches do nothing while it is null.
     */
    protected KnoxKeyguardViewHost mViewHost = null;

    /**
     * Static, so isKeyguardServiceRunning can be queried without an instance. It turns true on any
     * non-null start intent and false only in onDestroy.
     */
    private static boolean mIsKeyguardServiceRunning = false;

    private PersonaAdapter mPersonaAdapter = null;
    private SemPersonaManager mPersonaManager = null;
    private boolean mIsAdbEnabled = false;
    /**
     * Makes sure only one delayed notifyActivityDrawn is posted per keyguard session; the finished
     * event clears it for the next session.
     */
    private boolean mAlreadyNotifyFlag = false;
    /**
     * Set when a finishing path starts; it stops onConfigurationChanged from re-laying out a
     * keyguard that is being torn down.
     */
    private boolean mIsFinishing = false;
    /**
     * The start intent of the last reset. It is kept so configuration changes can rebuild the
     * views with the same extras.
     */
    private Intent mIntent;
    /**
     * Pending target taken from EXTRA_INTENT when Knox 3.0 is supported. It is handed to the view
     * host and forwarded to the new-password screen.
     */
    private IntentSender mTarget;
    /**
     * Message codes for mFingerprintPlusHandler. SWITCH_PROFILE always chains into UNLOCK_SF.
     */
    private static final int SWITCH_PROFILE = 1001;
    private static final int UNLOCK_SF = 1002;

    // Token used to mark this process as important while the keyguard is shown.
    final IBinder mForegroundToken = new Binder();
    /**
     * Lockout deadlines for password and biometric attempts. A value above zero counts as
     * throttled here, and either one blocks the fingerprint unlock.
     */
    private long mDeadline = 0;
    private long mBiometricDeadline = 0;
    private Object mLockPatternUtils = null;
    /**
     * User id captured on a fingerprint success event and read later by the handler messages.
     */
    int secureFolderId;

    @Override
    public void onCreate() {
        Log.d(TAG, "keyguard service onCreate");
        // Fetches the persona manager once. The fingerprint path checks it for null before asking
        // whether the Secure Folder keyguard is showing.
        mPersonaManager = (SemPersonaManager) getApplicationContext().getSystemService("persona");
        setProcessForeground(true);
        // Desktop-mode companion service, started only when desktop and dual mode are both on.
        // onDestroy stops it under the same condition.
        if(Utils.isDesktopMode(this) && Utils.isDualMode(this)) {
            KnoxDesktopManager.getInstance(this).startSystemUIDesktopService();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "keyguard service destroyed");
        // Turns ADB back on only if this instance recorded that it had turned it off.
        if(mIsAdbEnabled) {
            Settings.Secure.putInt(getContentResolver(),Settings.Global.ADB_ENABLED, 1);
        }
        mViewHost = null;
        // Drops the process importance that onCreate set, using the same token.
        setProcessForeground(false);
        mIsKeyguardServiceRunning = false;
        if(Utils.isDesktopMode(this) && Utils.isDualMode(this)) {
            KnoxDesktopManager.getInstance(this).stopSystemUIDesktopService();
        }
    }

    /**
     * Marks or unmarks this process as important through a reflective ActivityManager call keyed
     * by mForegroundToken and the own pid. On SDK 25 and below nothing is done, and a failure is
     * only logged.
     */
    private void setProcessForeground(boolean foreground) {
        Log.d(TAG, "setProcessForeground = " + foreground+ ", Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT );
        ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT > 25) {
            try {
                ActivityManagerReflection.semSetProcessImportant(mAm, mForegroundToken, android.os.Process.myPid(), foreground);
            } catch (Exception e) {
                Log.e(TAG, "failed to setProcessForeground");
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if(intent != null){
                if (SemPersonaManager.isKnoxVersionSupported(300)) {
                    // getParcelableExtra returns null when the extra is absent, so on Knox 3.0
                    // each start overwrites the previous target.
                    mTarget = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    Log.i(TAG,  "onStartCommand(),  target: " + (mTarget == null ? "null" : mTarget.toString()));
                }

                mIsKeyguardServiceRunning = true;
                mPersonaAdapter = PersonaAdapter.getInstance(getApplicationContext());

                // Updates an existing session with the new target. The null check keeps an earlier
                // target when this intent carries none.
                if (mViewHost != null) {
                    if (mTarget != null) mViewHost.setTargetIntent(mTarget);
                }

                int flag = intent.getIntExtra(KNOX_KEYGUARD_EVENT_FLAG, -1);
                Log.d(TAG, "onStartCommand with flag 0x" + Integer.toHexString(flag));
                switch(flag){
                // Ends the session: clears the shared keyguard attribute and the host. The null
                // host then triggers the hide notification and stopSelf at the end of this method.
                case FLAG_KNOX_KEYGUARD_FINISHED:
                    Log.d(TAG, "keyguard service finish keyguard! ");
                    KnoxKeyguardViewHost.mKnoxKeyguardAttribute = null;
                    mViewHost = null;
                    mAlreadyNotifyFlag = false;
                    break;
                case FLAG_RESET_KNOX_KEYGUARD:
                    // A second reset while a session exists is ignored, so the host is never
                    // replaced without its cleanup.
                    if(mViewHost != null) {
                        Log.w(TAG, "mViewHost is not null. Do you want to create new viewHost without cleaning up?");
                    } else {
                        mIntent = intent;
                        mViewHost = new KnoxKeyguardViewHost(getApplicationContext());
                        if(Utils.isDesktopMode(this) && Utils.isDualMode(this)) {
                            KnoxDesktopManager.getInstance(this).setKeyguardBouncer(mViewHost);
                        }
                        // The host is reset first, then the keyguard is reported as shown for this
                        // user. The mode flags below are set on the host after reset has run, from
                        // booleans that default to false.
                        mViewHost.reset(intent);

                        mPersonaAdapter.notifyKeyguardShow(UserHandleWrapper.semGetMyUserId(), true);
                        if(intent.getBooleanExtra("isMoveToKnox", false)){
                            Log.d(TAG, "move to knox case");
                            mViewHost.mIsMoveToKnox = true;
                        }
                        // Either of two extra names marks a launch from a notification.
                        if(intent.getBooleanExtra("fromNotification", false) || intent.getBooleanExtra("isLaunchedFromNotification", false)){
                            Log.d(TAG, "notification case");
                            mViewHost.mIsFromNotification = true;
                        }
                        if(intent.getBooleanExtra("isFastShowKeyguard", false)){
                            Log.d(TAG, "FastShowKeyguard case");
                            mViewHost.mIsFastShowKeyguard = true;
                        }
                    }
                    break;
                case FLAG_DISMISS_KNOX_KEYGUARD:
                    if(mViewHost != null) {
                        // Dismisses with animation only when forced or when no target intent is
                        // pending. Otherwise the keyguard stays up. The host remains set until a
                        // finished event arrives.
                        if(intent.getBooleanExtra("forceHide", false) || mViewHost.getTargetIntent() == null) {
                            Log.d(TAG, "Start clearViews...");
                            animateFinishingKnoxKeyguard();
                        }
                    }
                    break;
                case FLAG_CLEARVIEW_KNOX_KEYGUARD_IMMEDIATELY:
                    // Clears the views without animation; if no session exists it only logs.
                    finishLockScreen(false);
                    break;
                case FLAG_HOME_KEY_INPUT:
                    if(mViewHost!=null && KnoxKeyguardViewHost.mKnoxKeyguardAttribute != null){
                        SemFingerprintManager semFingerprintManager = SemFingerprintManager.createInstance(getApplicationContext());
                        // Sensor position 1: the fingerprint sensor sits on the home key
                        boolean fingerSensorOnHomeKey = (semFingerprintManager != null) && (semFingerprintManager.getCharacteristics().getSensorPosition() == 1);
                        // The home press is ignored only when all four hold: the sensor is on the
                        // home key, fingerprint lock is on, the fingerprint lockscreen is active,
                        // and no lockout deadline is set. This lets a finger on the sensor avoid
                        // leaving Secure Folder. In every other case the press leaves the
                        // container.
                        if(fingerSensorOnHomeKey && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerprintLock() && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsFingerLockscreenActivated() && !areBiometricsThrottled() )
                            Log.d(TAG, " keyguard service home button receive. because of the home button and the fingerprint sensor is overlapped and fingerprint sensor needs to work, clicking home button will be ignored.");
                        else{
                            Log.d(TAG, " keyguard service home button receive, outofcontainer");
                            // Clears the move-to-Knox mark before leaving, so the exit is not
                            // treated as a move into the container.
                            mViewHost.mIsMoveToKnox = false;
                            mViewHost.outOfContainer(true, true);
                        }
                    }
                    break;
                case FLAG_LAUNCH_SAMSUNG_ACCOUNT:
                    Log.d(TAG, "FLAG_LAUNCH_SAMSUNG_ACCOUNT");
                    callSamsungAccountConfirmationPage();
                    break;
                case FLAG_LAUNCH_CHOOSE_LOCK:
                    Log.d(TAG, "FLAG_LAUNCH_CHOOSE_LOCK");
                    callChooseLockPassword();
                    break;
                case FLAG_SCREEN_ON:
                   if(mViewHost != null) {
                       mViewHost.sendScreenOn();
                   }
                   break;
                case FLAG_SCREEN_OFF:
                    if(mViewHost != null) {
                        mViewHost.sendScreenOff();
                    }
                   break;
                case FLAG_ACTIVITY_DRAWN:
                    if(mViewHost != null) {
                        if (mAlreadyNotifyFlag == false) {
                            mAlreadyNotifyFlag = true;
                            // The Handler is created on the thread running onStartCommand, so the
                            // notification runs on that looper 100 ms later. The runnable reads
                            // mViewHost when it runs, and an exception there is logged.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        Log.d(TAG, "notifyActivityDrawn");
                                        mViewHost.notifyActivityDrawn();
                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception : " + e.getMessage());
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        Log.d(TAG, "mViewHost is null");
                    }
                    break;
                case FLAG_FINGERPRINT_PLUS_SUCCESS:
                    Log.d(TAG, "Fingerprint Plus success event");
                    secureFolderId = UserHandleWrapper.semGetMyUserId();
                    // Restarts the retry counter that the UNLOCK_SF handler uses for this success
                    // event.
                    unlockCount = 0;
                    boolean mLockNotificationClicked = intent.getBooleanExtra("LockNotificationClicked", false);
                    boolean mIsSFAppOpen = false;
                    if (Utils.isKidsMode(getApplicationContext())){
                        Log.d(TAG, "Do not launch Secure Folder.");
                        break;
                    }
                    // Treats Secure Folder as already open when its keyguard is reported as
                    // showing for this user.
                    if (mPersonaManager != null && SemPersonaManagerReflection.getKeyguardShowState(mPersonaManager, secureFolderId))
                        mIsSFAppOpen = true;

                    try {
                        mLockPatternUtils = LockPatternUtilsReflection.getInstance(getApplicationContext());
                        mDeadline = LockPatternUtilsReflection.getLockoutAttemptDeadline(mLockPatternUtils, secureFolderId);
                        mBiometricDeadline = LockPatternUtilsReflection.getLockoutBiometricAttemptDeadline(mLockPatternUtils, secureFolderId);
                        // The lock state starts as SA_REMOVED and stays there without an account.
                        // With an account it becomes VERIFICATION_FAILED when a positive max is
                        // reached; for example, max 10 with 10 failures fails. Otherwise it is
                        // VERIFIED, which is always the case when max is 0.
                        mSFLockState = Utils.InitLockState.SA_REMOVED;
                        if(Utils.hasSamsungAccount(getApplicationContext())) {
                            if (KnoxKeyguardViewHost.mMaxAttempts > 0 && Utils.getCurrentFailedPasswordAttempts(getApplicationContext()) >= KnoxKeyguardViewHost.mMaxAttempts) {
                                mSFLockState = Utils.InitLockState.VERIFICATION_FAILED;
                            } else {
                                mSFLockState = Utils.InitLockState.VERIFIED;
                            }
                        }
                        Log.i(TAG, "mSFLockState : "+mSFLockState);
                        // A plain fingerprint success switches to the Secure Folder profile first.
                        // When the lock notification was clicked or Secure Folder is already
                        // showing, the service skips the switch and only unlocks.
                        if ( !mLockNotificationClicked && !mIsSFAppOpen ) {
                            if ( mFingerprintPlusHandler != null )
                                mFingerprintPlusHandler.sendEmptyMessage(SWITCH_PROFILE);
                        } else {
                            if ( mFingerprintPlusHandler != null )
                                mFingerprintPlusHandler.sendEmptyMessage(UNLOCK_SF);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception3 : " + e.getMessage());
                    }
                    break;
                default:
                    Log.e(TAG, "invalid keyguard flag");
                    break;
                }

                // Runs after every event, not just finish. Any start that leaves no host reports
                // the keyguard hidden. stopSelf(startId) then stops the service only if no newer
                // start has arrived since.
                if(mViewHost == null){
                    Log.d(TAG, "mViewHost is null. Will run notifyKeyguardShow(false).");
                    mPersonaAdapter.notifyKeyguardShow(UserHandleWrapper.semGetMyUserId(), false);

                    ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                    // In kiosk or lock-task mode the service keeps running even without a session.
                    if (!SemPersonaManager.isKioskModeEnabled(this) && !am.isInLockTaskMode()) {
                        stopSelf(startId);
                    } else {
                        Log.e(TAG, "Exceptional case handling - Kiosk Mode won't stop the knox keyguard service");
                    }
                }
            }
        }
        catch(Exception e){
            Log.e(TAG, "Exception : " + e.getMessage());
            return -1;
        }

        return 0;
    }
    /**
     * Reads both lockout deadlines for the current user and reports throttling when either is
     * positive. It also refreshes the shared deadline fields. When reflection fails it reports not
     * throttled.
     */
    private boolean areBiometricsThrottled() {
        boolean mBiometricsThrottled = false;
        try {
            mLockPatternUtils = LockPatternUtilsReflection.getInstance(getApplicationContext());
            mDeadline = LockPatternUtilsReflection.getLockoutAttemptDeadline(mLockPatternUtils, UserHandleWrapper.semGetMyUserId());
            mBiometricDeadline = LockPatternUtilsReflection.getLockoutBiometricAttemptDeadline(mLockPatternUtils, UserHandleWrapper.semGetMyUserId());
            mBiometricsThrottled = (mDeadline > 0 || mBiometricDeadline > 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mBiometricsThrottled;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        Log.d(TAG, "onconfigurationChanged");
        // Re-lays out the keyguard only during a live, locked session whose key-event view is
        // visible, reusing the intent stored at reset.
        if(!mIsFinishing && mViewHost!=null && mViewHost.mLocked && mViewHost.mKeyEventHandler.getVisibility() == View.VISIBLE){
            mViewHost.handleConfigurationChanged(mIntent, newConfig);
        }
    }

    /**
     * Opens the account confirmation bridge as user 0. REORDER_TO_FRONT brings an existing
     * instance forward instead of stacking a new one, and a launch failure is only logged.
     */
    private void callSamsungAccountConfirmationPage(){
        final Intent intent = new Intent(this.getApplicationContext(), KnoxKeyguardSamsungAccountBridge.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        try {
            ContextReflection.startActivityAsUser(getApplicationContext(), intent, UserHandleReflection.getUserHandle(0));
        }
        catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Knox 3.0 and later uses the Knox password screen; older versions fall back to the Settings
     * screens.
     */
    protected void callChooseLockPassword() throws Exception {
        if (SemPersonaManager.isKnoxVersionSupported(300)) {
            callChooseLockPasswordV30();
        } else { // fallback to 2.0
            callChooseLockPasswordV20();
        }
    }

    private void callChooseLockPasswordV20() throws Exception{
        Intent intent = new Intent();
        // From SDK 25 it opens SetNewPasswordActivity; on older SDKs it opens ChooseLockGeneric.
        if (android.os.Build.VERSION.SDK_INT > 24) {
            intent.setClassName("com.android.settings","com.android.settings.password.SetNewPasswordActivity");
        } else {
            intent.setClassName("com.android.settings","com.android.settings.ChooseLockGeneric");
        }
        try{
            // The extra's key is read reflectively from Intent. If that fails, the screen still
            // starts, but without a user id.
            intent.putExtra(IntentReflection.getStringFieldValue("EXTRA_USER_ID"), UserHandleWrapper.semGetMyUserId());
        }
        catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        intent.putExtra("isFromSecureFolderReset", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            ContextReflection.startActivityAsUser(getApplicationContext(), intent, UserHandleReflection.getUserHandle(0));
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    private void callChooseLockPasswordV30() throws Exception{
        // Passes the stored password quality of this user, so the new-password screen can start
        // from the current lock type.
        int pwdQuality = (new SemLockPatternUtils(this.getApplicationContext())). getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());

        final Intent intent = new Intent("com.samsung.knoxcore.SET_NEW_PASSWORD");
        intent.putExtra("android.intent.extra.USER_ID", UserHandleWrapper.semGetMyUserId());
        intent.putExtra("confirm_credentials", false);
        intent.putExtra("com.samsung.knoxcore.EXTRA_PASSWORD_QUALITY", pwdQuality);
        // Forwards the pending target so the flow can continue to it after the password is set.
        if (mTarget != null) {
            intent.putExtra(Intent.EXTRA_INTENT, mTarget);
        }

        try {
        	Log.d(TAG, "callChooseLockPasswordV30()");
            ContextReflection.startActivityAsUser(getApplicationContext(), intent, UserHandleReflection.getUserHandle(0));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Failed to start activity for choosing lock type, dismissing...");
        }
    }

    private void initAdbState() {
        // Check EngineeringMode enabled or not.
        boolean engModeEnabled = false;
        Log.d(TAG, "[S] check EngineeringMode...");
        EngineeringModeManager mEMMgr = new EngineeringModeManager(this.getApplicationContext());
        if(mEMMgr != null && mEMMgr.isConnected()) {
            if(1 == mEMMgr.getStatus(1)){
                engModeEnabled = true;
            }
        }
        Log.d(TAG, "[E] check EngineeringMode...");
        if(engModeEnabled){
            Log.d(TAG, "it is USER binary and EngineeringMode enabled.");
        } else if (!Build.TYPE.equals("eng")) {
            boolean enabled = (Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0);
            if(enabled){
                Log.d(TAG, "it is not ENG binary and ADB Enabled, so will makes adb disabled");
                mIsAdbEnabled = true;
                Settings.Secure.putInt(getContentResolver(),Settings.Global.ADB_ENABLED, 0);
            }
        }
    }

    private void finishLockScreen(boolean withAnimation){
        if(mViewHost == null) {
            Log.d(TAG, "mViewHost is null in FLAG_DISMISS_KNOX_KEYGUARD");
        } else {
            // Marks finishing before asking the host to finish, so configuration changes during
            // teardown are ignored.
            mIsFinishing = true;
            mViewHost.finishLockScreen(withAnimation);
        }
    }

    Utils.InitLockState mSFLockState;
    int unlockCount = 0;
    /**
     * UNLOCK_SF retries up to 25 times, 100 ms apart. Starting from a count of 0, unlock runs at
     * most 26 times over about 2.5 s.
     */
    private static final int NUM_OF_UNLOCK_ATTEMPTS = 25;
    private static final int UNLOCK_ATTEMPT_INTERVALS_IN_MS = 100;

    /**
     * Finishes the lock screen without animation, then unlocks the container of the calling user.
     * Failures are logged and the retry loop goes on.
     */
    private void unlock(int secureFolderId) {
        try {
            finishLockScreen(false);
            mPersonaAdapter.unlockContainer(UserHandleWrapper.semGetMyUserId());
        }
        catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

    }
    /**
     * Created at field initialisation, so it uses the looper of the thread that builds the
     * service. Both messages read secureFolderId, the deadlines and mSFLockState, which the
     * fingerprint event sets beforehand.
     */
    private Handler mFingerprintPlusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SWITCH_PROFILE:
                        Log.d(TAG, "Opening SecureFolder Id:" + secureFolderId);
                        Bundle b = new Bundle();
                        b.putInt("android.intent.extra.user_handle", secureFolderId);
                        // Asks the container proxy to switch to the Secure Folder user, then
                        // queues the unlock right away.
                        SwitchKnoxUtil.sendCommand("knox.container.proxy.COMMAND_SWITCH_PROFILE", b);
                        sendEmptyMessage(UNLOCK_SF);
                        break;

                    case UNLOCK_SF:
                        // Unlocks only when neither deadline is set, the lock state is VERIFIED,
                        // and strong authentication is not required. A message that fails any
                        // check stops the retry chain.
                        if (mDeadline <= 0 && mBiometricDeadline <= 0 && mSFLockState != Utils.InitLockState.SA_REMOVED && mSFLockState != Utils.InitLockState.VERIFICATION_FAILED && !Utils.isStrongAuthentication(getApplicationContext(), secureFolderId)) {
                            unlock(secureFolderId);
                            // Retry the unlock a limited number of times at a fixed interval
                            if ( unlockCount < NUM_OF_UNLOCK_ATTEMPTS )
                                sendEmptyMessageDelayed(UNLOCK_SF, UNLOCK_ATTEMPT_INTERVALS_IN_MS);
                            // The counter goes up after the reschedule check. Because of this, the
                            // usage event is logged only on the first unlock of a success event.
                            unlockCount++;
                            if ( unlockCount == 1 )
                                SALogging.getInstance().insertEventLog("100", "1000", "Dedicated finger");
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    };

    /**
     * Animated counterpart of finishLockScreen, used by the dismiss event.
     */
    private void animateFinishingKnoxKeyguard(){
        if(mViewHost == null) {
            Log.d(TAG, "mViewHost is null in FLAG_DISMISS_KNOX_KEYGUARD");
        } else {
            mIsFinishing = true;
            mViewHost.animateFinishingKnoxKeyguard();
        }
    }

    /**
     * Package-private view of the static running flag.
     */
    static boolean isKeyguardServiceRunning() {
        return mIsKeyguardServiceRunning;
    }
}
