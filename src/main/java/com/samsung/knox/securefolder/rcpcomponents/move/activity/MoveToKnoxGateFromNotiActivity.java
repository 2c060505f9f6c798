/*
 * Gates the display of a move's progress screen behind the secure folder's credential check.
 * onCreate runs only when the launch intent has extras. It registers file and contact progress
 * receivers that set mIgnoreStartActivity once progress passes 90, picks the container id from the
 * source or destination, and calls checkLockStateAndMove. If the container is unlocked,
 * startDisplayActivity launches the matching display activity in that user and finishes. If it is
 * locked, mKeyguardReceiverForDisplay is registered, mAwaitingUnlock is set, and showKeyguard
 * starts the system credential screen with a one-shot callback. The unlock callback launches the
 * display activity and then finishes. onDestroy unregisters all three receivers.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.reflection.ContextReflection;
import android.os.Bundle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * The purpose of this activity is to show the keyguard and then display
 * the MoveToKnoxActivity or MoveContactItemActivity in the secure folder
 * depending on whether the user had entered correct credentials.
 *
 * A key difference between the MoveToKnoxActivity from this one is:
 * The MoveToKnoxActivity updates the progress bar from the file operation
 * handler's feedback. This activity does not display a progressbar; its
 * receivers only watch the progress to skip the display activity when the
 * operation is nearly complete.
 */
public class MoveToKnoxGateFromNotiActivity extends Activity {

