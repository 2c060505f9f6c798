/*
 * Runs Secure Folder setup as a background AsyncTask. doInBackground copies the wizard's collected
 * values into the shared creation params and reads a container id through PersonaAdapter. For an
 * id of 150 or more, it does owner-side setup: enabling receivers, disabling widget providers for
 * user 0 and clearing strong auth. It then runs in-container work: a policy update, storage
 * grants, the install, runtime-permission and component-state tasks, and finally setupComplete,
 * which marks the user as set up and broadcasts SETUP_COMPLETE. The resulting id, including -1 on
 * failure, reaches the CreationCallback on the main thread in onPostExecute.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.IActivityManager;
import android.app.reflection.ActivityManagerNativeReflection;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.reflection.PackageManagerReflection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserManager;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.setupwizard.task.GrantRuntimePermissionTask;
import com.samsung.knox.securefolder.setupwizard.task.InstallAppsTask;
import com.samsung.knox.securefolder.setupwizard.task.UpdateComponentStateTask;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * The Integer result is the container id; values below 150 mean no usable container, and
 * in-container work is skipped.
 */
public class ContainerCreator extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "ContainerCreator";
    private static boolean SHORTCUT_INIT = false;

    /**
     * Lowest id treated as a Secure Folder user; doInBackground and processOwnerWork compare
     * against the literal 150, so both must change together with this value.
     */
    private static final int MIN_SECURE_FOLDER_ID = 150;
    private CreationCallback mCreationCallback = null;

    /**
     * Receives whatever doInBackground returned, on the main thread, including -1 when no id could
     * be read.
     */
    public static abstract class CreationCallback {

        /**
         * Define this method to receive the callback
         */
        public abstract void onCreationComplete(int containerId);
    }

    /**
     * Records an install return code; result starts as the platform's
     * INSTALL_FAILED_CONTAINER_ERROR value read by reflection, so it reads as a failure until
     * onPackageInstalled runs.
     */
    private class PackageInstallObserver extends IPackageInstallObserver2.Stub {
        boolean finished;
        int result;

        public PackageInstallObserver() {
            try {
                result = PackageManagerReflection
                        .getIntegerFieldValue("INSTALL_FAILED_CONTAINER_ERROR");
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                    | IllegalArgumentException ce) {
                Log.e(TAG, "Exception : " + ce.getMessage());
            }
        }

        @Override
        public void onPackageInstalled(String basePackageName, int returnCode, String msg,
                Bundle extras) throws RemoteException {
            // Sets finished and result under this observer's monitor and wakes all waiters, so a
            // waiter must test finished inside synchronized(this) to avoid missing the notify.
            synchronized (this) {
                finished = true;
                result = returnCode;
                notifyAll();
            }
        }

        @Override
        public void onUserActionRequired(Intent intent) throws RemoteException {
        }
    }

    private SemPersonaManager mPersona = null;
    private Context mContext = null;
    private IBinder mPackageManagerBinder;

    private PolicyParser policyParser;

    private static final int PACKAGE_INSTALL = 1;
    private static final int PACKAGE_EXISTED_INSTALL = 2;
    private static final long INSTALLATION_WAIT_TIME = 180000;

    /**
     * A caught reflection exception is only logged, leaving any field not yet assigned at null.
     * The PolicyParser registered with ContainerCreationHelper here is the same one
     * processContainerWork later updates.
     */
    public ContainerCreator(Context context, CreationCallback creationCallback) {
        try {
            mContext = context;
            mCreationCallback = creationCallback;
            mPersona = (SemPersonaManager) context.getSystemService("persona");
            policyParser = new PolicyParserImpl();
            ContainerCreationHelper.getInstance().setPolicyParser(policyParser);
            mPackageManagerBinder = ServiceManagerReflection.getService("package");
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException ce) {
            Log.e(TAG, "Exception : " + ce.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only logs; the task is not cancelled, so a null context or persona manager is met again
        // in doInBackground.
        if (mContext == null || mPersona == null) {
            Log.d(TAG, "onPreExecute : mContext is null or mPersona is null");
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        int id = processOwnerWork();
        // Example: id 150 runs container work; -1 (id lookup threw) skips it, yet both are still
        // returned to the callback.
        if (id >= 150) {
            processContainerWork(id);
        }
        Log.d(TAG,"doInBackground : result : " + id);
        return id;
    }

    private int processOwnerWork() {
        int id = callCreateContainerInternal();
        try {
            if (id >= 150) {
                CommonUtils.enableReceiversForSecureFolder(mContext, id);

                try {
                    IBinder binder = ServiceManagerReflection.getService("package");
                    String packageName = "com.samsung.knox.securefolder";
                    // Disables both widget provider components for user 0 (the owner); a failure
                    // here is logged and does not stop clearStrongAuth below.
                    CommonUtils.disableComponent(
                            packageName,
                            packageName
                                    + ".containeragent.ui.widget.WidgetProvider", 0, binder);
                    CommonUtils.disableComponent(
                            packageName,
                            packageName
                                    + ".containeragent.ui.widget.SfWidgetProvider", 0, binder);
                } catch (Exception e) {
                    Log.e(TAG, "failed disable component of widget provider for user owner.");
                }

                PersonaAdapter.getInstance(mContext).clearStrongAuth(id);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
 cx) {
            Log.e(TAG, "Exception : " + cx.getMessage());
        }
        return id;
    }

    private void processContainerWork(int id) {
        // Steps run one after another on this worker thread. Policy is refreshed before apps are
        // installed and permissions granted, and setupComplete comes last, so SETUP_COMPLETE goes
        // out only after every task's run() has returned.
        policyParser.updatePolicy();
        grantPermission(id);

        // Start installation task
        new InstallAppsTask(mContext, id).run();
        new GrantRuntimePermissionTask(mContext, id).run();
        new UpdateComponentStateTask(mContext, id).run();
        setupComplete(id);
    }

    @Override
    protected void onPostExecute(Integer id) {
        super.onPostExecute(id);
        Log.d(TAG, "onPostExecute : result : " + id);
        // There is no null check on the callback, so the constructor must be given a non-null
        // CreationCallback.
        mCreationCallback.onCreationComplete(id);
    }

    /**
     * Starts the user in the background through an IActivityManager obtained by reflection; if the
     * lookup fails, the call on the null manager throws and is caught and logged by the second
     * handler.
     */
    private void startManagedProfile(int containerId) {
        Log.d(TAG, "StartManagedPrifle called");
        IActivityManager activityManager = null;
        try {
            activityManager = (IActivityManager) ActivityManagerNativeReflection.getDefault();
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException ce) {
            Log.e(TAG, "reflection error in startManagedProfile() : " + ce.getMessage());
        }

        try {
            Log.i(TAG, "Start managed profile for user id: " + containerId);
            activityManager.startUserInBackground(containerId);
        } catch (Exception e) {
            Log.d(TAG, "start ManagedProfile failed!");
            e.printStackTrace();
        }
    }

    /**
     * Copies the password, backup PIN, lock type, name, restore selection and biometrics from
     * ContainerCreationInfo into the shared params when they exist, then reads the Secure Folder
     * id from PersonaAdapter.
     */
    private int callCreateContainerInternal() {
        int result = -1;

        ContainerCreationParams param = ContainerCreationInfo.getContainerCreationParams();
        Log.d(TAG, "callCreateContainerInternal() called");
        if (param != null) {
            param.setPassword(ContainerCreationInfo.getPassword());
            param.setBackupPin(ContainerCreationInfo.getBackupPin());
            param.setLockType(ContainerCreationInfo.getPasswordType());
            param.setName(ContainerCreationInfo.getName());
            param.setRestoreSelection(ContainerCreationInfo.getRestore());
            param.setBiometricsInfo(ContainerCreationInfo.getBiometricsInfo());
        }
        try {
            // Any listed exception, NullPointerException included, leaves result at -1, which
            // doInBackground treats as no container.
            result = PersonaAdapter.getInstance(mContext).getSecureFolderId();
            KnoxLog.i("Finish create securefolder, result = "+result);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | ClassNotFoundException
                | NullPointerException npe) {
            npe.printStackTrace();
        }
        return result;
    }

    private void grantPermission(int containerId) {
        // Grant the external storage permission to the calendar, contacts and notes apps
        String packageName = com.samsung.knox.securefolder.foldercontainer.util.Utils.getFloatingPackageName("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");
        grantExternalStoragePermission(packageName, containerId);
        packageName = com.samsung.knox.securefolder.foldercontainer.util.Utils.getFloatingPackageName("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts");
        grantExternalStoragePermission(packageName, containerId);
        packageName = "com.samsung.android.app.notes";
        grantExternalStoragePermission(packageName, containerId);
    }

    private void grantExternalStoragePermission(String packageName, int containerId) {
        // Grants run only above SDK 24 or when isDreamDevice is true. Read is granted before
        // write, and an exception skips only the remaining grants for this package; later packages
        // are still tried.
        if(Build.VERSION.SDK_INT > 24 || com.samsung.knox.securefolder.containeragent.ui.settings.Utils.isDreamDevice()){
            try {
                mContext.getPackageManager().grantRuntimePermission(packageName, "android.permission.READ_EXTERNAL_STORAGE",
                        UserHandleReflection.getUserHandle(containerId));
                mContext.getPackageManager().grantRuntimePermission(packageName, "android.permission.WRITE_EXTERNAL_STORAGE",
                        UserHandleReflection.getUserHandle(containerId));
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                    | InstantiationException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException ce) {
                Log.e(TAG, "Exception : " + ce.getMessage());
            }
        }
    }

    private void setupComplete(int id){
        // The steps in this block stop at the first exception, skipping unlock and the DelFlag
        // reset, but the broadcast block below still runs.
        try {
            UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            // Sets cross-profile intent filters between owner user 0 and the new container.
            CrossIntentforKNOX.setFilters(userManager, mContext, 0, id);
            // Sets the container's secure USER_SETUP_COMPLETE setting to 1, with the key name read
            // by reflection.
            SettingsReflection.putIntForUser(mContext.getContentResolver(),
                    SettingsReflection.getStringFieldValue("USER_SETUP_COMPLETE", "secure"), 1,
                    id, "secure");

            PersonaAdapter.getInstance(mContext).unlockContainer(id);

            // reset flag for the owner user
            SettingsReflection.putIntForUser(mContext.getContentResolver(), "DelFlag", 0, 0, "secure");

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | ClassNotFoundException
                | NoSuchFieldException | PersonaAdapter.PersonaVersionException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        try {
            // Apps targeting 26 or later also send a copy limited to this package, as the
            // container user and as the calling user. The unrestricted broadcast below is sent in
            // every case, so this package's receivers can get it twice; both the userid and userId
            // extras carry the id.
            if (mContext.getApplicationInfo().targetSdkVersion >= 26) {
                Intent creationCompleteIntent =
                        new Intent("com.samsung.knox.securefolder.SETUP_COMPLETE");
                creationCompleteIntent.putExtra("userid", id);
                creationCompleteIntent.putExtra("userId", id);
                creationCompleteIntent.setPackage(mContext.getPackageName());
                creationCompleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.sendBroadcastAsUser(creationCompleteIntent, UserHandleReflection.getUserHandle(id));
                mContext.sendBroadcast(creationCompleteIntent);
                KnoxLog.d("setup complete. to securefolder.");
            }

            // Send this broadcast to all user
            Intent secAppCreationCompleteIntent = new Intent("com.samsung.knox.securefolder.SETUP_COMPLETE");
            secAppCreationCompleteIntent.putExtra("userid", id);
            secAppCreationCompleteIntent.putExtra("userId", id);
            secAppCreationCompleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.sendBroadcastAsUser(secAppCreationCompleteIntent,
                    UserHandleReflection.getUserHandle(id));
            mContext.sendBroadcast(secAppCreationCompleteIntent);
            KnoxLog.d("setup complete. to everyone.");

            Utils.updateEnabledState(mContext, id);
        } catch (Exception ex) {
            Log.e(TAG, "setupComplete. e="+ Log.getStackTraceString(ex));
        }

        // Saved outside both try blocks, so it is recorded even when earlier steps failed.
        PrefsUtils.savePreference(mContext, "CONTAINER_TYPE_AT_FIRST", "type", "launcher");
    }
}
