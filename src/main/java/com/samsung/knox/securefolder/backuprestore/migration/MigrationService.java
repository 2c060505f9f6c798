/*
 * Started-only service that, on the MIGRATION_START action, copies preference and database files
 * from the com.samsung.knox.bnr data directory into this app's directory for the same user, then
 * uninstalls that package. onCreate caches the app context, the current user id and the "rcp"
 * system service handle. copyFiles and changePermission use that handle through a reflection
 * helper. uninstallBnrPackage first activates the device admin receiver if needed and then uses
 * the container's application policy. The work runs synchronously inside onStartCommand, and each
 * start ends with stopSelf.
 */
package com.samsung.knox.securefolder.backuprestore.migration;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemRemoteContentManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.reflection.SemRemoteContentManagerReflection;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.util.ReflectionUtil;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;

import java.io.File;
import java.util.Map;

public class MigrationService extends Service {

    private static final String TAG = MigrationService.class.getSimpleName();
    private Context mContext;
    private SemRemoteContentManager rcpm;
    /**
     * Mode value forwarded unchanged to changePermissionMigration for every migrated file.
     */
    private static final int FOTA_PERMISSION_MODE = -1;
    /**
     * User id of this process. It forms the /data/user/<id>/ paths and is passed as both source
     * and target user of each copy.
     */
    private int personaId;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service is driven only through start requests.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = SFApplication.getAppContext();
        personaId = ReflectionUtil.getMyUserId();
        rcpm = (SemRemoteContentManager) mContext.getSystemService("rcp");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Any other action, or a null intent, does nothing except stop the service.
        if(intent != null && "com.samsung.knox.securefolder.backuprestore.MIGRATION_START".equals(intent.getAction())) {
            // Files are copied only when the account lookup returns non-null; the bnr package is
            // uninstalled in both branches.
            if (CommonUtil.getSamsungAccount(mContext) != null) {
                copyFiles();
                uninstallBnrPackage();
            } else {
                //skip
                uninstallBnrPackage();
            }
        }

        // stopSelf without an id stops the service even if another start is pending.
        // START_NOT_STICKY keeps the system from recreating it after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    private void copyFiles() {
        String srcDir, destDir;

