/*
 * Turns system broadcasts into work for the usage service and keeps the upload alarm running.
 * Inside a non-owner user it acts only when SemPersonaManager.isSecureFolderId accepts that user,
 * and then only for the scheduled-upload action and boot, which cancel and reschedule the alarm.
 * In user 0, boot saves the system time and starts the service when personas exist. A removed
 * persona is forwarded to the service, and a clock change refreshes the stored time difference.
 * Every service start goes through startUsageMonitorService, which targets user 0.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.reflection.ContextReflection;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.switcher.uploadmanager.UploadPolicy;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.lang.reflect.InvocationTargetException;

public class KnoxUsageReceiver extends BroadcastReceiver {

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms: the retry delay when the upload is not available, and
     * the first delay after boot inside a persona.
     */
    public static final long SIX_HOURS = 6 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("usagelog", "received in receiver");
        if (intent == null) {
            Log.i(KnoxUsageMonitorService.TAG,
                    "KnoxUsageReceiver onReceive :intent == null just return");
        } else {
            handleIntent(intent, context);
        }
    }

    private void handleIntent(Intent intent, final Context context) {
        final String action = intent.getAction();
        if (action == null || context == null) {
            Log.i(KnoxUsageMonitorService.TAG,
                    "KnoxUsageReceiver onReceive :action/context == null just return");
        } else {
            int myUserId;
            // In the test helper's unit-test mode a fixed id of 150 is used, so the non-owner path
            // below is the one exercised.
            if (TestHelper.isRoboUnitTest()) {
                myUserId = 150;
            } else {
                myUserId = UserHandleWrapper.semGetMyUserId();
            }
            Log.i(KnoxUsageMonitorService.TAG, "KnoxUsageReceiver onReceive :"
                    + intent.getAction() + " myUserId=" + myUserId);

            // Inside a non-owner user only Secure Folder handles scheduled upload and boot
            if (myUserId != 0) {
                if (!SemPersonaManager.isSecureFolderId(myUserId)) {
                    return;
                }
                if (!(action.equals("com.samsung.knox.switcher.knoxusage.scheduledupload") || action
                        .equals(Intent.ACTION_BOOT_COMPLETED))) {
                    Log.i(KnoxUsageMonitorService.TAG,
                            "KnoxUsageReceiver onReceive : UserHandle.SEM_USER_OWNER != " + myUserId
                                    + " just return");
                    return;
                }
            }
            // Built with the application context; startUsageMonitorService later sets its action,
            // and the removed-user path adds the user extra.
            final Intent serviceIntent = new Intent(context.getApplicationContext(),
                    KnoxUsageMonitorService.class);

            if (myUserId != 0) {

                if (action.equals("com.samsung.knox.switcher.knoxusage.scheduledupload")) {
                    // Each branch schedules a new alarm right after this cancel: a week later (7 ×
                    // 86,400,000 = 604,800,000 ms) once an upload has started, or six hours later
                    // as a retry when UploadPolicy reports the upload is not available.
                    KnoxUsageUtils.cancelPreviousAlarm(context);
                    if (UploadPolicy.getInstance().isAvailable(context)) {
                        Log.i(KnoxUsageMonitorService.TAG,
                                "Starting KnoxUsageMonitorService alarm hit inside secure folder");
                        startUsageMonitorService(serviceIntent,
                                "com.samsung.knox.switcher.knoxusage.scheduledupload", context);
                        Log.i(KnoxUsageMonitorService.TAG, "scheduling alarm after 1 week");
                        KnoxUsageUtils.scheduleAlarm(context, AlarmManager.INTERVAL_DAY * 7);
                    } else {
                        Log.i(KnoxUsageMonitorService.TAG, "scheduling alarm after 6 hrs");
                        KnoxUsageUtils.scheduleAlarm(context, SIX_HOURS);
                    }
                } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    KnoxUsageUtils.cancelPreviousAlarm(context);
                    // After boot inside a persona, the first scheduled-upload alarm fires six
                    // hours later.
                    KnoxUsageUtils.scheduleAlarm(context, SIX_HOURS);
                }
                // Persona users stop here, so the owner-only handling below never runs for them.
                return;
            }

            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                KnoxUsageTimeManager knoxUsageTimeManager = KnoxUsageTimeManager
                        .getInstance(context);
                // The boot time is saved even when no persona exists and the service is not
                // started.
                knoxUsageTimeManager.saveSystemTimeOnBoot();
                Log.i("usagelog", "Boot receiver called service");
                processBootCompletedIntent(context, serviceIntent, action);

            } else if (action.equals(Intent.ACTION_USER_REMOVED)) {
                // A removed user is forwarded only when this EULA check passes; otherwise nothing
                // is recorded for it.
                if (!KnoxUsageUtils.isEulaShownIncludeDying(context)) {
                    Log.i(KnoxUsageMonitorService.TAG,
                            "KnoxUsageReceiver onReceive : Eula not shown for removed persona, just return");
                    return;
                }
                int userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, 0);
                processUserRemovedIntent(context, serviceIntent, userId, action);

            } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                // The time-difference update runs on AsyncTask's serial executor, off the main
                // thread that calls onReceive.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        KnoxUsageTimeManager knoxUsageTimeManager = KnoxUsageTimeManager
                                .getInstance(context);
                        knoxUsageTimeManager.updateTimeDifferenceOnTimeChange();
                    }
                });
            }
        }
    }

    private void processBootCompletedIntent(Context context, Intent serviceIntent, String action) {
        Log.i("usagelog", "Boot receiver called service 2");
        Log.d(KnoxUsageMonitorService.TAG, "KnoxUsageReceiver -" + "processBootCompletedIntent");
        // No persona means there is nothing to track, so boot does not start the service.
        if (KnoxUsageUtils.personasExistOnDevice(context)) {
            startUsageMonitorService(serviceIntent, action, context);
        }
    }

    private void processUserRemovedIntent(Context context, Intent serviceIntent, int userId,
            String action) {
        Log.d(KnoxUsageMonitorService.TAG, "KnoxUsageReceiver -" + "processUserRemovedIntent");
        int personaId = userId;
        // Only a removed user accepted by isSecureFolderId reaches the service, carrying its id in
        // the extra that the service reads as the persona id.
        if (!SemPersonaManager.isSecureFolderId(personaId)) {
            Log.i(KnoxUsageMonitorService.TAG,
                    "KnoxUsageReceiver personaId < SemPersonaManager.MIN_PERSONA_ID. Just return. PersonaId="
                            + personaId);
            return;
        } else {
            // this WILL start service even if it is started already
            serviceIntent.putExtra(Intent.EXTRA_USER_HANDLE, userId);
            startUsageMonitorService(serviceIntent, action, context);
        }

    }

    private void startUsageMonitorService(Intent serviceIntent, String action, Context context) {
        Log.d(KnoxUsageMonitorService.TAG, "KnoxUsageReceiver -" + "startUsageMonitorService:"
                + "action: " + action);
        Log.i("usagelog", "Service intent sent");
        // The action set here is the one onHandleIntent switches on.
        serviceIntent.setAction(action);
        try {
            // The service is started by reflection as user 0, so it runs in the owner user even
            // when this receiver runs in a persona; any reflection failure is only logged and the
            // service is not started.
            ContextReflection.startServiceAsUser(context, serviceIntent,
                    UserHandleReflection.getUserHandle(0));
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.i(KnoxUsageMonitorService.TAG, "Exception " + e);
        }
    }
}
