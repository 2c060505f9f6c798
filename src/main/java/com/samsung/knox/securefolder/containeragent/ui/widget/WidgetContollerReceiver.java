/*
 * Broadcast receiver that handles any action it receives the same way and only logs the action.
 * Each delivery first looks up the Secure Folder user from the persona list and, if one is found,
 * broadcasts the backup-and-restore migration action into that user. Then, if the receiving user
 * is not itself a Secure Folder user, it disables both widget provider components for that user.
 * It does this through the package manager binder reached by reflection, so the widgets stay
 * disabled outside Secure Folder.
 */
package com.samsung.knox.securefolder.containeragent.ui.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.reflection.IPackageManagerReflection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class WidgetContollerReceiver extends BroadcastReceiver {

    private static final String mSecureFolderPackageName = "com.samsung.knox.securefolder";
    private String TAG = WidgetContollerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id of the user this receiver runs in is what decides, below, whether the widget
        // components get disabled.
        int user = UserHandleWrapper.semGetMyUserId();
        Log.d(TAG, "onReceive: Action: " + intent.getAction() + " ,user: " + user);
        //send intent to trigger the bnr migration service to migrate the intent
        sendBnrMigrationIntent(context);
        //disable widget for user other than secure folder user
        if (!SemPersonaManager.isSecureFolderId(user)) {
            Log.d(TAG, "onReceive: not SecureFolder Id");
            try {
                // One package service binder is shared by both disable calls; a failure while
                // fetching it, or any unchecked exception, is caught and printed, leaving both
                // components as they were.
                IBinder ipm = ServiceManagerReflection.getService("package");
                disableComponentForOwner(mSecureFolderPackageName,
                        "com.samsung.knox.securefolder.containeragent.ui.widget.WidgetProvider"
                        , ipm, user);

                disableComponentForOwner(mSecureFolderPackageName,
                        "com.samsung.knox.securefolder.containeragent.ui.widget.SfWidgetProvider"
                        , ipm, user);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the component to COMPONENT_ENABLED_STATE_DISABLED for the given user only; the listed
     * reflection and remote failures are logged and swallowed, so the caller cannot tell success
     * from failure.
     */
    public static void disableComponentForOwner(String pkgName,
                                                String compName, IBinder ipm, int user) {
        ComponentName componentName = new ComponentName(pkgName, compName);
        try {
            IPackageManagerReflection.setComponentEnabledSetting(ipm, componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1, user);

            KnoxLog.d("DisableComponent pkg :" + pkgName + ", component :" + compName +
                    " for user: " + user);

        } catch (NoSuchMethodException | RemoteException | ClassNotFoundException
                | SecurityException | IllegalAccessException | InvocationTargetException
                | IllegalArgumentException e) {
            KnoxLog.d("Disable Component failed. pkg :" + pkgName + ", component :" + compName + " "
                    + e.getMessage());
        }
    }

    /**
     * send intent to trigger the bnr migration service to migrate the intent
     */
    private void sendBnrMigrationIntent(Context context) {
        // A result of -1 (lookup threw, or no personas) or any id that fails isSecureFolderId
        // skips the broadcast entirely.
        int secureFolderId = getSecureFolderId(context);
        try {
            if (SemPersonaManager.isSecureFolderId(secureFolderId)) {
                Intent intent = new Intent(
                        "com.samsung.knox.securefolder.backuprestore.SET_BNR_MIGRATION");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sent as the Secure Folder user so that receivers inside that user get it, even
                // when this receiver is running in another user.
                context.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(secureFolderId));
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    private int getSecureFolderId(Context context) {
        // Stays -1 when the persona lookup throws or yields a null or empty list.
        int ownerId = -1;
        PersonaInfoAdapter pif;
        List<PersonaInfoAdapter> personaList = null;
        try {
            PersonaAdapter adapter = PersonaAdapter.getInstance(context);
            personaList = adapter.getPersonas(true);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | ClassNotFoundException e) {
            Log.i(TAG, "Exception=" + e);
        }
        if (personaList != null) {
            // stops at the first secure folder id; otherwise the last id seen is returned
            for (Iterator i = personaList.iterator(); i.hasNext(); ) {
                pif = (PersonaInfoAdapter) i.next();
                try {
                    ownerId = pif.id;
                } catch (IllegalArgumentException e) {
                    Log.i(TAG, "Exception=" + e);
                }
                // Example: for persona ids 10 then 11 where only 11 passes, ownerId becomes 10,
                // then 11, and the loop breaks returning 11; if neither passes, 11 is still
                // returned, which is why sendBnrMigrationIntent checks the id again.
                if (SemPersonaManager.isSecureFolderId(ownerId)) {
                    break;
                }
            }
        }
        return ownerId;
    }

}
