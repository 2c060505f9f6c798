/*
 * A started service that restores a container user's default lock and setup settings when it is
 * created. onCreate checks that the calling user's persona exists and has info. It then writes the
 * default security timeout plus a set of system, secure and global settings, and stops itself.
 * onBind returns null, so the service is only started, never bound.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.UserHandle;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;

import java.lang.reflect.InvocationTargetException;

public class KnoxResetContainerService extends Service {

    private static final String TAG = "ContainerAgent2" ;
    /**
     * Resolves to knox.power_button_instantly_locks, a per-user system setting that
     * resetLockTimeOut sets to 1.
     */
    private static final String LOCKSCREEN_POWER_BUTTON_INSTANTLY_LOCKS = "knox" + ".power_button_instantly_locks";
    SemPersonaManager mPersona = null;
    int personaId = 0;
    Context mContext = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        personaId = UserHandle.myUserId();
        Log.d(TAG,"KnoxResetContainerService onCreate() is called for personaId-"+personaId);
        try{
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            // stopSelf runs only inside this branch, after the reset has been attempted.
            if (mPersona != null && mPersona.exists(personaId)) {
                Object personaInfo = SemPersonaManagerReflection.getPersonaInfo(mPersona, personaId);
                if (personaInfo != null) {
                    resetLockTimeOut();
                    stopSelf();
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"KnoxResetContainerService onDestroy()");
    }

    /**
     * All writes share one try block, so the first reflective failure skips every write after it.
     * Settings.Global entries apply device-wide, while putIntForUser with personaId targets the
     * container user.
     */
    private void resetLockTimeOut() {
        try {
            Log.d(TAG, "KnoxResetContainerService resetLockTimeOut() is called...");
            SemPersonaManagerReflection.setKnoxSecurityTimeout(mPersona, personaId, SemPersonaInfoReflection.getKNOX_SECURITY_TIMEOUT_DEFAULT());
            Settings.System.putIntForUser(mContext.getContentResolver(),
                    LOCKSCREEN_POWER_BUTTON_INSTANTLY_LOCKS, 1, personaId);
            android.provider.Settings.Global.putInt(mContext.getContentResolver(), "mobile_data_question", 0);
            android.provider.Settings.Global.putInt(mContext.getContentResolver(), "mobile_data", 1);
            // The USER_SETUP_COMPLETE key name is resolved through reflection and written twice.
            // The first write goes through SettingsReflection with arguments 0 and the secure
            // table; the second goes through Settings.Secure for the calling user.
            SettingsReflection.putIntForUser(mContext.getContentResolver(), SettingsReflection.getStringFieldValue("USER_SETUP_COMPLETE", "secure"),1, 0, "secure");
            Settings.Secure.putInt(mContext.getContentResolver(), SettingsReflection.getStringFieldValue("USER_SETUP_COMPLETE", "secure"), 1);
            Settings.Global.putInt(mContext.getContentResolver(), "device_provisioned", 1);
            // These two system entries go through SettingsReflection with 0 rather than personaId.
            SettingsReflection.putIntForUser(mContext.getContentResolver(), "air_button_onoff", 0, 0, "system");
            SettingsReflection.putIntForUser(mContext.getContentResolver(), "pen_detachment_option", 0, 0, "system");
            Settings.System.putIntForUser(mContext.getContentResolver(), "user_dependent_mobile_settings", 1, personaId);
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | ClassNotFoundException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
