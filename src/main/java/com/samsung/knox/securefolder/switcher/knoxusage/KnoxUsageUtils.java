/*
 * Static helpers that decide whether usage data may be gathered and that pass launch events on.
 * Persona lists from PersonaAdapter answer whether any persona exists and whether one has shown
 * its EULA. isProcessible combines that EULA check with an on-premise activation setting. The two
 * launch hooks act only for user 0 outside unit tests and only when isProcessible holds, then
 * record the launch source through SwitchKnoxUtil. A broadcast alarm to KnoxUsageReceiver is set
 * and cancelled with the same intent, and the remaining methods parse delimited app-usage strings
 * and read SIM operator codes with fixed defaults.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.switcher.SwitchKnoxUtil;
import com.samsung.knox.securefolder.switcher.uploadmanager.SystemPropertiesProxy;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class KnoxUsageUtils {

    private static final String KnoxUsageLogPro = "KnoxUsageLogPro";

    /**
     * Returns true only when getPersonas(true) gives a non-empty list; any caught exception leaves
     * the list null, so a failed lookup reads as no personas.
     */
    public static boolean personasExistOnDevice(Context context) {
        SemPersonaManager mPersonaManager = (SemPersonaManager) context.getSystemService("persona");
        List<?> personaInfos = null;

        try {
            personaInfos = PersonaAdapter.getInstance(context).getPersonas(true);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
            Log.i(KnoxUsageLogPro, "Exception:" + e);
        }
        boolean result = false;
        if (personaInfos != null && personaInfos.size() > 0) {
            result = true;
        }
        return result;
    }

    public static boolean isProcessible(Context mCtx) {
        // Both conditions must hold; the activation check runs first, so when it is activated the
        // persona lookup in isEulaShown is skipped by short-circuit evaluation.
        return !isOnPremActivated(mCtx) && isEulaShown(mCtx);
    }

    public static boolean isOnPremActivated(Context mCtx) {
        // The setting defaults to 2 when absent and only the value 1 counts as activated, so a
        // missing setting means not activated.
        int skeyUnlockState = Settings.System.getInt(mCtx.getContentResolver(),
                "elm_skey_activation_state", 2);
        Log.i(KnoxUsageLogPro, "premStatus:" + skeyUnlockState);
        return 1 == skeyUnlockState;
    }

    public static boolean isEulaShown(Context mCtx) {
        SemPersonaManager mPersonaManager = (SemPersonaManager) mCtx.getSystemService("persona");
        List<PersonaInfoAdapter> personaInfos = null;
        //If we find one eula is shown then it returns true else false
        try {
            // Uses the getPersonas(true) form, while isEulaShownIncludeDying calls the no-argument
            // form.
            personaInfos = PersonaAdapter.getInstance(mCtx).getPersonas(true);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
            Log.i(KnoxUsageLogPro, "Exception:" + e);
        }

        if (personaInfos != null && personaInfos.size() > 0) {
            for (PersonaInfoAdapter mPersonaInfo : personaInfos) {
                // A failure on one persona is logged and the loop moves on, so the first persona
                // reporting true decides the result; false comes only after every persona fails or
                // reports false, or when the list is null or empty.
                try {
                    if (mPersonaInfo.isEulaShown()) {
                        Log.i(KnoxUsageLogPro, "isEulaShown : True");
                        return true;
                    }
                } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    Log.i(KnoxUsageLogPro, "Exception:" + e);
                }
            }
        }

        Log.i(KnoxUsageLogPro, "isEulaShown : false");
        return false;
    }

    public static boolean isEulaShownIncludeDying(Context mCtx) {
        SemPersonaManager mPersonaManager = (SemPersonaManager) mCtx.getSystemService("persona");
        List<PersonaInfoAdapter> personaInfos = null;
        //If we find one eula is shown then it returns true else false
        try {
            // Same search as isEulaShown but over the no-argument getPersonas list; the log also
            // names the id of the first matching persona.
            personaInfos = PersonaAdapter.getInstance(mCtx).getPersonas();
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
            Log.i(KnoxUsageLogPro, "Exception:" + e);
        }

        if (personaInfos != null && personaInfos.size() > 0) {
            for (PersonaInfoAdapter pinfo : personaInfos) {
                try {
                    if (pinfo.isEulaShown()) {
                        Log.i(KnoxUsageLogPro, "isEulaShownIncludedDying : True for PersonaID:" + pinfo.id);
                        return true;
                    }
                } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    Log.i(KnoxUsageLogPro, "Exception:" + e);
                }
            }
        }

        Log.i(KnoxUsageLogPro, "isEulaShownIncludedDying : false");
        return false;
    }

    public static boolean isProductShip(Context mCtx) {
        // Reads the system property through the proxy with false as the default.
        return SystemPropertiesProxy.getBoolean(mCtx, "ro.product_ship", false);
    }

    /**
     * time is a delay in milliseconds added to the current wall-clock time, so 3600000 fires one
     * hour from now; RTC_WAKEUP wakes the device when it is due.
     */
    @SuppressLint("NewApi")
    public static void scheduleAlarm(Context mCtx, long time) {
        final String ACTION = "com.samsung.knox.switcher.knoxusage.scheduledupload";
        AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(mCtx, KnoxUsageReceiver.class);
        myIntent.setAction(ACTION);
        // Lets the broadcast reach the app even while its package is in the stopped state.
        myIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent mPenIntent = PendingIntent.getBroadcast(mCtx, 0, myIntent, 0);
        Log.i(KnoxUsageLogPro, "scheduleAlarm " + time);
        // From KitKat on, set() may be batched and delivered late, so setExact keeps the requested
        // time; older releases use set().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + time, mPenIntent);
        } else {
            mgr.setExact(AlarmManager.RTC_WAKEUP,
                    (System.currentTimeMillis() + time), mPenIntent);
        }
    }


    public static void cancelPreviousAlarm(Context mCtx){
        final String ACTION = "com.samsung.knox.switcher.knoxusage.scheduledupload";
        AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds the same component, action and request code 0 used by scheduleAlarm so the
        // PendingIntent matches and cancel removes it; intent flags take no part in that match, so
        // leaving out FLAG_INCLUDE_STOPPED_PACKAGES does not stop the match.
        Intent myIntent = new Intent(mCtx, KnoxUsageReceiver.class);
        myIntent.setAction(ACTION);
        PendingIntent mPenIntent = PendingIntent.getBroadcast(mCtx, 0, myIntent, 0);
        mgr.cancel(mPenIntent);
    }

    // Under unit tests the user id is taken as 150, so processing is skipped
    public static void processOnContainerLaunchForKnoxUsage(Context mCtx, int personaId) {
        // Only the owner user, id 0, records launches; the test check comes first, so
        // semGetMyUserId is not consulted under unit tests.
        if (!TestHelper.isRoboUnitTest()
                && UserHandleWrapper.semGetMyUserId() == 0) {
            if (mCtx == null) {
                Log.i(KnoxUsageLogPro, "processOnContainerLaunchForKnoxUsage: mCtx is null, just return");
                return;
            }

            if (!isProcessible(mCtx)) {
                Log.i(KnoxUsageLogPro, "processOnContainerLaunchForKnoxUsage : Not Processible, just return");
                return;
            }

            // Stores the persona id as a string with the source tag knox_icon; the notification
            // variant records noti_panel instead.
            SwitchKnoxUtil.updateLaunchMethodDb(mCtx, String.valueOf(personaId), "knox_icon");
        } else {
            Log.i(KnoxUsageLogPro,
                    "SystemPersonaOberver : processOnContainerLaunchForKnoxUsage: UserHandle.SEM_USER_OWNER != "
                            + (TestHelper.isRoboUnitTest() ? 150
                            : UserHandleWrapper.semGetMyUserId()) + " just return");
        }
    }

    /**
     * Same gating as processOnContainerLaunchForKnoxUsage, including a null context check that
     * comes after the user check; only the recorded launch source differs.
     */
    public static void processOnContainerNotiLaunchForKnoxUsage(Context mCtx,
                                                                int personaId) {
        if (!TestHelper.isRoboUnitTest()
                && UserHandleWrapper.semGetMyUserId() == 0) {
            if (mCtx == null) {
                Log.i(KnoxUsageLogPro, "processOnContainerLaunchForKnoxUsage: mCtx is null, just return");
                return;
            }

            if (!isProcessible(mCtx)) {
                Log.i(KnoxUsageLogPro, "processOnContainerLaunchForKnoxUsage : Not Processible, just return");
                return;
            }

            SwitchKnoxUtil.updateLaunchMethodDb(mCtx, String.valueOf(personaId), "noti_panel");
        } else {
            Log.i(KnoxUsageLogPro,
                    "SystemPersonaOberver : processOnContainerLaunchForKnoxUsage: UserHandle.SEM_USER_OWNER != "
                            + (TestHelper.isRoboUnitTest() ? 150
                            : UserHandleWrapper.semGetMyUserId()) + " just return");
        }
    }

    /**
     * appUsage must not be null. An empty string or "0" returns null; otherwise the result holds
     * two parallel lists, package names at index 0 and times at index 1, paired by position.
     */
    public static ArrayList<ArrayList<String>> parseAppUsage(String appUsage) {
        ArrayList<ArrayList<String>> appUsageList = null;
        if (!appUsage.isEmpty()
                && !appUsage.equalsIgnoreCase("0")) {
            Log.d(KnoxUsageLogPro, "appUsage- " + appUsage);
            appUsageList = new ArrayList<ArrayList<String>>();
            // The string is trimmed, then split into entries by DELIMITER[0] and each entry into
            // fields by DELIMITER[1]; String.split treats both delimiters as regular expressions.
            String[] appUsageDetails = appUsage.trim().split(KnoxUsageMonitorService.DELIMITER[0]);
            String[] data;
            ArrayList<String> packageName = new ArrayList<String>();
            ArrayList<String> time = new ArrayList<String>();
            Log.d(KnoxUsageLogPro, "appUsageDetails.length - "
                    + appUsageDetails.length);
            for (String appUsageDetail : appUsageDetails) {
                data = appUsageDetail.split(KnoxUsageMonitorService.DELIMITER[1]);
                // Entries with fewer than two fields are skipped, which keeps both lists the same
                // length; fields after the second are ignored.
                if (data.length > 1) {
                    packageName.add(data[0].trim());
                    time.add(data[1].trim());
                }
            }
            appUsageList.add(packageName);
            appUsageList.add(time);
        } else {
            Log.d(KnoxUsageLogPro, "appUsage is empty.");
        }
        return appUsageList;
    }

    public static int getJSONSchemeVersion() {
        return 3;
    }

    /**
     * getSimOperator gives the MCC followed by the MNC, so the first three characters are taken;
     * with no telephony service or a shorter string the default 505 is returned.
     */
    public static String getMCC(Context context) {
        String mcc = "505";
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            String networkOperator = telMgr.getSimOperator();
            if (networkOperator != null && networkOperator.length() >= 3)
                mcc = networkOperator.substring(0, 3);
        }
        return mcc;
    }

    /**
     * Takes everything after the first three characters, so "123456" gives "456"; a string of
     * three characters or fewer keeps the default 00.
     */
    public static String getMNC(Context context) {
        String mnc = "00";
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            String networkOperator = telMgr.getSimOperator();
            if (networkOperator != null && networkOperator.length() > 3)
                mnc = networkOperator.substring(3);
        }
        return mnc;
    }
}
