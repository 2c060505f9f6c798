/*
 * Reacts to two kinds of broadcast. An emergency-state change with reason 2 or 3 cancels all
 * notifications this app has posted; any other reason does nothing. Entering or leaving Knox
 * desktop mode rewrites the secure_folder_image_name secure setting for user 0. When the receiver
 * runs as a secure-folder user whose KNOX_SETTINGS_KNOX_STYLE is "LAUNCHER", that event also
 * switches to profile 0. Any other action returns at once.
 */
package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;

import java.lang.reflect.InvocationTargetException;

public class CommonReceiver extends BroadcastReceiver {

    static final String TAG = "SecureFolderCommonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            String action = intent.getAction();
            Log.d(TAG, "onReceive " + action);
            if (action == null) {
                return;
            } else if ("com.samsung.intent.action.EMERGENCY_STATE_CHANGED".equals(intent.getAction())) {
                // A missing reason extra reads as 0, which falls through to the final plain
                // return, as does reason 5.
                int reason = intent.getIntExtra("reason", 0);
                Log.d(TAG, " Emergency State Change Received " + reason);
                if (reason == 5) {
                    Log.d(TAG, " Emergency State Change Disable" + reason);
                    return;
                } else if (reason == 2 || reason == 3) {
                    Log.d(TAG, " Emergency State Change Enable" + reason);
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancelAll();
                    return;
                }
                return;
            } else if (!"android.app.action.ENTER_KNOX_DESKTOP_MODE".equals(action)
                    && !"android.app.action.EXIT_KNOX_DESKTOP_MODE".equals(action)) {
                return;
            }
            // Clear and re-set the image name so the value is written again
            String secureFolderImageName = SettingsReflection.getStringForUser(context.getContentResolver(), "secure_folder_image_name", 0, "secure");
            // A null value skips the rewrite, so an absent setting is never created here.
            if (secureFolderImageName != null) {
                SettingsReflection.putStringForUser(context.getContentResolver(), "secure_folder_image_name", null, 0, "secure");

                SettingsReflection.putStringForUser(context.getContentResolver(), "secure_folder_image_name", secureFolderImageName, 0, "secure");
            }
            // The switch depends only on the current user id and the system setting, not on which
            // of the two desktop actions arrived.
            if (SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
                String switched = Settings.System.getString(context.getContentResolver(), "KNOX_SETTINGS_KNOX_STYLE");
                if ("LAUNCHER".equals(switched)) {
                    SwitchKnoxUtil.switchToProfile(0);
                }
            }
        } catch (NoSuchFieldError e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
