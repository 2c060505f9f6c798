/*
 * Routes incoming backup and restore broadcasts to a heads-up notification, a gate activity, or
 * the BNR service started as the container user. onReceive injects the logger and drops any
 * broadcast not running in user 0. Restore requests pass even with no container; the seven other
 * known actions need a valid container id. Every path that starts work first stores the incoming
 * intent with Utility.saveToSSPreferences and reads it back as the extras of the new intent. A
 * shared-preference flag set on restore-finish and cleared after the restore notification is shown
 * lets ACTION_SETUP_COMPLETE show that notification later.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.PendingIntentWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.SmartSwitchGateActivity_Refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored;

import javax.inject.Inject;

public class SmartSwitchReceiver_Refactored extends BroadcastReceiver {
    private static final String BNR_TAG_PREFIX = "BNR::";
    private static final String TAG = BNR_TAG_PREFIX + SmartSwitchReceiver_Refactored.class.getSimpleName();

    private static final String CONTAINER_PACKAGE_NAME = "com.samsung.knox.securefolder";
    private static final String SM_PACKAGE_NAME = "com.sec.android.easyMover";
    private static final String BACKUP_RESTORE_ACTIVITY = "com.samsung.knox.securefolder.backuprestore.ui.MainActivity";
    private static final String SECUREFOLDER_INFORMATION_CHANNEL_ID = "com.samsung.knox.securefolder.notification_information";
    private static final String SS_PERMISSION = "com.samsung.knox.securefolder.backuprestore.SS_ACCESS";

    private static final String SS_REQUEST_BACKUP_SF = "com.samsung.android.intent.action.REQUEST_BACKUP_SECUREFOLDER";
    private static final String SS_REQUEST_BACKUP_SF_SETUP = "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP";
    private static final String SS_REQUEST_CANCEL_SF_SETUP = "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP";
    private static final String SS_REQUEST_BACKUP_SF_SILENT = "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER";
    private static final String SS_REQUEST_RESTORE_FINISH_SF = "com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER";
    private static final String SS_REQUEST_BACKUP_FINISH_SF = "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER";
    private static final String SS_REQUEST_RESTORE_SF = "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER";
    private static final String ACTION_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
    private static final String SF_PROGRESS_SS_RESTORE_ACTION = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER";
    private static final String CLOSE_BNR_HEADS_UP_ACTION = "com.sec.securefolder.action.CLOSE_BNR_HEADSUP_NOTI";
    private static final String CREATE_SF_FROM_SS = "com.sec.knox.securefolder.CREATE_SF_FROM_SMART_SWITCH";

    private static final String BNR_FROM_SMART_SWITCH_BACKUP_REQUEST = "from_ss_backup_request";
    private static final String BNR_FROM_SMART_SWITCH_RESTORE_REQUEST = "from_ss_restore_request";
    private static final String BNR_FROM_SMART_SWITCH_CLOSE = "from_smartswitch";
    private static final String SF_CREATION_Q_SMART_SWITCH = "IsSecureFolderCreated";
    private static final String BR_START_FROM_SMART_SWITCH = "start_from_smartswitch";
    private static final String SMART_SWITCH_RESTORE_FOR_NOTIFICATION_PREF = "smartswitch_restore_for_notification_pref";
    private static final String INTENT_RECEIVED_FROM_SMART_SWITCH = "intent_received_from_smartswitch";

    /**
     * Set by the component in the first line of onReceive; it is null until then, so nothing may
     * log through it before injection.
     */
    @Inject
    ILogger mLogger;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before the intent checks, since the invalid-intent path already logs through
        // mLogger.
        SFApplication.getBNRComponent().inject(this);
        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            // A null intent or one with no action is logged and ignored.
            if (null == intent || (null != intent && null == intent.getAction())) {
                mLogger.d(TAG, "intent is not valid");
                return;
            }

            String action = intent.getAction();
            mLogger.f(TAG, "onReceive: " + action + ", from " + userId);

            // Read before the user check because it feeds both the container-presence test and the
            // handle used to start the service.
            int secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();

            // The seven actions that are handled only when a container exists;
            // SS_REQUEST_RESTORE_SF is kept apart because it can arrive before the container is
            // created.
            boolean canForward = action.equals(SS_REQUEST_BACKUP_SF)
                    || action.equals(SS_REQUEST_BACKUP_SF_SETUP)
                    || action.equals(SS_REQUEST_CANCEL_SF_SETUP)
                    || action.equals(SS_REQUEST_BACKUP_SF_SILENT)
                    || action.equals(SS_REQUEST_RESTORE_FINISH_SF)
                    || action.equals(ACTION_SETUP_COMPLETE)
                    || action.equals(SS_REQUEST_BACKUP_FINISH_SF);
            boolean isRestore = action.equals(SS_REQUEST_RESTORE_SF);

            Log.d(TAG, "canForward : " + canForward + ", isAllowed : " + isRestore);

            // Only user 0 gets past this point. For example, SS_REQUEST_CANCEL_SF_SETUP from user
            // 0 with a container passes, the same action from user 10 returns here, and any
            // unlisted action from user 0 returns as abnormal.
            if (userId != 0) {
                Log.d(TAG, "Invalid Calling from : " + userId);
                return;
            } else {
                if (!isRestore) {
                    if (!canForward) {
                        Log.d(TAG, "abnormal behavior : " + action);
                        return;
                    } else if (!SemPersonaManager.isSecureFolderId(secureFolderId)) {
                        Log.d(TAG, "Abnormal behavior, reason : secure folder is not present");
                        return;
                    }
                }
            }

            // Used only by the branches that start the BNR service, so that the service runs in
            // the container user rather than in user 0.
            UserHandle userHandle = UserHandleWrapper.semOf(secureFolderId);

            if (action.equals(SS_REQUEST_BACKUP_SF)) {
                Log.d(TAG, "bnr headsup noti | create headup noti");
                // Content Text Intent : Open Main View
                Intent contentIntent = new Intent();
                // Explicit component, so the intent resolves only to the backup/restore activity
                // in the container package.
                contentIntent.setComponent(new ComponentName(CONTAINER_PACKAGE_NAME, BACKUP_RESTORE_ACTIVITY));
                contentIntent.putExtra(BNR_FROM_SMART_SWITCH_BACKUP_REQUEST, true);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Starts the activity in the container user; FLAG_CANCEL_CURRENT drops any earlier
                // pending intent that matches this one, so the current extras take effect.
                PendingIntent pendingContentIntent = PendingIntentWrapper.getActivityAsUser(context, 0, contentIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT, null, UserHandleWrapper.semOf(secureFolderId));

                // Button 1 : Later on Notification
                Intent cancelNoti = new Intent(CLOSE_BNR_HEADS_UP_ACTION);
                cancelNoti.setPackage(CONTAINER_PACKAGE_NAME);
                // The "later" button broadcasts the close action inside the container package as
                // the owner user; it carries no extras here, unlike the restore variant.
                PendingIntent pendingIntent1 = PendingIntentWrapper.getBroadcastAsUser(context, 0, cancelNoti, 0,
                        UserHandleWrapper.SEM_OWNER);

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A maximum-priority notification with an empty vibration pattern; tapping the
                // body does the same as the second button, and auto-cancel removes it after a tap.
                Notification notification = new Notification.Builder(context, SECUREFOLDER_INFORMATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification_badge)
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setVibrate(new long[0])
                        .setPriority(Notification.PRIORITY_MAX)
                        .addAction(0, context.getResources().getString(R.string.headsup_noti_button1).toUpperCase(),
                                pendingIntent1)
                        .addAction(1, context.getResources().getString(R.string.headsup_noti_button2).toUpperCase(),
                                pendingContentIntent)
                        .setContentTitle(context.getResources().getString(R.string.headsup_noti_bnr_title))
                        .setContentText(context.getResources().getString(R.string.headsup_noti_bnr_contents))
                        .setStyle(new Notification.BigTextStyle().bigText(context.getResources().getString(R.string.headsup_noti_bnr_contents)))
                        .setContentIntent(pendingContentIntent)
                        .setAutoCancel(true).build();

                // Uses the same id as the restore notification, so whichever is posted later
                // replaces the earlier one.
                notificationManager.notify(R.drawable.sf_app_icon, notification);


            } else if (action.equals(SS_REQUEST_BACKUP_SF_SETUP)) {
                Log.d(TAG, "Request received for starting backup from Smart Switch!!!");
                // The gate activity is started in the current user, unlike the three service
                // branches below.
                startSwitchSwitchGateActivity(context, SS_REQUEST_BACKUP_SF_SETUP, intent);

            } else if (action.equals(SS_REQUEST_CANCEL_SF_SETUP)) {
                startSmartSwitchBnrService(context, SS_REQUEST_CANCEL_SF_SETUP, intent, userHandle);

            } else if (action.equals(SS_REQUEST_BACKUP_SF_SILENT)) {
                startSmartSwitchBnrService(context, SS_REQUEST_BACKUP_SF_SILENT, intent, userHandle);

            } else if (action.equals(SS_REQUEST_BACKUP_FINISH_SF)) {
                startSmartSwitchBnrService(context, SS_REQUEST_BACKUP_FINISH_SF, intent, userHandle);

            } else if (action.equals(SS_REQUEST_RESTORE_SF)) {
                Log.d(TAG, "Request received for starting restore from Smart Switch!!!");
                // With no container, this asks for one to be created, stores the request, and
                // reports false to the peer package; otherwise it reports true and starts the
                // restore service at once.
                if (!PersonaAdapter.getInstance(context).isSecureFolderExist()) {
                    sendRequestToCreateSecureFolder(context);
                    Utility.saveToSSPreferences(context, intent);
                    sendCreationStatusBroadcastToSS(context, false);
                } else {
                    sendCreationStatusBroadcastToSS(context, true);
                    startSmartSwitchBnrService(context, SS_REQUEST_RESTORE_SF, intent, userHandle);
                }

            } else if (action.equals(SS_REQUEST_RESTORE_FINISH_SF)) {
                Log.d(TAG, "bnr headsup noti | intent is coming from user : " + userId);
                // Stored before the check so that, if the shortcut activity is not enabled yet,
                // the flag stays set and ACTION_SETUP_COMPLETE can show the notification later.
                Utility.saveToPreference(context, SMART_SWITCH_RESTORE_FOR_NOTIFICATION_PREF,
                        INTENT_RECEIVED_FROM_SMART_SWITCH, true);

                boolean intentReceivedFromSmartSwitch = Utility.getFromSharedPreference(context, SMART_SWITCH_RESTORE_FOR_NOTIFICATION_PREF,
                        INTENT_RECEIVED_FROM_SMART_SWITCH);

                // Both conditions must hold; the flag is cleared only when the notification is
                // actually shown.
                if (isShortCutActivityEnabled(context) && intentReceivedFromSmartSwitch) {
                    showHeadsUpNotiForSmartSwitchRestore(context);
                }
            } else if (action.equals(ACTION_SETUP_COMPLETE)) {
                // Shows the restore notification only if a restore-finish broadcast was recorded
                // and not yet consumed.
                boolean intentReceivedFromSmartSwitch = Utility.getFromSharedPreference(context, SMART_SWITCH_RESTORE_FOR_NOTIFICATION_PREF,
                        INTENT_RECEIVED_FROM_SMART_SWITCH);

                if (intentReceivedFromSmartSwitch) {
                    showHeadsUpNotiForSmartSwitchRestore(context);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            // The wrapper calls in the try block declare these reflection exceptions; the
            // broadcast is then dropped after the stack trace is printed.
            e.printStackTrace();
        }
    }


    /**
     * Posts the restore heads-up notification whose open action launches the shortcut activity
     * with BNR_FROM_SMART_SWITCH_RESTORE_REQUEST set, then clears the pending-notification flag.
     */
    private void showHeadsUpNotiForSmartSwitchRestore(Context context) {

        Log.d(TAG, "bnr headsup noti | create headup noti for restore");

        Intent addShortcutIntent = new Intent(Intent.ACTION_MAIN);
        addShortcutIntent.setComponent(new ComponentName(CONTAINER_PACKAGE_NAME, "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"));
        addShortcutIntent.setAction("android.intent.action.MAIN");
        addShortcutIntent.addCategory("android.intent.category.LAUNCHER");
        addShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addShortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addShortcutIntent.putExtra(BNR_FROM_SMART_SWITCH_RESTORE_REQUEST, true);

        // Built in the caller's own user with request code 0; FLAG_CANCEL_CURRENT replaces any
        // earlier matching pending intent so the restore extra is current.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0,
                addShortcutIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        // Button 1 : Later on Notification
        Intent cancelNoti = new Intent(CLOSE_BNR_HEADS_UP_ACTION);
        cancelNoti.setPackage(CONTAINER_PACKAGE_NAME);
        // Marks this close request as coming from the restore notification, which the backup
        // notification's close intent does not do.
        cancelNoti.putExtra(BNR_FROM_SMART_SWITCH_CLOSE, true);
        PendingIntent pendingIntent2 = PendingIntentWrapper.getBroadcastAsUser(context, 0, cancelNoti, 0,
                UserHandleWrapper.SEM_OWNER);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String headsupSummary;

        // Picks the tablet or phone wording; the same text is used for both the collapsed and the
        // expanded view.
        if (Utility.isTabletModel()) {
            headsupSummary = context.getResources().getString(R.string.headsup_noti_smartswitch_restore_content_tablet);
        }else{
            headsupSummary =  context.getResources().getString(R.string.headsup_noti_smartswitch_restore_content);
        }

        Notification notification = new Notification.Builder(context, SECUREFOLDER_INFORMATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setVibrate(new long[0])
                .setPriority(Notification.PRIORITY_MAX)
                .addAction(0, context.getResources().getString(R.string.headsup_noti_button1).toUpperCase(),
                        pendingIntent2)
                .addAction(1, context.getResources().getString(R.string.headsup_noti_button3).toUpperCase(),
                        pendingIntent1)
                .setContentTitle(context.getResources().getString(R.string.headsup_noti_smartswitch_restore_title))
                .setContentText(headsupSummary)
                .setStyle(new Notification.BigTextStyle().bigText(headsupSummary))
                .setContentIntent(pendingIntent1)
                .setAutoCancel(true).build();


        notificationManager.notify(R.drawable.sf_app_icon, notification);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SMART_SWITCH_RESTORE_FOR_NOTIFICATION_PREF, Context.MODE_PRIVATE);
        // commit writes synchronously, so a setup-complete broadcast that follows right after sees
        // the flag already removed and does not post the notification again.
        sharedPreferences.edit().remove(INTENT_RECEIVED_FROM_SMART_SWITCH).commit();
    }

    /**
     * Tells the peer package whether a container existed when the restore request arrived: false
     * means creation was requested and the restore was not started.
     */
    private void sendCreationStatusBroadcastToSS(Context context, boolean isCreated) {
        Intent progressIntent = new Intent();
        progressIntent.setAction(SF_PROGRESS_SS_RESTORE_ACTION);
        progressIntent.putExtra(SF_CREATION_Q_SMART_SWITCH, isCreated);
        progressIntent.setPackage(SM_PACKAGE_NAME);
        // Sent as user 0 and delivered only to receivers in SM_PACKAGE_NAME that hold
        // SS_PERMISSION.
        context.sendBroadcastAsUser(progressIntent, UserHandleWrapper.semOf(0),
                SS_PERMISSION);
        Log.d(TAG, "Restore Received Broadcast Send back to SmartSwitch");
    }


    /**
     * Launches the gate activity with the given action; FLAG_ACTIVITY_NEW_TASK is required because
     * a receiver context is not an activity.
     */
    private void startSwitchSwitchGateActivity(Context context, String action, Intent intent) {
        // Must come before getDataFromSSPreferences, which supplies the extras of the new intent.
        Utility.saveToSSPreferences(context, intent);

        Intent ssBackupIntent = new Intent(context, SmartSwitchGateActivity_Refactored.class);
        ssBackupIntent.setAction(action);
        ssBackupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ssBackupIntent.putExtras(Utility.getDataFromSSPreferences(context));
        context.startActivity(ssBackupIntent);

    }

    /**
     * Same save-then-read order as the gate launch, but starts the service as the given user
     * instead of the caller.
     */
    private void startSmartSwitchBnrService(Context context, String action, Intent intent, UserHandle userHandle) {
        Utility.saveToSSPreferences(context, intent);

        Intent ssBackupIntent = new Intent(context, SmartSwitchBNRService_Refactored.class);
        ssBackupIntent.setAction(action);
        ssBackupIntent.putExtras(Utility.getDataFromSSPreferences(context));
        context.startServiceAsUser(ssBackupIntent, userHandle);
    }

    /**
     * Sends a broadcast inside the container package asking it to create the container, flagged
     * with BR_START_FROM_SMART_SWITCH.
     */
    private void sendRequestToCreateSecureFolder(Context context) {
        Intent launchSF = new Intent();
        launchSF.setAction(CREATE_SF_FROM_SS);
        launchSF.setPackage(CONTAINER_PACKAGE_NAME);
        launchSF.putExtra(BR_START_FROM_SMART_SWITCH, true);
        context.sendBroadcast(launchSF);
        Log.d(TAG, "Broadcast send to create Secure Folder");
    }

    /**
     * True only when the shortcut activity's state is explicitly ENABLED; the default state, even
     * if the manifest enables the component, yields false.
     */
    public boolean isShortCutActivityEnabled(Context mContext) {
        ComponentName componentNameSD =
                new ComponentName(CONTAINER_PACKAGE_NAME,
                        "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity");
        boolean enableSD = mContext.getPackageManager().getComponentEnabledSetting(componentNameSD) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        return enableSD;
    }

}
