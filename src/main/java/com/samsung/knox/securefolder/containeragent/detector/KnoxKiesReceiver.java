/*
 * Receives broadcasts that request backup or restore of settings and apps, and broadcasts that
 * report app restore complete. onReceive first checks the SOURCE extra against a fixed two-entry
 * package list and drops the intent when that extra is missing or unlisted, then dispatches on the
 * action. Each of the four start methods reads the SAVE_PATH, SESSION_KEY and SOURCE extras,
 * defaulting each to an empty string; settings restore also reads MODEL_NUMBER. Each then resolves
 * the path against external storage unless it already begins with /storage, and hands the values
 * to the manager singleton. App-restore completion arrives either as an explicit complete action,
 * which also cancels a matching alarm, or as the alarm broadcast itself. Both paths run
 * completeRestoreApps, and unmatched actions are ignored.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;

import com.samsung.knox.securefolder.containeragent.kies.KiesBNRManager;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxKiesReceiver extends BroadcastReceiver {

    public final static String KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP = "com.samsung.knox.securefolder.REQUEST_BACKUP_SECURE_FOLDER_SETTINGS";
    public final static String KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE = "com.samsung.knox.securefolder.REQUEST_RESTORE_SECURE_FOLDER_SETTINGS";
    public final static String KIES_SECURE_FOLDER_INTENT_RESPONSE = "com.samsung.knox.securefolder.RESPONSE_SECURE_FOLDER_SETTINGS";

    public final static String KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP_APPS = "com.samsung.knox.securefolder.REQUEST_BACKUP_SECURE_FOLDER_APPS";
    public final static String KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE_APPS = "com.samsung.knox.securefolder.REQUEST_RESTORE_SECURE_FOLDER_APPS";

    public final static String KIES_SECURE_FOLDER_INTENT_RESPONSE_BACKUP_APPS = "com.samsung.knox.securefolder.RESPONSE_BACKUP_SECURE_FOLDER_APPS";
    public final static String KIES_SECURE_FOLDER_INTENT_RESPONSE_RESTORE_APPS = "com.samsung.knox.securefolder.RESPONSE_RESTORE_SECURE_FOLDER_APPS";

    public final static String KIES_SECURE_FOLDER_INTENT_COMPLETE_RESTORE_APPS = "com.samsung.knox.securefolder.COMPLETE_RESTORE_APPS";

    /**
     * Action of the alarm broadcast that onReceive treats as a completion signal in the same way
     * as the explicit complete action.
     */
    public final static String KIES_SECURE_FOLDER_INTENT_COMPLETE_ALARM = "com.samsung.knox.securefolder.COMPLETE_ALARM";

    /**
     * Extra keys read from incoming intents; the save path, session key and source are forwarded
     * unchanged, apart from the path prefixing done in the start methods.
     */
    private static final String PATH_EXTRAS = "SAVE_PATH";
    private static final String SESSION_EXTRAS = "SESSION_KEY";
    private static final String SOURCE_EXTRAS = "SOURCE";
    private static final String MODEL_EXTRAS = "MODEL_NUMBER";

    /**
     * Only these exact package names pass isAuthorizedApp; matching is by equals, so case or a
     * prefix does not count.
     */
    public final static String[] AUTHORIZED_APPS = {
            "com.samsung.knox.bnr",
            "com.samsung.knox.securefolder"
    };

    private void cancelCompleteAlarm(Context context){
        KnoxLog.d("cancelCompleteAlarm");
        // PendingIntent matching ignores extras, so the action, request code and target are what
        // make this intent match an alarm registered with the same action.
        Intent intent = new Intent(KIES_SECURE_FOLDER_INTENT_COMPLETE_ALARM);
        intent.putExtra(SOURCE_EXTRAS, "com.samsung.knox.securefolder");
        // With request code 0 and flags 0, getBroadcast returns the existing matching
        // PendingIntent when there is one, otherwise a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Cancelling the PendingIntent itself, beyond the AlarmManager entry, invalidates it for
        // any other holder.
        pendingIntent.cancel();
    }

    /**
     * Static so it can run without a receiver instance; onReceive calls it for both completion
     * actions.
     */
    public static void completeRestoreApps(Context context){
        // Writes 0L under the key time in the named preference file.
        PrefsUtils.savePreference(context, "pref_name_complete_restore_apps_alarm", "time", 0L);
        // Records completion per user, keyed by the user id as a string; for example, user 150
        // gives the key "150".
        PrefsUtils.savePreference(
                context,
                "PREF_KEY_BNR_COMPLETE",
                Integer.toString(UserHandleWrapper.semGetMyUserId()),
                true);
        // Announces completion with flag 1 and REFRESH_TARGET 2 to whatever listens for this
        // action.
        Intent complete_intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        complete_intent.putExtra("flag", 1);
        complete_intent.putExtra("REFRESH_TARGET", 2);
        context.sendBroadcast(complete_intent);
    }

    private boolean isAuthorizedApp(String packageName){
        // A missing SOURCE extra arrives as null; it is rejected here so that equals is never
        // called on null.
        if(packageName == null){
            return false;
        }

        for(String app : AUTHORIZED_APPS){
            if(packageName.equals(app)){
                return true;
            }
        }

        return false;
    }

    private void startBackup(Context context, Intent intent){

        // Empty defaults mean an absent extra produces an empty string rather than null for
        // logging and path handling.
        String savePath = "";
        if(intent.hasExtra(PATH_EXTRAS)) {
            savePath = intent.getStringExtra(PATH_EXTRAS);
        }

        String session_key = "";
        if(intent.hasExtra(SESSION_EXTRAS)){
            session_key = intent.getStringExtra(SESSION_EXTRAS);
        }

        String source = "";
        if(intent.hasExtra(SOURCE_EXTRAS)){
            source = intent.getStringExtra(SOURCE_EXTRAS);
        }

        KnoxLog.d("SecureFolder_Kies", "Backup request received from " + source + ". Extra params: path=[" + savePath + "]");

        // A relative path such as "/backup" becomes the external storage root followed by
        // "/backup"; an empty path becomes the root itself, and a path starting with "/storage" is
        // kept as given.
        if (!savePath.startsWith("/storage")) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
        }

        // The manager is fetched as a singleton on every request rather than held by the receiver.
        KiesBNRManager bnrManager = KiesBNRManager.getInstance(context);

        bnrManager.doBackup(savePath, session_key, source);
    }

    private void startBackupApps(Context context, Intent intent){

        String savePath = "";
        if(intent.hasExtra(PATH_EXTRAS)) {
            savePath = intent.getStringExtra(PATH_EXTRAS);
        }

        String session_key = "";
        if(intent.hasExtra(SESSION_EXTRAS)){
            session_key = intent.getStringExtra(SESSION_EXTRAS);
        }

        String source = "";
        if(intent.hasExtra(SOURCE_EXTRAS)){
            source = intent.getStringExtra(SOURCE_EXTRAS);
        }

        KnoxLog.d("SecureFolder_Kies", "Backup request received from " + source + ". Extra params: path=[" + savePath + "]");

        // Same path resolution as startBackup; only the manager call differs.
        if (!savePath.startsWith("/storage")) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
        }

        KiesBNRManager bnrManager = KiesBNRManager.getInstance(context);

        bnrManager.doBackupApps(savePath, session_key, source);
    }

    private void startRestore(Context context, Intent intent){

        String savePath = "";
        if(intent.hasExtra(PATH_EXTRAS)) {
            savePath = intent.getStringExtra(PATH_EXTRAS);
        }

        String session_key = "";
        if(intent.hasExtra(SESSION_EXTRAS)){
            session_key = intent.getStringExtra(SESSION_EXTRAS);
        }

        String source = "";
        if(intent.hasExtra(SOURCE_EXTRAS)){
            source = intent.getStringExtra(SOURCE_EXTRAS);
        }

        // The model number is read only for settings restore and passed as the fourth argument to
        // doRestore.
        String modelNumber = "";
        if (intent.hasExtra(MODEL_EXTRAS)) {
            modelNumber = intent.getStringExtra(MODEL_EXTRAS);
        }

        if (!savePath.startsWith("/storage")) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
        }

        KiesBNRManager bnrManager = KiesBNRManager.getInstance(context);

        bnrManager.doRestore(savePath, session_key, source, modelNumber);
    }

    private void startRestoreApps(Context context, Intent intent){

        String savePath = "";
        if(intent.hasExtra(PATH_EXTRAS)) {
            savePath = intent.getStringExtra(PATH_EXTRAS);
        }

        String session_key = "";
        if(intent.hasExtra(SESSION_EXTRAS)){
            session_key = intent.getStringExtra(SESSION_EXTRAS);
        }

        String source = "";
        if(intent.hasExtra(SOURCE_EXTRAS)){
            source = intent.getStringExtra(SOURCE_EXTRAS);
        }

        if (!savePath.startsWith("/storage")) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
        }

        KiesBNRManager bnrManager = KiesBNRManager.getInstance(context);

        bnrManager.doRestoreApps(savePath, session_key, source);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is logged before the authorization check, so rejected intents still appear in
        // the log.
        KnoxLog.d("Receive intent:" + intent.getAction());

        String source = intent.getStringExtra(SOURCE_EXTRAS);
        // Authorization rests solely on the SOURCE extra carried by the intent.
        boolean isAuthorized = isAuthorizedApp(source);

        KnoxLog.d("Calling Package " + source + " authorized?" + isAuthorized);

        if(!isAuthorized){
            return;
        }

        String action = intent.getAction();

        // getAction can return null, and an empty action matches none of the constants, so both
        // cases stop here.
        if(action == null || action.isEmpty()){
            return;
        }

        if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP)){
            startBackup(context, intent);
        }
        else if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE)){

            startRestore(context, intent);
        }
        else if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP_APPS)){

            startBackupApps(context, intent);
        }
        else if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE_APPS)){

            startRestoreApps(context, intent);
        }
        else if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_COMPLETE_RESTORE_APPS)){
            // Cancelling before completing keeps an alarm registered with a matching PendingIntent
            // from firing later and running completeRestoreApps a second time.
            cancelCompleteAlarm(context);
            completeRestoreApps(context);
        }
        else if(action.equals(KnoxKiesReceiver.KIES_SECURE_FOLDER_INTENT_COMPLETE_ALARM)){
            // The alarm has already fired, so completion runs directly with nothing to cancel.
            completeRestoreApps(context);
        }
    }
}
