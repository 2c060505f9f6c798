/*
 * Receives analytics requests from other components as Messenger messages and turns each one into
 * a Samsung Analytics event or screen log, or into a value saved in the "SamsungAnalyticsPrefData"
 * preference file. Status values written there reach the analytics library only after
 * registerStatusEventsPreferences(true) has registered their keys, and that happens inside the
 * MSG_SET_CONFIGURATION handling. MSG_REMOVE_CONTAINER undoes this by clearing both preference
 * files. Every handled message, known or not, refreshes lastUsedTimeStamp, and isBound tracks
 * whether a client is bound.
 */
package com.samsung.knox.securefolder.util.logging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.util.VersionCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class WorkerService extends Service {
    private static final String TAG = "SF:" + WorkerService.class.getSimpleName();
    /**
     * Read once when the class loads, so later changes to SALogging.isDebug() do not affect the
     * per-call logging in the insert methods; the lifecycle methods call isDebug() each time
     * instead.
     */
    private static final boolean TESTING = SALogging.isDebug();

    /**
     * Wall-clock milliseconds of the last message handled; it is written on the handler's thread
     * only and read from nowhere in this class.
     */
    public long lastUsedTimeStamp;

    /**
     * The handler is built with Handler's no-argument constructor while the service is
     * constructed, so it takes that thread's looper and messages are handled one at a time, in
     * arrival order.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * The what codes clients send; each name lists the Bundle fields its handler reads, e.g. code
     * 5 reads screenID, eventID and a long value.
     */
    public static final int MSG_REMOVE_CONTAINER 						          = 11;
    static final int MSG_SET_CONFIGURATION 						                  = 10;
    static final int MSG_INSERT_DEFAULT_STATUS_VALUES 						      = 9;
    static final int MSG_INSERT_SCREEN_LOG_STRING_SCREENID 					      = 8;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE_STRING_DETAIL  = 7;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_STRING_DETAIL  = 6;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE = 5; 
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID 			  = 4;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_LONG_VALUE 			      = 3;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_INT_VALUE 		          = 2;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_STRING_DETAIL 			  = 1;

    /**
     * Static, so it is shared across instances and set by onBind and cleared by onUnbind; a second
     * unbind sets false even if another client is still bound.
     */
    public static boolean isBound = false;
    
    class IncomingHandler extends Handler { 
        @Override 
        public void handleMessage(Message msg) {
            try {
                // Bundle getters return null, 0 or 0L for missing keys, so a message without its
                // fields still runs its handler with those defaults.
                switch (msg.what) {
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_STRING_DETAIL:
                        insertStatusLog(msg.getData().getString("statusID"), msg.getData().getString("detail"));
                        break;
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_INT_VALUE:
                        insertStatusLog(msg.getData().getString("statusID"), msg.getData().getInt("detail"));
                        break;
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_LONG_VALUE:
                        insertStatusLog(msg.getData().getString("statusID"), msg.getData().getLong("detail"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID:
                        insertEventLog(msg.getData().getString("screenID"), msg.getData().getString("eventID"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE:
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"), msg.getData().getLong("value"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_STRING_DETAIL:
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"), msg.getData().getString("detail"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE_STRING_DETAIL:
                        insertEventLog(msg.getData().getString("screenID"), msg.getData().getString("eventID"),
                                msg.getData().getLong("value"), msg.getData().getString("detail"));
                        break;

                    case MSG_INSERT_SCREEN_LOG_STRING_SCREENID:
                        insertScreenLog(msg.getData().getString("screenID"));
                        break;

                    case MSG_INSERT_DEFAULT_STATUS_VALUES:
                        // A value that is not a HashMap throws ClassCastException here, which the
                        // catch below logs instead of crashing the service.
                        HashMap<String, String> keys = (HashMap<String, String>) msg.getData().getSerializable("status_keys");
                         insertDefaultStatusValues(keys);
                        break;

                    case MSG_SET_CONFIGURATION:
                        Log.d(TAG, "handleMessage: MSG_SET_CONFIGURATION");
                        // A bundle without "userID" yields 0, which makes setConfiguration skip
                        // the status-key registration.
                        int userID = msg.getData().getInt("userID");
                        setConfiguration(userID);
                        break;
                    case MSG_REMOVE_CONTAINER:
                        // Clears the stored status data and registration flag, so the next
                        // MSG_SET_CONFIGURATION with a non-zero user registers the keys again.
                        registerStatusEventsPreferences(false);
                        break;
                    default:
                        // Unknown codes go to the base Handler; the timestamp below is still
                        // refreshed for them.
                        super.handleMessage(msg);
                }
            } catch(RuntimeException re) {
                Log.e(TAG, "handleMessage: Runtime exception caught " + re.getMessage());
            }

            updateLastUsage();
        }
    }

    public WorkerService() {
        super();
        if(SALogging.isDebug()) {
            Log.d(TAG, "WorkerService has been initialised");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(SALogging.isDebug()) {
            Log.d(TAG, "onCreate: " + UserHandleWrapper.semGetMyUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(SALogging.isDebug()) {
            Log.d(TAG, "onDestroy: " + UserHandleWrapper.semGetMyUserId());
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
         if(SALogging.isDebug()) {
            Log.d(TAG, "onBind: " + UserHandle.getUserHandleForUid(this.getApplicationInfo().uid));
        }
        isBound = true;

        // Clients send requests through this binder; the service exposes no other interface.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(SALogging.isDebug()) {
            Log.d(TAG, "onUnbind: " + UserHandle.getUserHandleForUid(this.getApplicationInfo().uid));
        }
        isBound = false;
        return super.onUnbind(intent);
    }

    private void updateLastUsage() {
        lastUsedTimeStamp = System.currentTimeMillis();
    }

    /**
     * Sends an event log with a value and without a detail dimension.
     * @param screenID
     * @param eventID
     * @param value
     */
    public void insertEventLog(String screenID, String eventID, long value) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID);
        }
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setScreenView(screenID)
                .setEventName(eventID)
                .setEventValue(value)
                .build());
    }


    /**
     * Stores a status log detail in the status preferences.
     * @param statusID
     * @param detail
     */
    public void insertStatusLog(String statusID, String detail) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " detail:" + detail);
        }
        // Every status overload writes into the same preference file whose keys
        // registerStatusEventsPreferences hands to the analytics library, so a value is stored for
        // any statusID but is registered for pickup only if its key is in that set.
        PrefsUtils.savePreference(this, "SamsungAnalyticsPrefData", statusID, detail);
    }

    /**
     * Stores a status log value in the status preferences.
     * @param statusID
     * @param value
     */
    public void insertStatusLog(String statusID, int value) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " value:" + value);
        }
        // The int and long overloads save through different savePreference overloads, so the same
        // statusID can be stored with different types depending on which message code was used.
        PrefsUtils.savePreference(this, "SamsungAnalyticsPrefData", statusID, value);
    }

    /**
     * Stores a status log value in the status preferences.
     * @param statusID
     * @param value
     */
    public void insertStatusLog(String statusID, long value) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " value:" + value);
        }
        PrefsUtils.savePreference(this, "SamsungAnalyticsPrefData", statusID, value);
    }

    /**
     * Sends an event log with the detail as a dimension.
     * @param screenID
     * @param eventID
     * @param detail
     */
    public void insertEventLog(String screenID, String eventID, String detail) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" + detail);
        }
        // The detail travels as the single custom dimension "det"; a null detail is still put in
        // the map, since HashMap accepts null values.
        Map<String, String> customDimen = new HashMap<>();
        customDimen.put("det", detail);

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setScreenView(screenID)
                .setEventName(eventID)
                .setDimension(customDimen)
                .build());
    }

    /**
     * Sends an event log with screen and event IDs only.
     * @param screenID
     * @param eventID
     */
    public void insertEventLog(String screenID, String eventID) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID);
        }
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setScreenView(screenID)
                .setEventName(eventID)
                .build());
    }

    /**
     * Sends an event log with a value and the detail as a dimension.
     * @param screenID
     * @param eventID
     * @param value
     * @param detail
     */
    public void insertEventLog(String screenID, String eventID, long value, String detail) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" + detail);
        }
        Map<String, String> customDimen = new HashMap<>();
        customDimen.put("det", detail);

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setScreenView(screenID)
                .setEventName(eventID)
                .setEventValue(value)
                .setDimension(customDimen)
                .build());
    }

    /**
     * Sends a screen view log.
     * @param screenID
     */
    public void insertScreenLog(String screenID) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID);
        }
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder()
                .setScreenView(screenID)
                .build());
    }

    private void insertDefaultStatusValues(HashMap<String, String> statusKeys) {
        // The map is passed to SALoggingUtils before saving, and the loop below stores whatever
        // entries the map holds afterwards; a null map makes the loop throw, which handleMessage
        // catches and logs.
        SALoggingUtils.getSetupWizardDefaultValues(getApplication(), statusKeys);

        int count = 0;
        for(Map.Entry<String, String> entry : statusKeys.entrySet()) {
            Log.d(TAG,  "insertDefaultStatusValues: [" + count++ + "] key: [" + entry.getKey() + "] value: [" + entry.getValue() + "]");
            // Each entry overwrites any earlier value under the same key in the status preference
            // file.
            PrefsUtils.savePreference(this, "SamsungAnalyticsPrefData", entry.getKey(), entry.getValue());
        }
    }

    /**
     * Reads the app config and configures Samsung Analytics for sending logs.
     */
    private void setConfiguration(int userID) {
        final String TRACKING_ID = getApplication().getResources().getString(R.string.config_analytics_tracking_id);
	    // Under Robolectric unit tests the version is the literal string "null" rather than the
	    // device version.
	    final String version = TestHelper.isRoboUnitTest() ? "null" : VersionCompat.getVersionString();

        // Configures the shared SamsungAnalytics instance with the tracking id, version and an
        // automatic device id; the insert methods send through that same instance via
        // getInstance().
        Configuration configuration = new Configuration();
        configuration.setTrackingId(TRACKING_ID);
        configuration.setVersion(version);
        configuration.enableAutoDeviceId();
        SamsungAnalytics.setConfiguration(getApplication(), configuration);

        SamsungAnalytics.getInstance().enableUncaughtExceptionLogging();

        if(SALogging.isDebug()) Log.d(TAG, "setConfiguration: called for user " + userID);

        // status keys are registered once, and not for user 0
        if(PrefsUtils.loadPreference(getApplicationContext(), "SamsungAnalyticsStatusIDRegistration", "isStatusIDsRegistered", false) ||
                TestHelper.isRoboUnitTest() || userID == 0) {
            return;
        }

        registerStatusEventsPreferences(true);
    }

    private void registerStatusEventsPreferences(boolean register) {
        if(register) {
            // A HashSet of 26 distinct keys, so the log loop below prints counts 1 to 26 in hash
            // order, not in the order added.
            HashSet<String> keys = new HashSet<>();
            keys.add("2000");
            keys.add("2001");
            keys.add("2002");
            keys.add("2003");
            keys.add("2500");
            keys.add("1000");
            keys.add("3000");
            keys.add("3001");
            keys.add("3002");
            keys.add("3003");
            keys.add("3300");
            keys.add("3301");
            keys.add("3302");
            keys.add("3303");
            keys.add("3500");
            keys.add("3501");
            keys.add("3502");
            keys.add("3503");
            keys.add("4000");
            keys.add("4001");
            keys.add("4300");
            keys.add("4520");
            keys.add("3100");
            keys.add("3101");
            keys.add("3102");
            keys.add("3103");

            Log.d(TAG, "registerStatusEventsPreferences: ");
            int count = 0;
            for(String key : keys) {
                Log.d(TAG,  "count:[" + (++count) + "] key:[" + key + "]");
            }

            // Registers the keys against the "SamsungAnalyticsPrefData" file that the
            // insertStatusLog overloads write to, then records the flag that setConfiguration
            // checks so the registration runs only once.
            SamsungAnalytics.getInstance().registerSettingPref(new LogBuilders.SettingPrefBuilder().addKeys("SamsungAnalyticsPrefData", keys).build());
            PrefsUtils.savePreference(getApplicationContext(), "SamsungAnalyticsStatusIDRegistration", "isStatusIDsRegistered", true);
        }
        else {
            Log.d(TAG, "registerStatusEventsPreferences: removing pref keys");
            // .. clear shared prefs
            PrefsUtils.clearPreference(getApplication(), "SamsungAnalyticsPrefData");
            PrefsUtils.clearPreference(getApplication(), "SamsungAnalyticsStatusIDRegistration");
            // .. remove pref categories
            PrefsUtils.removePreference(getApplication(), "SamsungAnalyticsPrefs", "SamsungAnalyticsPrefData");
        }
    }
}
