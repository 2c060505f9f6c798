/*
 * Static helpers for moving between Android user profiles: they look up and cache a profile user
 * id, forward an intent to a target user, send a profile-switch command through a proxy class
 * loaded by reflection, and test a profile's attribute bits. The cached id in b2cknox_userid is
 * shared by all callers, and findUser and getUser both overwrite it but differ on a failed lookup.
 */
package com.samsung.knox.securefolder.presentation.switcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserManager;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.UserInfoWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SwitchKnoxUtil {
    static final String TAG = "SwitchSecureUtil";

    /**
     * Last resolved profile id; 0 means none has been found yet or the last findUser lookup
     * failed.
     */
    public static int b2cknox_userid = 0;

    public static void findUser(Context context) {
        int containerId = UserManagerWrapper.getInitializedSecureFolderId(context);
        // A result of -1 from the wrapper means there is no initialized profile, and findUser then
        // resets the cache to 0.
        if (containerId != -1)
            b2cknox_userid = containerId;
        else {
           Log.d(TAG, "fail to get PersonaManager");
           b2cknox_userid = 0;
        }
        Log.d(TAG, "findUser. b2cknox_userid=" + b2cknox_userid);
    }

    public static int getUser(Context context) {
        int containerId = UserManagerWrapper.getInitializedSecureFolderId(context);
        // A failed lookup here keeps the cache, so if an earlier call stored 150, getUser still
        // returns 150.
        if (containerId != -1)
            b2cknox_userid = containerId;

        Log.d(TAG, "getUser():: "
                + ((b2cknox_userid == 0) ? "failed to get PersonaManager!" : b2cknox_userid));

        return b2cknox_userid;

    }

    public static void sendShareIntentfromKnox(Context ctx, Intent com, int userID) {
        Intent singleIntent = null;
        try {
            singleIntent = new Intent((com));
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_FORWARD_RESULT |
            // FLAG_ACTIVITY_PREVIOUS_IS_TOP | FLAG_GRANT_READ_URI_PERMISSION
            singleIntent.addFlags(0x13000001);
            // The copy is sent to the platform's forwarding activity, which takes the target user
            // from the crossProfileTargetUserId extra; failures to start it are only logged.
            singleIntent.setComponent(new ComponentName("android","com.android.internal.app.ForwardIntentToParent"));
            singleIntent.putExtra("crossProfileTargetUserId", userID);
            ctx.startActivity(singleIntent);

        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    public static Bundle sendCommand(String command, Bundle data)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, RemoteException,
            ClassNotFoundException {
        // sendCommand is found by name at run time and invoked as a static method with a null
        // receiver; a missing class or method surfaces as one of the declared exceptions.
        Class<?> container = Class.forName("com.samsung.android.knox.ContainerProxy");
        Method method = container.getMethod("sendCommand", String.class, Bundle.class);
        Bundle ret = (Bundle) method.invoke(null, command, data);
        return ret;
    }

    public static void switchToProfile(int experienceId) {
        Log.d(TAG, "switchToProfile");
        Bundle b = new Bundle();
        try {
            b.putInt("android.intent.extra.user_handle", experienceId);
            SwitchKnoxUtil.sendCommand("knox.container.proxy.COMMAND_SWITCH_PROFILE",b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAttributes(UserManager userManager, int experienceId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InstantiationException, ClassNotFoundException,
            NoSuchFieldException {
        try {
            return UserInfoWrapper.getAttributes(userManager, experienceId);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns -1 if the attributes can't be read, -200 if bit 0x200 is set, and 0 otherwise; for
     * example 0x201 gives -200 and 0x001 gives 0.
     */
    public static int isUserStatusValid(Context context, int experienceId) {
        int attributes;
        try {
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            attributes = getAttributes(manager, experienceId);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if ((attributes & 0x200) == 0x200) {
            return -200;
        } else {
            Log.d(TAG, "Persona state is valid:" + experienceId);
            return 0;
        }
    }
}
