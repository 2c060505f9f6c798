/*
 * Makes a batch of packages available to one user on an AsyncTask. The constructor looks up the
 * package service binder, execute starts the task, and doInBackground walks the list.
 * onPostExecute then broadcasts completion to that user. The binder, the list, the user id and the
 * optional source tag are set at construction and read later by the task on its worker and main
 * threads. Failures for a single package are logged and the loop moves on, so the completion
 * broadcast is sent even when some packages did not install.
 */
package com.samsung.knox.securefolder.containeragent.ui.lwc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.reflection.IPackageManagerReflection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PackagesInstallThread {

    private IBinder mPackageBinder;
    /**
     * Each inner list holds the package name at index 0, and no other element is read. An empty
     * inner list makes get(0) throw IndexOutOfBoundsException, which the loop does not catch.
     */
    private ArrayList<ArrayList<String>> packages;
    private Context mContext;
    private int userID;
    private static final String TAG = "PackagesInstallThread";

    private static final String FROM_APP = "from_app";
    private static final String USER_ID = "userid";
    private static final String PACKAGES = "packages";
    private String fromApp;

    private static final String APP_INSTALLATION_INCOMPLETE = "com.samsung.knox.securefolder.APP_INSTALLATION_INCOMPLETE";
    private static final String APP_INSTALLATION_COMPLETE = "com.samsung.knox.securefolder.APP_INSTALLED";
    private class PackageInstallAsyncTask extends AsyncTask<Void, Void, Void>{

        public PackageInstallAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            Log.d("ADD", "Showing installing view");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("ADD", "Removing installing view");
            try {
                Intent intent = new Intent(APP_INSTALLATION_COMPLETE);
                // Only when the tag equals "Launcher" does the intent carry extras; any other
                // caller gets the bare action. The nested list goes in as a Serializable extra,
                // since ArrayList implements Serializable.
                if ((fromApp != null) && (fromApp.equals("Launcher")) ) {
                    intent.putExtra(FROM_APP, fromApp);
                    intent.putExtra(USER_ID, userID);
                    intent.putExtra(PACKAGES, packages);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The broadcast is addressed to the target user, not the caller's user. If
                // building the UserHandle through reflection fails, no broadcast is sent.
                mContext.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(userID));
            } catch (ClassNotFoundException | NoSuchMethodException
                    | SecurityException | InstantiationException
                    | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            int i = 0, state;
            Log.d("ADD", "PackagesInstallThread : before starting install" + packages.size());
            for(i = 0; i < packages.size(); i++){
                try {
                    Log.d("ADD", "packageName : " + packages.get(i).get(0));
                    state = IPackageManagerReflection.getApplicationEnabledSetting(
                            mPackageBinder, packages.get(i).get(0), userID);
                    Log.e("ADD", "State : " + state);
                    // A package disabled by the system or by the user is only re-enabled. Any
                    // other state, including default or enabled, goes through
                    // installExistingPackageAsUser.
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                        int returnFlag = IPackageManagerReflection.installExistingPackageAsUser(mPackageBinder, packages.get(i).get(0), userID);

                        Log.w("ADD", "Install return flag : " + returnFlag + ", current user : " + userID + " Calling Uid : " + Binder.getCallingUid() );
                        // 1 means the existing package was installed for the user
                        if (returnFlag == 1) {
                            Log.e("ADD", "Awesome! Package installed : " + packages.get(i).get(0));
                        }
                    }
                    else {
                        // DONT_KILL_APP asks the package manager not to stop the app while its
                        // enabled state changes.
                        IPackageManagerReflection.setApplicationEnabledSetting(mPackageBinder,
                                packages.get(i).get(0),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP, userID,
                                "com.samsung.knox.securefolder.containeragent");
                    }
                } catch (RemoteException | ClassNotFoundException
                        | NoSuchMethodException | SecurityException
                        | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
            return null;
        }
    }

    public PackagesInstallThread(ArrayList<ArrayList<String>> packages,
            int userid, Context context) {
        try {
            mContext = context;
            // mContext is assigned before this lookup. If the lookup throws, the binder and the
            // package list stay null and the user id stays 0.
            mPackageBinder = ServiceManagerReflection.getService("package");
            this.packages = packages;
            userID = userid;
        } catch (ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public PackagesInstallThread(ArrayList<ArrayList<String>> packages,
            int userId, Context context, String fromApp) {
        // Delegates all setup to the three-argument constructor, then records the source tag.
        this(packages, userId, context);
        this.fromApp = fromApp;
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can run only once. As with any
     * AsyncTask, this must be called from the main thread.
     */
    public void execute() {
        PackageInstallAsyncTask i = new PackageInstallAsyncTask();
        i.execute();
    }
}
