/*
 * Handles APK install requests aimed at a container user. A request is accepted for any of three
 * actions, but only when its userid extra matches the running user and from_app is "SecureFolder"
 * or "Launcher". If the container is unlocked, the install starts at once. If it is locked,
 * mKeyguardReceiver is registered and the system credential prompt is started through reflection,
 * carrying a one-shot PendingIntent that broadcasts the request back once the credential is
 * confirmed. The callback then runs the install and locks the container again when its security
 * timeout is 0. The userID field carries the user from onReceive over to that callback.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.reflection.ContextReflection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.containeragent.ui.lwc.PackagesInstallThread;
import com.samsung.knox.securefolder.util.ReflectionUtils;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ApkInstallReceiverForLWC extends BroadcastReceiver {

    private static final String TAG = "ApkInstallReceiverForLWC";

    /**
     * Public action; INSTALL_INTENT_INTERNAL and INSTALL_INTENT_EXTERNAL are accepted as
     * equivalent triggers.
     */
    public static final String INSTALL_INTENT = "com.sec.securefolder.action.INSTALL_APK";

    private static final String INSTALL_INTENT_INTERNAL = "com.sec.knox.action.INSTALL_APK";
    private static final String INSTALL_INTENT_EXTERNAL = "knox.lwc.action.INSTALL_APK";
    private static final String FROM_APP = "from_app";
    private static final String PACKAGES = "packages";
    private static final String USER_ID = "userid";

    private static final String ACTION_CALLBACK_WHEN_UNLOCKED = "com.samsung.knox.securefolder.ACTION_CALLBACK_WHEN_UNLOCKED";
    /**
     * Set on each accepted broadcast and read later by mKeyguardReceiver, which belongs to the
     * same receiver instance.
     */
    private int userID;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the three install actions are processed; any other action is ignored.
        if (intent != null && (intent.getAction().equals(INSTALL_INTENT)
                || intent.getAction().equals(INSTALL_INTENT_INTERNAL)
                || intent.getAction().equals(INSTALL_INTENT_EXTERNAL))){

            String fromApp = intent.getStringExtra(FROM_APP);

            Log.d("ADD", TAG + " :: onReceive() -> " + fromApp);

            // A missing extra gives 0, which passes the check below only when the running user is
            // 0.
            userID = intent.getIntExtra(USER_ID, 0);
            // checked if userid is same with container passed in intent, and whether from_app is included in the whitelist
            if(userID == (TestHelper.isRoboUnitTest()?150:UserHandle.myUserId())
                    && ("SecureFolder".equals(fromApp)
                    || "Launcher".equals(fromApp))){
                try {
                    // The states are tested in order: unlocked, then locked, then compromised. If
                    // none of them holds, the request is dropped without a log.
                    PersonaInfoAdapter pInfo = new PersonaInfoAdapter(context, userID);
                    if (pInfo.isUnlocked()) {
                        ArrayList<ArrayList<String>> packages = (ArrayList<ArrayList<String>>)intent.getSerializableExtra(PACKAGES);
                        PackagesInstallThread install = new PackagesInstallThread(packages, userID, context, fromApp);
                        install.execute();

                        // Only requests from Secure Folder write the "AASF" survey entry; Launcher
                        // requests do not.
                        if(fromApp.equals("SecureFolder")) {
                            SurveyLogging.insertLog(context, "com.sec.knox.containeragent2", "AASF", null);
                        }
                    } else if(pInfo.isLocked()) {
                            ArrayList<ArrayList<String>> packages = (ArrayList<ArrayList<String>>)intent.getSerializableExtra(PACKAGES);
                            // While locked, the install is deferred until the credential prompt
                            // sends the callback broadcast.
                            showKeyguard(context, fromApp, packages, userID);
                    } else if(pInfo.isDeviceCompromised()) {
                        // On a compromised device, the locked-state activity is opened in the
                        // owner user with this container's id and type 1 instead of installing.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setComponent(new ComponentName("com.samsung.knox.securefolder","com.samsung.knox.securefolder.switcher.ContainerKLMSLockedActivity"));
                        i.putExtra(USER_ID, userID);
                        i.putExtra("type", 1);
                        ContextReflection.startActivityAsUser(context, i, UserHandleWrapper.SEM_OWNER);
                    }
                } catch (NoSuchMethodException
                        | SecurityException
                        | IllegalAccessException
                        | IllegalArgumentException
                        | InvocationTargetException
                        | ClassNotFoundException
                        | PersonaAdapter.PersonaVersionException
                        | NoSuchFieldException ex) {
                    // Any reflection or version failure drops the request; only the message is
                    // logged.
                    Log.e(TAG, "Exception: " + ex.getMessage());

                } catch (RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Registered by showKeyguard on the application context. It unregisters itself on the first
     * matching broadcast, so one confirmation triggers at most one install.
     */
    private BroadcastReceiver mKeyguardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (ACTION_CALLBACK_WHEN_UNLOCKED.equals(intent.getAction())) {
                // Unregistering happens before the background work, so a repeated broadcast cannot
                // start a second install.
                context.getApplicationContext().unregisterReceiver(this);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The app and package list come back from the callback intent's extras set
                        // in showKeyguard, while the user is taken from the userID field.
                        String fromApp = intent.getStringExtra(FROM_APP);
                        ArrayList<ArrayList<String>> packages = (ArrayList<ArrayList<String>>) intent.getSerializableExtra(PACKAGES);
                        Log.d(TAG, "keyguard callback receiver onReceive() fromApp=" + fromApp + " packages=" + packages);


                        PackagesInstallThread install = new PackagesInstallThread(packages, userID, context, fromApp);
                        install.execute();

                        // check containerTimeout here
                        try {
                            // A timeout of 0 means the container should not stay open, so it is
                            // locked again right after the install has been started.
                            if(PersonaAdapter.getInstance(context).getKnoxSecurityTimeout(userID) == 0) {
                                PersonaAdapter.getInstance(context).lockPersona(userID);
                            }
                        }  catch (NoSuchMethodException
                                | SecurityException
                                | IllegalAccessException
                                | IllegalArgumentException
                                | RemoteException ex) {
                            Log.e(TAG, "Exception in keyguard callback receiver.", ex);
                        }
                    }
                });
            }
        }
    };

    /**
     * Registers the callback receiver, builds the system confirm-credential intent for userId with
     * a PendingIntent that carries the request, and starts that prompt through the activity
     * manager service obtained by reflection.
     */
    private void showKeyguard(Context ctx, String fromApp, ArrayList<ArrayList<String>> packages, int userId) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CALLBACK_WHEN_UNLOCKED);
            // The receiver is registered before the prompt starts, so the callback cannot arrive
            // while nothing is listening for it.
            ctx.getApplicationContext().registerReceiver(mKeyguardReceiver, filter);

            // to unlock container
            Method m = ReflectionUtils.getMethod(SemPersonaManager.class, "createConfirmProfileCredentialIntent", int.class);
            // The static SemPersonaManager method is called by reflection to obtain the prompt
            // intent for this user.
            Intent confirmCredentialIntent = (Intent) ReflectionUtils.invokeStatic(m, userId);

            // this is sent as intent extra and the intent sender is sent via startConfirmDeviceCredentialIntent method of ActivityManagerService
            // so that the intent is sent back once the credential is confirmed
            Intent callBackIntent = new Intent(ACTION_CALLBACK_WHEN_UNLOCKED);
            //perform explicit broadcast
            callBackIntent.setPackage(ctx.getPackageName());
            // The request details travel inside the callback intent because the receiver only gets
            // them back from this broadcast.
            callBackIntent.putExtra(FROM_APP, fromApp);
            callBackIntent.putExtra(PACKAGES, packages);
            // FLAG_ONE_SHOT lets the broadcast fire once, FLAG_CANCEL_CURRENT replaces an earlier
            // pending broadcast with request code 0 so the latest package list is sent, and
            // FLAG_IMMUTABLE keeps the extras from being altered by whoever fires it.
            confirmCredentialIntent.putExtra(Intent.EXTRA_INTENT,
                    PendingIntent.getBroadcast(ctx, 0, callBackIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                            .getIntentSender());

            // ActivityManager.getService is invoked by reflection to get the service object, whose
            // startConfirmDeviceCredentialIntent method is then looked up on its runtime class.
            Method getServiceM = ReflectionUtils.getMethod(ActivityManager.class, "getService");
            Object activityManagerServiceObj = ReflectionUtils.invokeStatic(getServiceM);
            Method startConfirmDeviceCredentialIntentMethod = ReflectionUtils.getMethod(activityManagerServiceObj.getClass(),
                    "startConfirmDeviceCredentialIntent", Intent.class, Bundle.class);
            // The options Bundle is passed as null.
            ReflectionUtils.invoke(activityManagerServiceObj, startConfirmDeviceCredentialIntentMethod, confirmCredentialIntent, null);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "Failed to request credential confirmation, install request dropped.", e);
            // Any failure rolls back the registration; IllegalArgumentException is ignored because
            // the receiver may never have been registered if registerReceiver itself threw.
            try {
                ctx.getApplicationContext().unregisterReceiver(mKeyguardReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