        // Two preference files plus the database with its -shm and -wal companions, so data still
        // held in the write-ahead log travels with it.
        String[] fileNameArray =  {"/shared_prefs/AutoBackupSettings.xml","/shared_prefs/Settings.xml",
                "/databases/knoxbnr.db","/databases/knoxbnr.db-shm","/databases/knoxbnr.db-wal"};
        // Each file is handled on its own; a failure or exception on one is logged and the loop
        // moves on.
        for(String file : fileNameArray) {
            // For user 0 and Settings.xml the source is
            // /data/user/0/com.samsung.knox.bnr/shared_prefs/Settings.xml, and the target is the
            // same path under com.samsung.knox.securefolder.
            srcDir = "/data/user/" + personaId + "/" + "com.samsung.knox.bnr" + file;
            destDir = "/data/user/" + personaId + "/" + "com.samsung.knox.securefolder" + file;

            try{

                File destFile = new File(destDir);
                // An existing target is never overwritten. A second run therefore skips it,
                // including the ownership change and the auto-backup check.
                if (destFile.exists()) {
                    //skip
                } else {
                    int copyRet = SemRemoteContentManagerReflection.copyFile(rcpm, personaId, srcDir, personaId, destDir);
                    boolean ret;

                    // The copy helper signals success with 0; any other value is logged as a
                    // missing source.
                    ret = (copyRet == 0) ? true : false;
                    if(!ret) {
                        LOG.f(TAG, "copy failed - srcFile doesnt exist");
                    } else {
                        // This app's uid, used below as both owner and group of the copied file.
                        int uid = mContext.getPackageManager().getApplicationInfo("com.samsung.knox.securefolder",PackageManager.GET_META_DATA).uid;

                        // If the ownership change fails, the copy is deleted so that a later run
                        // treats it as absent and tries again.
                        ret = (changePermission(destDir, uid, uid, FOTA_PERMISSION_MODE) && ret) ? true : false;

                        if (!ret) {
                            if (destFile.exists()) {    //delete file if migration failed but File exists.
                                destFile.delete();
                            }
                        } else {
                            // After the auto-backup preferences are copied and re-owned, they are
                            // read back. The auto-backup manager starts only when the auto_backup
                            // entry is true.
                            if (file.equals("/shared_prefs/AutoBackupSettings.xml")) {
                                boolean isOnAutoBackup = false;

                                SharedPreferences fromPrefs = mContext.getSharedPreferences("AutoBackupSettings", MODE_MULTI_PROCESS);
                                Map<String, ?> map = fromPrefs.getAll();

                                for(Map.Entry<String, ?> entry : map.entrySet()){
                                    String key = entry.getKey();
                                    Object val = entry.getValue();

                                    // The cast expects auto_backup to hold a Boolean; any other
                                    // type throws, and the outer catch logs it.
                                    if(key.equals("auto_backup"))
                                        isOnAutoBackup = (boolean)val;
                                }

                                LOG.f(TAG, "autobackup? " + isOnAutoBackup);
                                if(isOnAutoBackup) {
                                    AutoBackupUtil.startAutoBackupManager(mContext);
                                }
                            }
                        }
                    }
                }
            } catch(Exception e) {
                // Also catches NameNotFoundException from getApplicationInfo, so one bad file does
                // not stop the remaining ones.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Returns true when the path does not exist or the helper returns 0. Returns false when the
     * helper returns any other value or throws.
     */
    private boolean changePermission(String path, int ownerId, int groupId, int mode){
        boolean status = false;

        File pathFile = new File(path);
        if(!pathFile.exists()){
            LOG.f(TAG, path + " not exist");

            // if the path not exists, return success.
            return true;
        }
        try {
            int result = SemRemoteContentManagerReflection.changePermissionMigration(rcpm, path, ownerId, groupId, mode);
            LOG.f(TAG, "changePermission of " + path + " result:" + result);

            status = result == 0 ? true : false;
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return status;
    }

    /**
     * Returns the uninstall result, or false when the container manager or its policy is null;
     * onStartCommand ignores the value.
     */
    private boolean uninstallBnrPackage() {
        boolean ret = false;
        KnoxContainerManager containerMgr =
                EnterpriseKnoxManager.getInstance().getKnoxContainerManager(mContext, personaId);

        // Activates the admin receiver if needed before the container policy calls below.
        checkAdminActive();

        if(containerMgr != null) {
            ApplicationPolicy appPolicy = containerMgr.getApplicationPolicy();
            if (appPolicy != null) {
                // Uninstallation is enabled for the package before it is requested.
                appPolicy.setApplicationUninstallationEnabled("com.samsung.knox.bnr");
                ret = appPolicy.uninstallApplication("com.samsung.knox.bnr", false);
                Log.d(TAG, "uninstallBnrPackage result = " + ret);
            }
        }

        return ret;
    }

    private void checkAdminActive() {
        Log.d(TAG, "checkAdminActive" );
        ComponentName mDeviceAdmin = new ComponentName(mContext, KnoxDeviceAdminReceiver.class);
        // Only an inactive admin is activated, with refreshing set to false.
        if(!isAdminActive(mContext, mDeviceAdmin)){
            Log.d(TAG, "checkAdminActive(): Setting active admin" );
            setActiveAdmin(mContext, mDeviceAdmin, false);
        }
    }

    private EnterpriseDeviceManager getEdmService(Context context) {
        return (EnterpriseDeviceManager)
                context.getSystemService(
                        "enterprise_policy_new");
    }

    private boolean isAdminActive(Context context, ComponentName adminReceiver) {
        return getEdmService(context).isAdminActive(adminReceiver);
    }

    /**
     * IllegalArgumentException is logged and swallowed, so uninstallBnrPackage continues to the
     * policy calls either way.
     */
    public void setActiveAdmin(Context context, ComponentName adminReceiver, boolean refreshing) {
        try {
            getEdmService(context).setActiveAdmin(adminReceiver, refreshing);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception while setting active admin", e);
        }
    }

    @Override
    public void onDestroy() {
        LOG.f(TAG, "onDestroy");
        super.onDestroy();
    }

}
