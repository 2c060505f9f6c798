/*
 * Background service that keeps contacts and calendar data in sync between the owner user and the
 * Secure Folder user by queuing requests on per-user syncer workers. onStartCommand dispatches on
 * the intent action. A database-change event starts an import or export unless one of the same
 * kind is already running; in that case the request is marked pending and a five-minute alarm is
 * armed. The alarm later runs a full sync, and worker-done notices launch pending contact syncs
 * and stop the service once nothing is running. The SyncStatus singleton holds the running and
 * pending flags, and Util's sync unit ("db_change" or "alarm") records which trigger is active.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.calendar.RCPCalendarSyncerWorker;
import com.samsung.knox.securefolder.rcpcomponents.sync.contacts.RCPContactsSyncerWorker;

public class RCPSyncerSecure extends Service {

    /**
     * The tag carries the running user id, so log lines from the owner instance and the Secure
     * Folder instance can be told apart.
     */
    private final String TAG = "RCPSyncerSecure" + "_SF_" + UserHandleWrapper.semGetMyUserId();
    private final String KNOX_IMPORT_POLICY = "knox-import-data";
    private final String KNOX_EXPORT_POLICY = "knox-export-data";
    /**
     * Provider owner used for import requests; Android user 0 is the owner user.
     */
    private int userIdOwner = 0;
    /**
     * Provider owner used for export requests: the user this service runs as, captured when the
     * instance is built.
     */
    private int userIdSecure = UserHandleWrapper.semGetMyUserId();
    private Context mContext = null;
    private UserManager mUserManager;
    private NotificationManager mNotificationManager;

    private String mSecureFolderPkg = "com.samsung.knox.securefolder";
    /**
     * Fully qualified name of this service, used to address its copy in user 0 when a persona is
     * deleted.
     */
    private final String mSecureSyncerServiceClass = (mSecureFolderPkg + ".rcpcomponents.sync.RCPSyncerSecure");
    private SyncStatus mSyncStatus = null;

    @Override
    public void onCreate() {
        Log.i(TAG, "Service RCPSyncerSecure created.");
        super.onCreate();

        // Sync state is refreshed only when the user is unlocked; on a locked user nothing is read
        // and only a log line is written.
        mContext = this.getApplicationContext();
        mUserManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        if (mUserManager != null && mUserManager.isUserUnlocked()) {

            // Each of the four syncer and policy pairs gets its sync state written from the
            // current RCP policy value.
            Util.updateSyncState(mContext, "Contacts", KNOX_IMPORT_POLICY, Util.getRCPSyncPolicy(mContext, "Contacts", KNOX_IMPORT_POLICY));
            Util.updateSyncState(mContext, "Contacts", KNOX_EXPORT_POLICY, Util.getRCPSyncPolicy(mContext, "Contacts", KNOX_EXPORT_POLICY));
            Util.updateSyncState(mContext, "Calendar", KNOX_IMPORT_POLICY, Util.getRCPSyncPolicy(mContext, "Calendar", KNOX_IMPORT_POLICY));
            Util.updateSyncState(mContext, "Calendar", KNOX_EXPORT_POLICY, Util.getRCPSyncPolicy(mContext, "Calendar", KNOX_EXPORT_POLICY));
        } else {
            Log.d(TAG, "UserManager is null or user unlock is needed. failed to start service");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so this service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int currentUser = UserHandleWrapper.semGetMyUserId();
        // The first-launch preference is keyed by the current user id as a decimal string.
        String key = Integer.toString(currentUser);
        if (intent == null) {
            Log.i(TAG, "intent is null");
            return Service.START_NOT_STICKY;
        }
        // Persona deletion seen by a non-owner user is not handled here. It is forwarded as
        // DELETE_SF, carrying this user's id as container_id, to the same service in user 0, and
        // the local start ends.
        if (Util.DELETE_PERSONA.equals(intent.getAction()) && UserHandleWrapper.semGetMyUserId() != 0) {
            Intent intentd = new Intent();
            intentd.setComponent(new ComponentName(mSecureFolderPkg, mSecureSyncerServiceClass));
            intentd.setAction("DELETE_SF");
            intentd.putExtra("container_id", UserHandleWrapper.semGetMyUserId());
            try {
                // If the user 0 instance cannot be reached, the exception is only printed and the
                // request is not retried.
                mContext.startServiceAsUser(intentd, UserHandle.getUserHandleForUid(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Service.START_NOT_STICKY;
        }
        // Until this user's first-launch flag is cleared (it counts as true when unset), every
        // action except DELETE_SF is dropped, so deletion cleanup still runs for a folder that was
        // never opened.
        if (!"DELETE_SF".equals(intent.getAction())
            && PrefsUtils.loadPreference(mContext, "IS_FIRST_LAUNCH", key, true)) {
            Log.i(TAG, "Secure Folder was not opened yet, first launch is true");
            return Service.START_NOT_STICKY;
        }
        mUserManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        mSyncStatus = SyncStatus.getInstance();
        // -1 is kept if the reflective lookup below throws, and it is then passed to doSyncForAll
        // unchanged.
        int secureFolderId = -1;
        try {
            secureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        if (mUserManager != null && mUserManager.isUserUnlocked()) {
            // Database-change events are acted on only while the sync unit is db_change. During an
            // alarm period they fall to the generic handling below, which submits nothing unless a
            // policy extra is present.
            if (Util.ACTION_DB_CHANGED.equals(intent.getAction())
                    && Util.getSyncUnit(mContext).equals("db_change")) {
                String  syncer  = intent.getStringExtra("syncer");
                // 2 = REQ_SYNC
                int     doWhat  = intent.getIntExtra("doWhat", 2);
                // A provider_user of 0 selects the import path; any other value, including the -1
                // default, selects export.
                int providerOwner = intent.getIntExtra("provider_user", -1);

                // Any syncer other than Contacts, including a missing one, is handled as Calendar.
                if ("Contacts".equals(syncer)) {
                    if (providerOwner == 0) {
                        Log.d(TAG, "debug_info2 | db changed | contact, [import] become true");
                        // If a sync of the same kind and direction is running, the request is only
                        // marked pending and an alarm is armed. Otherwise the running flag is set
                        // before submitting, so a change arriving meanwhile is deferred.
                        if (mSyncStatus.isContactSyncInProgress_import) {
                            mSyncStatus.isContactRequestPending_import = true;
                            registerAlarm();
                            return Service.START_NOT_STICKY;
                        } else {
                            mSyncStatus.isContactSyncInProgress_import = true;
                        }
                        submitContactRequest(providerOwner, doWhat);
                    } else {
                        Log.d(TAG, "debug_info2 | db changed | contact, [export] become true");
                        if (mSyncStatus.isContactSyncInProgress_export) {
                            mSyncStatus.isContactRequestPending_export = true;
                            registerAlarm();
                            return Service.START_NOT_STICKY;
                        } else {
                            mSyncStatus.isContactSyncInProgress_export = true;
                        }
                        submitContactRequest(providerOwner, doWhat);
                    }
                } else {
                    if (providerOwner == 0) {
                        Log.d(TAG, "debug_info2 | db changed | calenar, [import] become true");
                        if (mSyncStatus.isCalendarSyncInProgress_import) {
                            mSyncStatus.isCalendarRequestPending_import = true;
                            registerAlarm();
                            return Service.START_NOT_STICKY;
                        } else {
                            mSyncStatus.isCalendarSyncInProgress_import = true;
                        }
                        submitCalendarRequest(providerOwner, doWhat);
                    } else {
                        Log.d(TAG, "debug_info2 | db changed | calendar, [export] become true");
                        if (mSyncStatus.isCalendarSyncInProgress_export) {
                            mSyncStatus.isCalendarRequestPending_export = true;
                            registerAlarm();
                            return Service.START_NOT_STICKY;
                        } else {
                            mSyncStatus.isCalendarSyncInProgress_export = true;
                        }
                        submitCalendarRequest(providerOwner, doWhat);
                    }
                }
                // Redelivery is requested so that a killed service receives the change event
                // again.
                return Service.START_REDELIVER_INTENT;
            } else if (Util.ACTION_ALARM_RECEIVED.equals(intent.getAction())
                    && Util.getSyncUnit(mContext).equals("alarm")) {
                Log.d(TAG, "alarm received");
                // If any of the four syncs is still running, the alarm is re-armed through
                // Util.setAlarm and nothing is submitted.
                if (mSyncStatus.isCalendarSyncInProgress_export
                        || mSyncStatus.isContactSyncInProgress_export
                        || mSyncStatus.isCalendarSyncInProgress_import
                        || mSyncStatus.isContactSyncInProgress_import) {
                    if (mSyncStatus.isCalendarSyncInProgress_export) {
                        Log.d(TAG, "debug_info2 | alarm received | Calendar Sync (export) is in progress");
                    }
                    if (mSyncStatus.isCalendarSyncInProgress_import) {
                        Log.d(TAG, "debug_info2 | alarm received | Calendar Sync (import) is in progress");
                    }
                    if (mSyncStatus.isContactSyncInProgress_export) {
                        Log.d(TAG, "debug_info2 | alarm received | Contact Sync (export) is in progress");
                    }
                    if (mSyncStatus.isContactSyncInProgress_import) {
                        Log.d(TAG, "debug_info2 | alarm received | Contact Sync (import) is in progress");
                    }
                    Util.setAlarm(mContext);
                    return Service.START_NOT_STICKY;
                } else {
                    // With nothing running, both kinds are synced for both users, and control then
                    // continues to the generic handling below.
                    doSyncForAll(secureFolderId);
                }
            } else if (Util.ACTION_ALARM_RECEIVED.equals(intent.getAction())
                    && !Util.getSyncUnit(mContext).equals("alarm")) {
                Log.d(TAG, "alarm received with invalid request, hence cancel setAlarm ::" + " unit is " + Util.getSyncUnit(mContext));
                // An alarm arriving while the unit is not alarm is cancelled, and the intent
                // continues to the generic handling.
                Util.unSetSyncAlarm(mContext);
            } else if ("DELETE_SF".equals(intent.getAction())) {
                // The forwarded container id (0 if the extra is missing) is stored in
                // Util.secureFolderId and sent as a REQ_DEL_SF request to both workers.
                Util.secureFolderId = intent.getIntExtra("container_id", 0);
                // 4 = REQ_DEL_SF
                submitContactRequest(Util.secureFolderId, 4);
                submitCalendarRequest(Util.secureFolderId, 4);
                return Service.START_REDELIVER_INTENT;
            }

            String syncer = intent.getStringExtra("syncer");
            String policy = intent.getStringExtra("policy");
            // The default of -1 is reported by the log below as stop service.
            int doWhat = intent.getIntExtra("doWhat", -1);

            Log.i(TAG,
                    "Request info: "
                            + "Syncer:" + syncer + " | " + "Policy:" + policy + " | "
                            + "doWhat:" + ((doWhat == -1) ? "stop service" : (doWhat == 1) ? "REQ_DEL" : (doWhat == 4) ? "REQ_DEL_SF" : (doWhat == 6) ? "REQ_REFRESH" : (doWhat == 7) ? "REQ_REFRESH_ALARM" : "REQ_SYNC")
            );
            Log.i(TAG,
                    "action:" + ((intent.getAction() == null) ? "null" : intent.getAction())
            );

            // The finishing worker's user id picks which pending contact request to launch: 0
            // launches a pending export, and any other id, including the -1 default, launches a
            // pending import.
            if ("action_worker_job_done".equals(intent.getAction())) {
                mSyncStatus = SyncStatus.getInstance();
                int ownerId = intent.getIntExtra("userId", -1);
                if (ownerId == 0) {
                    if (mSyncStatus.isContactRequestPending_export) {
                        mSyncStatus.isContactSyncInProgress_export = true;
                        mSyncStatus.isContactRequestPending_export = false;
                        Log.d(TAG, "debug_info2 | work completed | contact, [export] become true");
                        submitContactRequest(Util.toggleUserId(ownerId), 2);
                    }
                } else {
                    if (mSyncStatus.isContactRequestPending_import) {
                        mSyncStatus.isContactSyncInProgress_import = true;
                        mSyncStatus.isContactRequestPending_import = false;
                        Log.d(TAG, "debug_info2 | work completed | contact, [import] become true");
                        submitContactRequest(Util.toggleUserId(ownerId), 2);
                    }
                }

                // Once all four running flags are clear, the trigger is reset to db_change and the
                // service stops itself.
                if (!mSyncStatus.isContactSyncInProgress_import
                        && !mSyncStatus.isContactSyncInProgress_export
                        && !mSyncStatus.isCalendarSyncInProgress_import
                        && !mSyncStatus.isCalendarSyncInProgress_export) {
                    Log.d(TAG, "Service is getting stopped");
                    Util.setSyncUnit(mContext, "db_change");
                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
            } else {
                // Generic requests need a syncer, and the sync state is stored only when a policy
                // came with the request.
                if (syncer != null) {
                    submitSyncRequest(syncer, policy, doWhat);
                    if (policy != null) {
                        Util.updateSyncState(RCPSyncerSecure.this, syncer, policy, doWhat);
                    }
                }
            }
        } else {
            Log.d(TAG, "UserManager is null or user unlock is needed. failed to start service.");
            return Service.START_NOT_STICKY;
        }
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Maps the policy to a provider owner: import sends userIdOwner (0) and export sends
     * userIdSecure. Any other policy, including null, submits nothing.
     */
    private void submitSyncRequest(String syncer, String policy, int doWhat) {
        if ("Contacts".equals(syncer)) {
            if (KNOX_IMPORT_POLICY.equals(policy)) {
                submitContactRequest(userIdOwner, doWhat);
            } else if (KNOX_EXPORT_POLICY.equals(policy)) {
                submitContactRequest(userIdSecure, doWhat);
            }
        } else {
            if (KNOX_IMPORT_POLICY.equals(policy)) {
                submitCalendarRequest(userIdOwner, doWhat);
            } else if (KNOX_EXPORT_POLICY.equals(policy)) {
                submitCalendarRequest(userIdSecure, doWhat);
            }
        }
    }

    /**
     * The worker is obtained for Util.toggleUserId(userId) rather than for userId itself, and the
     * request code is queued on that worker.
     */
    private void submitContactRequest(final int userId, final int doWhat) {
        RCPContactsSyncerWorker worker =
                RCPContactsSyncerWorker.getContactSyncerWorkerInstanceAsUser(RCPSyncerSecure.this, Util.toggleUserId(userId));
        worker.addRequest(doWhat);
    }

    /**
     * Same lookup as submitContactRequest, but for the calendar worker.
     */
    private void submitCalendarRequest(final int userId, final int doWhat){
        RCPCalendarSyncerWorker worker =
                RCPCalendarSyncerWorker.getCalendarSyncerWorkerInstanceAsUser(RCPSyncerSecure.this, Util.toggleUserId(userId));
        worker.addRequest(doWhat);
    }

    private void registerAlarm() {
        // Any earlier alarm is cancelled so that the new five-minute alarm replaces it. Switching
        // the unit to alarm makes later db-change events skip their branch and enables the alarm
        // branch.
        Util.unSetSyncAlarm(mContext);
        // retry in five minutes
        Util.setSyncAlarm(mContext, 300000L);
        Util.setSyncUnit(mContext, "alarm");
    }

    /**
     * Queues a sync (code 2) on both workers for user 0 and for the Secure Folder id, which is -1
     * if its lookup failed, then returns the trigger to db_change.
     */
    private void doSyncForAll(int secureFolderId) {
        submitContactRequest(0, 2);
        submitCalendarRequest(0, 2);

        submitContactRequest(secureFolderId, 2);
        submitCalendarRequest(secureFolderId, 2);
        Util.setSyncUnit(mContext, "db_change");
    }
}
