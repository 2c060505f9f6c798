/*
 * Runs a contacts-then-files backup on a background thread when SemPersonaManager.isSecureFolderId
 * accepts the current user id, and reports its progress to the UI. Progress reaches
 * CallUISecureFolerUpdate, which is called from BNRObject.UpdatePecentForSF. It stores the counts
 * in static fields, then routes each message to the dialog activity's handler or, while that
 * dialog is hidden, to NotificationProgressHandler, which drives an ongoing notification. The BNR
 * state, the running flag and the lock-guarded cancel and fail flags are static and shared with
 * other classes. When the backup ends, the service either deletes the partial output and may show
 * a failure notification, or broadcasts success to user 0, and then stops itself. A static helper,
 * removeSecureFolder, also removes the container user from an AsyncTask.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.io.File;

public class BNRWizardService extends Service {
    
    /**
     * Progress snapshot: CallUISecureFolerUpdate writes it, and updateProgress and
     * publishNotification read it. onDestroy zeroes it after the backup thread has ended.
     */
    public static long mTotalBytes;
    public static long mTotalFiles;
    
    public static long mCurrentBytes;
    public static long mCurrentFiles;
    
    /**
     * Holds the last percent passed to CallUISecureFolerUpdate and starts at 100.
     */
    public static int mCurrentCount = 100;
    /**
     * Holds one of the BNR_STATE values and changes only through setBNRState.
     */
    private static int mBNRState = BNR_STATE.NONE;
    private static long mBackupTime;

    public static final int NOTIFICATION_PROGRESS_UPDATE = 1;
    public static final int NOTIFICATION_REMOVE = 2;
    public static final int NOTIFICATION_START = 3;
    public static final int DIALOG_UNINSTALL_REMOVE = 4;
  
    public static final int NOTIFICATION_ID_BACKUP = 100;
    public static final int NOTIFICATION_ID_BACKUP_FAIL = 101;
    
    /**
     * Set on each start command; BNRObject forwards progress only while it is true.
     */
    public static boolean isSecureFolderBackup = false;

    private static final String TAG="BNRWizardService: ";
    /**
     * Both flags are read and set through the lock-guarded accessors below. onStartCommand clears
     * them before starting a new backup thread.
     */
    private static boolean isBackupCancelled = false;
    private static boolean isBackupFailed = false;

    public static class BNR_STATE {
        public static final int NONE = 0;
        public static final int BACKUP = 1;
        public static final int RESTORE = 2;
        public static final int BACKUP_FINISH = 3;
        public static final int RESTORE_FINISH = 4;
    };

    ContactBNR contactBNR= null;
    FileBNR fileBNR= null;
    private static Context mContext;
    /**
     * While true, onStartCommand does nothing, so at most one backup thread is started per run.
     */
    private static boolean isServiceRunning= false;
    public static NotificationProgressHandler notificationProgressHandler;
    private Thread BackupThread;
    private NotificationManager notificationManager= null;
    private NotificationCompat.Builder noti_builder= null;
    /**
     * Counts progress updates skipped while the dialog is hidden; see sendUpdateToProgressHandler.
     */
    private static int mCount= 0;

    private static final Object lock = new Object();

    public static int getBNRState() {
        SemLog.i(TAG,"getSetupWizardState() = "+ mBNRState);
        return mBNRState;
    }

    /**
     * Entering BACKUP_FINISH also records the current time, which getBackupTime then returns.
     */
    public static void setBNRState(int state) {
        SemLog.i(TAG,"setSetupWizardState("+state+")");
        mBNRState= state;
        if (state == BNR_STATE.BACKUP_FINISH) {
            mBackupTime = System.currentTimeMillis();
        }
    }

    /** When the last backup finished, in epoch milliseconds; 0 before any. */
    public static long getBackupTime() {
        return mBackupTime;
    }
    
    public static void resetBNRState() {
        SemLog.i(TAG,"resetBNRState()");
        setBNRState(BNR_STATE.NONE);
    }

    private static void setServiceRunning(boolean running) {
        isServiceRunning = running;
        SemLog.d(TAG, "setServiceRunning(" + running + ")");
    }

    public static boolean isServiceRunning() {
        SemLog.d(TAG, "isServiceRunning() = " + isServiceRunning);
        return isServiceRunning;
    }

    /**
     * Nothing here sets the flag back to false; only a new backup started in onStartCommand does.
     */
    public static void setBackupCancelled() {
        synchronized (lock) {
            isBackupCancelled = true;
        }
    }

    public static boolean isBackupCancelled() {
        synchronized (lock) {
            return isBackupCancelled;
        }
    }

    public static void setBackupFailed() {
        synchronized (lock) {
            isBackupFailed = true;
        }
    }

    public static boolean isBackupFailed() {
        synchronized (lock) {
            return isBackupFailed;
        }
    }

    /*********************************
     * Life Cycle Method
     *********************************/
    @Override
    public void onCreate() {
        super.onCreate();
        SemLog.d(TAG, "onCreate()");
        
        // The ContactBNR and FileBNR objects are created once per service instance and used by the
        // backup thread.
        mContext = getApplicationContext();
 
        contactBNR= new ContactBNR(mContext);
        fileBNR= new FileBNR(mContext);
    }

    @Override
    public void onDestroy() {
        SemLog.d(TAG,"onDestroy()");
        setServiceRunning(false);
 
        // The join blocks until the backup thread ends, so the BNR objects and counters are
        // cleared only after the thread has stopped using them.
        try {
            if(BackupThread != null) {
                BackupThread.join();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "onDestroy() "+e.getMessage());
        }
        setServiceRunning(false);
        BackupThread= null;

        contactBNR= null;
        fileBNR= null;
        
        mCurrentBytes = 0;
        mTotalBytes = 0;
        
        mCurrentFiles = 0;
        mTotalFiles = 0;
        
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SemLog.d(TAG, "onStartCommand() START");
        
        // A second start command that arrives while a run is active returns START_NOT_STICKY at
        // once, without doing any work.
        if(!isServiceRunning) {
            setServiceRunning(true);
        }
        else {
            return START_NOT_STICKY;
        }
        
        if (intent == null) {
            Log.e(TAG, "onStart() Intent == null");
            return START_STICKY;
        }

        // When TestHelper.isRoboUnitTest() is true, the check uses the fixed id 150 instead of the
        // calling user's id.
        isSecureFolderBackup = SemPersonaManager.isSecureFolderId(TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId());
        SemLog.d(TAG, "isSecureFolderBackup " + isSecureFolderBackup);
        
        if(BNRWizardService.isSecureFolderBackup)
        {
            if(intent.getAction().equals(BackupAndRestoreConstant.INTENT_ACTION_TO_BACKUP_BNRWIZARDSERVICE))
            {
                // The flags from a previous run are reset before the new thread reads them. The
                // Handler is created here on the service's main thread, so its messages are
                // handled on that thread.
                isBackupCancelled = false;
                isBackupFailed = false;
                notificationProgressHandler = new NotificationProgressHandler();
                BackupThread = new Thread(null, DoSecureFolderBackup, "backgroud");
                BackupThread.start();
            }
        }
        else
        {
            SemLog.d(TAG, "onStartCommand() END");
        }
        
        return START_NOT_STICKY;
    }
    
    /**
     * Clearing the flag lets a later start command begin a new backup.
     */
    private void stopService() {
        setServiceRunning(false);
        stopSelf();
    }
    
    /**
     * Tapping the notification opens the dialog activity with dialog_case 3. It uses its own id,
     * so cancelling NOTIFICATION_ID_BACKUP leaves it in place.
     */
    public void showFailNotification()
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent noti_intent = new Intent(this, SecureFolderBackupDialogActivity.class);
        noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        noti_intent.putExtra("dialog_case", 3);

        PendingIntent noti_pendingIntent = PendingIntent.getActivity(this, 0, noti_intent, 0);
        noti_builder = new NotificationCompat.Builder(getApplicationContext(), "com.samsung.knox.securefolder.notification_information");
        noti_builder.setContentTitle(getString(R.string.bnr_secure_folder_backup_fail_title));

        noti_builder.setSmallIcon(R.drawable.ic_notification_badge);
        noti_builder.setColor(getResources().getColor(R.color.noti_progress_color));
        noti_builder.setOngoing(true);
        
        noti_builder.setContentIntent(noti_pendingIntent);
        noti_builder.setAutoCancel(true);
        
        notificationManager.notify(NOTIFICATION_ID_BACKUP_FAIL, noti_builder.build());
    }

    /*******************************************************************************
     * Main Backup routine method
     ******************************************************************************/
    private Runnable DoSecureFolderBackup = new Runnable(){
        @Override
        public void run() {
            SemLog.d(TAG, "DoSecureFolderBackup run()" );
            
            try{
                    // The two backups run one after the other on this thread, with short sleeps
                    // between the steps. The cancel and fail flags are checked only after both
                    // have returned.
                    contactBNR.Backup();
                    Thread.sleep(100);
                    SemLog.d(TAG, "ContactBackup finish()" );
                        
                    Thread.sleep(500);
                    fileBNR.Backup();

                    Thread.sleep(100);
                    
                    SemLog.d(TAG, "FileBackup finish()" );
                // Both cancel and failure mark the backup finished and ask for the progress UI to
                // be removed. Because a flag is set, the REMOVE handling does not open the success
                // dialog. Both output directories are then deleted.
                if (isBackupCancelled || isBackupFailed) {
                    setBNRState(BNRWizardService.BNR_STATE.BACKUP_FINISH);
                    sendUpdateToProgressHandler(BNRWizardService.NOTIFICATION_REMOVE);

                    deleteRecursive(new File(BackupAndRestoreConstant.BackupZipFileDir));
                    deleteRecursive(new File(BackupAndRestoreConstant.BackupGenericOtherDir));

                    // A cancelled backup ends quietly; only a failure posts the failure
                    // notification.
                    if (isBackupCancelled) {
                        SemLog.d(TAG, "Backup cancelled");
                    } else if (isBackupFailed) {
                        SemLog.d(TAG, "Backup failed");
                        showFailNotification();
                    } else {
                        SemLog.d(TAG, "Fail copyBackupFile() to user");
                        showFailNotification();
                    }
                } else {
                    SemLog.d(TAG, "Backup copyBackupFile finish()" );
                    SemLog.d(TAG, "Broadcasting SECUREFOLDER_BACKUP_SUCCESS");
                    // The broadcast names an explicit receiver class in user 0 and requires the
                    // given permission. Security and argument exceptions are only logged, so
                    // stopService is still reached.
                    Intent intent = new Intent();
                    intent.setAction("com.sec.knox.action.SECUREFOLDER_BACKUP_SUCCESS");
                    intent.setClassName("com.samsung.knox.securefolder","com.samsung.knox.securefolder.rcpcomponents.move.receiver.CommonReceiver");
                    try {

                        sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0),"com.sec.knox.switcher.permission.SECUREFOLDER_BACKUP_SUCCESS"); //Owner Receiver
                    } catch (SecurityException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    } catch (IllegalArgumentException iae) {
                        Log.e(TAG, "Exception: " + iae.getMessage());
                    }
                }
                Thread.sleep(100);
                SemLog.d(TAG, "Backup finish()" );    
                // Both the success path and the cancel-or-fail path end here. An
                // InterruptedException jumps to the catch, which only logs.
                stopService();
            }
            catch(InterruptedException e)
            {
                Log.e(TAG, "Exception: " +  e.getMessage());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * While the dialog is visible, every update goes straight to its handler if that handler
     * exists. While it is hidden, PROGRESS_UPDATE messages are throttled: mCount goes 0 to 1, then
     * 1 to 2, skipping both, and the third update resets it to 0 and is sent. Any other message is
     * always sent and also resets the counter.
     */
    private static void sendUpdateToProgressHandler(int update) {
        Handler mBackupProgressHandler= SecureFolderBackupDialogActivity.mBackupProgressHandler;
        
        if(!SecureFolderBackupDialogActivity.isDialogHidden)
        {
            if(mBackupProgressHandler != null) {
                mBackupProgressHandler.sendEmptyMessage(update);    
            }  

        }
        else {
            
            if(update== NOTIFICATION_PROGRESS_UPDATE && mCount< 2) { /* Only every third progress update reaches the notification */
                mCount++;
            }
            else {
                mCount= 0;
                if(notificationProgressHandler!=null) {
                    if(update== NOTIFICATION_REMOVE) {
                        // Sending one PROGRESS_UPDATE before REMOVE lets the counts held back by
                        // the throttle reach updateProgress before removal.
                        notificationProgressHandler.sendEmptyMessage(NOTIFICATION_PROGRESS_UPDATE);
                    }
                    notificationProgressHandler.sendEmptyMessage(update);
                }
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent reporters update the snapshot one at a time.
     * Completion is detected here. In BACKUP, both percent 100 and every file counted are needed:
     * percent 100 with 39 of 40 files keeps the state at BACKUP. In RESTORE, percent 100 is
     * enough. Each completion moves the state to its finished value and sends REMOVE. The method
     * always returns true.
     */
    public static synchronized boolean CallUISecureFolerUpdate(int percent, long currentsize, long totalsize, long totalnum, long currentnum) {
            
        mCurrentCount = percent;
        mCurrentBytes = currentsize;
        mTotalBytes = totalsize;
        mCurrentFiles = currentnum;
        mTotalFiles = totalnum;
        sendUpdateToProgressHandler(NOTIFICATION_PROGRESS_UPDATE);
        if(getBNRState()== BNR_STATE.BACKUP && percent== 100 && totalnum == currentnum) {
            setBNRState(BNR_STATE.BACKUP_FINISH);
            sendUpdateToProgressHandler(NOTIFICATION_REMOVE);
        } else if (getBNRState()== BNR_STATE.RESTORE && percent== 100) {
            setBNRState(BNR_STATE.RESTORE_FINISH);
            sendUpdateToProgressHandler(NOTIFICATION_REMOVE);
        }
        
        return true;
    }
    
    /**
     * Triggers Secure Folder removal
     */
    public static void removeSecureFolder(Context context) {
        SemLog.d(TAG, "removeSecureFolder()");
        // Writes DelFlag=1 to the secure settings of user 0, then looks up the container id. Any
        // exception in either step falls back to the calling user's id.
        CommonUtils.setDefaultIconandName(context);
        int userId;
        try {
            SettingsWrapper.putIntForUser(context.getContentResolver(),"DelFlag",1,0, "secure");
            userId = CommonUtils.getSecureFolderId(context);
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
            userId = UserHandleWrapper.semGetMyUserId();
        }
        CommonUtils.checkAdminActive(context);
        // The Handler binds to the calling thread's looper and starts the removal task after 300
        // ms. Of the three arguments, doInBackground reads only the first.
        RemoveContainerTask removalTask = new RemoveContainerTask(context);
        Handler handler = new Handler() ;
        final int secureFolderId = userId;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removalTask.execute(secureFolderId,0,0);
            }
        }, 300);
    }

    /**
     * Deletes depth-first, so each directory is emptied before its own delete. A missing target is
     * ignored, a null listing skips the children, and delete results are not checked.
     */
    private void deleteRecursive(File targetFile) {
        if (!targetFile.exists())
            return;
        
        if (targetFile.isDirectory() && targetFile.listFiles() != null) {
            for (File child : targetFile.listFiles())
                deleteRecursive(child);
        }
        targetFile.delete();
    }

    private void startDialogActivity(int caseNum) {
        Intent activityIntent = new Intent(getApplicationContext(), SecureFolderBackupDialogActivity.class);
        activityIntent.putExtra("dialog_case", caseNum);
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activityIntent);
    }
    

    class NotificationProgressHandler extends Handler {
        
        @Override
        public synchronized void handleMessage(Message msg) {
            switch(msg.what) {
                case NOTIFICATION_PROGRESS_UPDATE:
                    updateProgress();
                    break;
                case NOTIFICATION_REMOVE:
                    SemLog.i(TAG,"NotificationProgressHandler:NOTIFICATION_REMOVE");
                        
                    noti_builder= null;
                    removeNotification(getApplicationContext());
                    
                    if (!isBackupCancelled() && !isBackupFailed()) {
                        startDialogActivity(1);
                    }
                    break;
                    
                case NOTIFICATION_START:
                    SemLog.i(TAG,"NotificationProgressHandler:NOTIFICATION_START");
                    publishNotification(getApplicationContext());
                    break;
            }
        }
    }
    
    /**
     * Posts an indeterminate bar at 0% that stays until the first update with counted bytes. A tap
     * opens the dialog with dialog_case 2.
     */
    public void publishNotification(final Context context) {
        notificationManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent noti_intent= new Intent(getApplicationContext(), SecureFolderBackupDialogActivity.class);
        noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        noti_intent.putExtra("dialog_case", 2);
        PendingIntent noti_pendingIntent= PendingIntent.getActivity(getApplicationContext(),0,noti_intent,0);

        noti_builder= new NotificationCompat.Builder(this, "com.samsung.knox.securefolder.notification_for_progress");
        noti_builder.setContentTitle(getString(R.string.bnr_secure_folder_backup_noti_title));
        noti_builder.setSubText("0%");
        noti_builder.setProgress(0, 0, true);
        noti_builder.setContentText(mCurrentFiles + "/" + mTotalFiles);
        noti_builder.setContentIntent(noti_pendingIntent);
        
        noti_builder.setSmallIcon(R.drawable.ic_notification_badge);
        noti_builder.setColor(getResources().getColor(R.color.noti_progress_color));
        noti_builder.setOngoing(true);
        
        noti_builder.setAutoCancel(true);
        noti_builder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationManager.notify(NOTIFICATION_ID_BACKUP, noti_builder.build());
        return;
    }

    /**
     * Publishes the notification first if it does not exist yet. The percent is
     * mCurrentBytes*100/mTotalBytes, truncated: 3000 of 12000 bytes gives 25, and 2999 gives 24.
     * While no bytes are counted, the bar stays indeterminate.
     */
    private synchronized void updateProgress() {
        
        if(noti_builder== null) {
            publishNotification(getApplicationContext());
        }
        
        if(mCurrentBytes > 0) {
            long mp = mCurrentBytes*100/mTotalBytes;
            int percentProgress= (int)mp;

            noti_builder.setContentText(mCurrentFiles + "/" + mTotalFiles);

            noti_builder.setProgress(100, percentProgress, false);
            noti_builder.setSubText(percentProgress+ "%");
            
            notificationManager.notify(NOTIFICATION_ID_BACKUP, noti_builder.build());
        }
    }
    
    public void removeNotification(final Context context) {
        notificationManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the progress notification is cancelled; the failure notification uses another id.
        notificationManager.cancel(NOTIFICATION_ID_BACKUP);
    }
    
    /**
     * Declared static, so it holds no reference to the service. Under a unit test it removes user
     * 150. removeUser swallows exceptions, so the Message with what 11 is still sent through
     * SALogging.sendToOwner.
     */
    private static class RemoveContainerTask extends AsyncTask<Integer, Void, Void> {
        private Context mContext;
        public RemoveContainerTask(Context context) {
            mContext = context ;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            KnoxLog.d("Do In Background...");
            int userId = TestHelper.isRoboUnitTest() ? 150 : params[0].intValue();
            removeUser(userId);
            Message message = Message.obtain(null, 11);
            try {
                SALogging.getInstance().sendToOwner(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return null ;
        }

        private void removeUser(int secureContainerId) {
            try {
                UserManagerWrapper.removeUser(mContext, secureContainerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void voi) {
            KnoxLog.d("Do PostExecute...");
            super.onPostExecute(voi);
        }
    }
}