    private String TAG = MoveToKnoxGateFromNotiActivity.class.getSimpleName();
    private String PACKAGE = "com.samsung.knox.securefolder";
    private static final String ACTION_CALLBACK_WHEN_UNLOCKED_FOR_DISPLAY
            = "com.samsung.knox.securefolder.move.ACTION_CALLBACK_WHEN_UNLOCKED";
    /**
     * When this broadcast carries isShown false, the credential screen has gone away without an
     * unlock, and the receiver finishes the gate.
     */
    private static final String ACTION_CALLBACK_WHEN_CANCELLED
            = "com.sec.knox.keyguard.show";
    private static final int SHOW_KEYGUARD_TYPE_MOVE = 0;
    /**
     * Read only by showToast to choose a light or default device theme; nothing in this class sets
     * it.
     */
    public static boolean isDarkTheme = false;
    /**
     * The launch extras, forwarded whole to the display activity, which reads its own keys from
     * them.
     */
    private Bundle mBundle;
    private Context mContext;
    private String mMoveToFor;
    private BroadcastReceiver fohReceiver;
    private BroadcastReceiver bwsReceiver;
    /**
     * Stays -1 until onCreate derives it. It is the user id for both the credential screen and
     * startActivityAsUser.
     */
    private int mSecureFolderId = -1;
    /**
     * Set by either progress receiver and never reset; only startDisplayActivity reads it.
     */
    private boolean mIgnoreStartActivity = false;
    /**
     * True from the moment the unlock receivers are registered, so the onStop caused by the
     * credential screen covering the gate does not finish it.
     */
    private boolean mAwaitingUnlock = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle tmpbundle = intent.getExtras();
            // Without extras, nothing is registered or started, and the gate ends only through
            // onStop, since mAwaitingUnlock stays false.
            if (tmpbundle != null) {
                fohReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, final Intent intent) {
                        if (intent != null) {
                            Log.d(TAG, "receive intent | " + intent.getAction());
                            intent.getAction();

                            if ("com.samsung.knox.securefolder.MOVE_TO_KNOX_UPDATE_PROGRESS_2".equals(intent.getAction())) {
                                Log.d(TAG, "receive intent | " + intent.getAction());
                                Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    final int progress = bundle.getInt("Progress");
                                    // Strictly greater than 90: progress 90 still allows the
                                    // display activity, 91 skips it.
                                    if (progress > 90) {
                                        mIgnoreStartActivity = true;
                                    }
                                }
                            }
                        }
                    }
                };
                bwsReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, final Intent intent) {
                        if (intent != null) {
                            Log.d(TAG, "receive intent | " + intent.getAction());
                            intent.getAction();

                            // for Move Contact to knox
                            if ("com.samsung.knox.securefolder.MOVE_CONTACT_TO_KNOX_UPDATE_PROGRESS_2".equals(intent.getAction())) {
                                Log.d(TAG, "receive intent | " + intent.getAction());
                                Bundle bundle = intent.getExtras();
                                if (bundle != null) {
                                    final int progress = bundle.getInt("Progress");
                                    if (progress > 90) {
                                        mIgnoreStartActivity = true;
                                    }
                                }
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.MOVE_TO_KNOX_UPDATE_PROGRESS_2");
                // File updates require the file-operation permission; contact updates below
                // require the contact-operation permission.
                registerReceiver(fohReceiver, filter,
                        "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER", null);
                IntentFilter filter2 = new IntentFilter("com.samsung.knox.securefolder.MOVE_CONTACT_TO_KNOX_UPDATE_PROGRESS_2");
                registerReceiver(bwsReceiver, filter2,
                        "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER", null);

                mBundle = tmpbundle;
                // Missing ids default to -1, which is then passed on as the container id.
                int srcContainerId = mBundle.getInt("srcContainerId", -1);
                int destContainerId = mBundle.getInt("destContainerId", -1);
                boolean isMoveToPersonal = mBundle.getBoolean("isMoveToPersonal", false);
                mMoveToFor = mBundle.getString("moveToFor");

                Log.d(TAG, "[" + srcContainerId + "] to [" + destContainerId + "], MoveToPersonal : " + isMoveToPersonal);

                // Because the movement is for either from personal to knox or vice versa.
                // Determine the container whose keyguard should be displayed
                if (isMoveToPersonal) {
                    mSecureFolderId = srcContainerId;
                } else {
                    mSecureFolderId = destContainerId;
                }

                checkLockStateAndMove(mBundle, mSecureFolderId);
            }
        }
    }

    /**
     * Start the activity which actually displays the progressbar based on the
     * files or contacts which are being moved.
     *
     * @param finishGate Need to Finish?
     */
    private void startDisplayActivity(boolean finishGate) {
        // The handler has nearly finished the operation, so the display activity is skipped.
        if (mIgnoreStartActivity) {
            Log.d(TAG, "Operation will be completed soon");
            finish();
        } else {
            // start MoveToKnoxActivity or MoveContactItemActivity here
            if ("Contact".equalsIgnoreCase(mMoveToFor) || "File".equalsIgnoreCase(mMoveToFor)) {
                // "File" maps to MoveToKnoxActivity and "Contact" to MoveContactItemActivity,
                // ignoring case. A null or other value fails both checks and reaches the toast
                // branch.
                Class<?> moveToKnoxActivityClass = MoveToKnoxActivity.class;
                if ("Contact".equalsIgnoreCase(mMoveToFor)) {
                    moveToKnoxActivityClass =  MoveContactItemActivity.class;
                }
                Intent displayIntent = new Intent(mContext, moveToKnoxActivityClass);
                displayIntent.putExtras(mBundle);

                try {
                    // The activity starts as the secure folder's user. A failure is only logged,
                    // and the gate still finishes if finishGate is set.
                    ContextReflection.startActivityAsUser(
                            mContext, displayIntent, UserHandleReflection.getUserHandle(mSecureFolderId));
                } catch (Exception e) {
                    Log.d(TAG, "failed to start activity for " + mMoveToFor);
                    e.printStackTrace();
                }
            } else {
                // showToast itself calls finish, so this branch ends the gate even when finishGate
                // is false.
                showToast("Invalid move type " + mMoveToFor, Toast.LENGTH_SHORT);
            }
            if (finishGate) {
                finish();
            }
        }
    }

    /**
     * Check the locked state of the folder and if it is locked then follow the call-back method
     * to display the activity from there in onReceive else display it from here.
     *
     * @param bundle Info
     * @param secureFolderId Container ID
     */
    private void checkLockStateAndMove(Bundle bundle, final int secureFolderId) {
        // Exceptions from the adapter, the registration or the launch are printed and not
        // rethrown.
        try {
            PersonaInfoAdapter pInfoAdapter = new PersonaInfoAdapter(getApplicationContext(),
                    secureFolderId);
            Log.d(TAG, "checkLockStateAndMove | " + secureFolderId);
            if (pInfoAdapter == null) {
                String errMsg = "Invalid Container id " + secureFolderId;
                showToast("errMsg", Toast.LENGTH_SHORT);
            } else if (!pInfoAdapter.isLocked()) {
                // For an unlocked container, the display activity starts now and the gate finishes
                // right away.
                startDisplayActivity(true);
            } else if (pInfoAdapter.isLocked()) {
                // The unlock callback is only sent by this app's own PendingIntent.
                IntentFilter unlockedFilter = new IntentFilter();
                unlockedFilter.addAction(ACTION_CALLBACK_WHEN_UNLOCKED_FOR_DISPLAY);
                mContext.registerReceiver(mKeyguardReceiverForDisplay, unlockedFilter,
                        Context.RECEIVER_NOT_EXPORTED);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_CALLBACK_WHEN_CANCELLED);
                // The same receiver instance is registered under two filters. This second
                // registration has no not-exported flag, so the keyguard-show broadcast can arrive
                // from other senders. One unregisterReceiver call removes both.
                mContext.registerReceiver(mKeyguardReceiverForDisplay, intentFilter);
                // Set before the credential screen appears, since that screen stops this activity.
                mAwaitingUnlock = true;
                showKeyguard(secureFolderId);
            } else {
                showToast("errMsg", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance. It is registered only on the
     * locked path, which is why onDestroy catches IllegalArgumentException.
     */
    private BroadcastReceiver mKeyguardReceiverForDisplay = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (ACTION_CALLBACK_WHEN_UNLOCKED_FOR_DISPLAY.equals(intent.getAction())) {
                // starting movetoknox activity after verifying the credentials
                startDisplayActivity(false);
                Log.d(TAG, "Starting to wait");
                // Nothing counts this latch down, so await returns false after three seconds
                // unless interrupted. finish runs in finally either way.
                CountDownLatch latch = new CountDownLatch(1);
                try {
                    boolean latchReturn = latch.await(3, TimeUnit.SECONDS);
                    Log.d(TAG, "Lock released " + latchReturn);
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            } else if (ACTION_CALLBACK_WHEN_CANCELLED.equals(intent.getAction())) {
                // isShown false ends the gate; true leaves it waiting for the unlock callback.
                boolean isShowKeyguard = intent.getBooleanExtra("isShown", false);
                Log.d(TAG, "isShowKeyguard : " + isShowKeyguard);
                if (!isShowKeyguard) {
                    finish();
                }
            }
        }
    };

    /**
     * Show the keyguard.
     *
     * @param id Container ID
     */
    private void showKeyguard(int id) {
        Log.d(TAG, "showKeyguard | " + id);

        try {
            Method m = ReflectionUtils.getMethod(SemPersonaManager.class,
                    "createConfirmProfileCredentialIntent", int.class);
            Intent confirmCredentialIntent = (Intent) ReflectionUtils.invokeStatic(m, id);
            Intent callBackIntent = new Intent(ACTION_CALLBACK_WHEN_UNLOCKED_FOR_DISPLAY);
            callBackIntent.setPackage(mContext.getPackageName());
            Method getServiceM = ReflectionUtils.getMethod(ActivityManager.class, "getService");

            // After a successful check, the credential screen fires this sender: a one-shot,
            // immutable broadcast to this package's unlock action. FLAG_CANCEL_CURRENT replaces
            // any earlier pending intent with request code 0.
            confirmCredentialIntent.putExtra(
                    Intent.EXTRA_INTENT,
                    PendingIntent.getBroadcast(mContext,
                            0,
                            callBackIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT |
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                    ).getIntentSender());
            confirmCredentialIntent.putExtra("isMoveToKnox", true);

            // ActivityManager.getService is fetched by reflection, and
            // startConfirmDeviceCredentialIntent(Intent, Bundle) is called with null options. Any
            // reflective failure is printed while mAwaitingUnlock stays true.
            Object activityManagerServiceObj = ReflectionUtils.invokeStatic(getServiceM);
            Method startConfirmDeviceCredentialIntentMethod = ReflectionUtils.getMethod(
                    activityManagerServiceObj.getClass(), "startConfirmDeviceCredentialIntent",
                    Intent.class, Bundle.class);
            ReflectionUtils.invoke(activityManagerServiceObj,
                    startConfirmDeviceCredentialIntentMethod, confirmCredentialIntent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once stopped, the gate is finished unless it is waiting for the unlock callback.
        if (!mAwaitingUnlock) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Unregistering is wrapped in a try because the receiver is unregistered even when the
        // container was unlocked and it was never registered.
        if (mKeyguardReceiverForDisplay != null) {
            try {
                mContext.unregisterReceiver(mKeyguardReceiverForDisplay);
                mKeyguardReceiverForDisplay = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "failed to unregister KeyguardReceiver for Display");
            }
            Log.d(TAG, "unregister mKeyguardReceiverForDisplay");
        }

        // Both progress receivers exist only when the launch had extras, so the null checks skip
        // them otherwise.
        if (fohReceiver != null) {
            unregisterReceiver(fohReceiver);
            fohReceiver = null;
            Log.d(TAG, "unregister fohReceiver");
        }
        if (bwsReceiver != null) {
            unregisterReceiver(bwsReceiver);
            bwsReceiver = null;
            Log.d(TAG, "unregister bwsReceiver");
        }
    }

    /**
     * Display toast.
     *
     * @param msg Message to display
     * @param duration Toast duration
     */
    private void showToast(String msg, int duration) {
        // The theme wrapper follows isDarkTheme. Every toast also ends the gate through the finish
        // call below.
        Toast.makeText(
                !isDarkTheme ? new ContextThemeWrapper(mContext,
                        android.R.style.Theme_DeviceDefault_Light)
                        : new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault),
                msg,
                duration).show();
        finish();
    }
}
