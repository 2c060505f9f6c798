package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.reflection.ContextReflection;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageStore;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <P>
 * SwitchKnox support utility class.
 * </p>
 *
 */
public class SwitchKnoxUtil {
    static final String TAG = "SwitchSecureUtil";

    /**
     * Shared mutable state that only findUser sets. It stays 0 when no initialized Secure Folder
     * id is found.
     */
    public static int b2cknox_userid = 0;

    private static final long INSTALLATION_WAIT_TIME = 1000 * 15; // fifteen seconds

    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    private static final String TIMA_VERSION_2_0 = "2.0";
    private static final String TIMA_VERSION_3_0 = "3.0";
    private static final String TIMA_VERSION_FIPS_3_0 = "FIPS3.0";

    public static void findUser(Context ctx) {
        int secureFolderId = CommonUtils.getInitializedSecureFolderId(ctx);
        if (secureFolderId != -1) {
            b2cknox_userid = secureFolderId;
        } else {
            Log.d(TAG, "fail to get PersonaManager");
            b2cknox_userid = 0;
        }
        Log.d(TAG, "findUser. b2cknox_userid=" + b2cknox_userid);
    }

    /**
     * Updates the DB
     * @param mContext the Context
     * @param mPersonaId the personaId
     * @param mType the mType
     */
    public static void updateLaunchMethodDb(Context mContext, String mPersonaId, String mType) {
        Log.d(TAG, "updateLaunchMethodDb:: mPersonaId- " + mPersonaId + " ; mType- " + mType);

        Bundle bundle = new Bundle();
        bundle.putString("persona_id", mPersonaId);
        bundle.putString("type", mType);

        // The bundle keys "persona_id" and "type" are what this call receives. Both values are
        // passed as given, including null.
        KnoxUsageStore.CONTAINER_USAGE_API.updateLaunchMethod(mContext, bundle);
    }

    /**
     * Forwards a share intent from secure folder to the parent profile
     * @param ctx the context
     * @param intent the intent object
     * @param userId the userid
     */
    public static void sendShareIntentfromKnox(Context ctx, Intent intent, int userId){
        // A copy is used so the caller's intent keeps its flags and component. FORWARD_RESULT
        // passes any result back to the original requester. READ_URI grant lets the parent-profile
        // target open shared content URIs. Failures are only logged, so the caller gets no signal.
        try {
            Intent newIntent = new Intent(intent);
            int flagint = Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION;
            newIntent.addFlags(flagint);
            newIntent.setComponent(new ComponentName(
                    "android",
                    "com.android.internal.app.ForwardIntentToParent"));
            // The target user goes only in this extra. The activity itself is started as the
            // calling user.
            newIntent.putExtra("crossProfileTargetUserId", userId);
            ctx.startActivity(newIntent);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }


    /**
     * Sends a share intent
     * @param ctx the context
     * @param intent the intent object
     * @param userId the userid
     */
    public static void sendShareIntent(Context ctx, Intent intent, int userId){
       // Unlike sendShareIntentfromKnox, NEW_TASK is not added. The activity is always started as
       // the owner user, and userId travels only in the extra. Failures are only printed.
       try {
            Intent newIntent = new Intent(intent);
            int flagint = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION;
            newIntent.addFlags(flagint);
            newIntent.setComponent(new ComponentName(
                    "android",
                    "com.android.internal.app.ForwardIntentToManagedProfile"));
            newIntent.putExtra("crossProfileTargetUserId", userId);
            SemPersonaManager personaManager = (SemPersonaManager)ctx.getSystemService("persona");
            ContextReflection.startActivityAsUser(ctx, newIntent, UserHandleWrapper.SEM_OWNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a command to ContainerProxy via reflection
     * @param name the command name
     * @param args the command arguments
     * @return the result bundle
     */
    public static Bundle sendCommand(String name, Bundle args) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, RemoteException, ClassNotFoundException {
        // Resolved by reflection on every call. A missing class or method is thrown to the caller.
        // The method is static, hence the null receiver.
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        Method mMethod = mClass.getMethod("sendCommand", new Class[]{String.class, Bundle.class});
        return (Bundle)mMethod.invoke(null, name, args);
    }

    /**
     * Switches to the given user profile
     * @param userId the user handle to switch to
     */
    public static void switchToProfile(int userId) {
        // Any failure, including a missing proxy class, is printed and swallowed.
        Log.d(TAG, "switchToProfile");
        try{
            Bundle b = new Bundle();
            b.putInt("android.intent.extra.user_handle", userId);
            sendCommand("knox.container.proxy.COMMAND_SWITCH_PROFILE", b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
