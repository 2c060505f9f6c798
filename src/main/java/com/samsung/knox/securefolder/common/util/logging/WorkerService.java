/*
 * A bound service that takes analytics requests as Messenger messages and handles them one at a
 * time on its own HandlerThread. Event and screen messages build a record and send it through the
 * analytics SDK at once. Status messages are not sent but saved as preferences in the
 * SamsungAnalyticsPrefData file. A configuration message sets the tracking ID and version and,
 * while a saved flag is unset, registers a fixed set of status IDs with the SDK as keys of that
 * file. A remove-container message clears the stored status data and that flag. After every
 * message the handler stamps lastUsedTimeStamp.
 */
package com.samsung.knox.securefolder.common.util.logging;

import com.samsung.knox.securefolder.util.logging.SALoggingUtils;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class WorkerService extends Service {
    private static final String TAG = "SF:" + WorkerService.class.getSimpleName();
    /**
     * Read once when the class loads and used to gate the per-call log lines in the insert
     * methods, while the other debug logs call SALogging.isDebug() each time.
     */
    private static final boolean TESTING = SALogging.isDebug();
    /**
     * Message codes carried in msg.what; each value selects one case in
     * IncomingHandler.handleMessage, so the values must stay distinct.
     */
    public static final int MSG_REMOVE_CONTAINER = 11;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_STRING_DETAIL = 1;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_INT_VALUE = 2;
    static final int MSG_INSERT_STATUS_LOG_STRING_STATUSID_LONG_VALUE = 3;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID = 4;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE = 5;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_STRING_DETAIL = 6;
    static final int MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE_STRING_DETAIL = 7;
    static final int MSG_INSERT_SCREEN_LOG_STRING_SCREENID = 8;
    static final int MSG_INSERT_DEFAULT_STATUS_VALUES = 9;
    static final int MSG_SET_CONFIGURATION = 10;
    /**
     * Wall-clock milliseconds of the last handled message, set after every message whether it
     * succeeded, threw or had an unknown code.
     */
    public long lastUsedTimeStamp;
    /**
     * Static, so every instance shares it; it is true from onBind until onUnbind.
     */
    public static boolean isBound;
    final IncomingHandler incomingHandler;
    final HandlerThread handlerThread;
    final Messenger mMessenger;

    public WorkerService() {
        if (SALogging.isDebug()) {
            Log.d(TAG, "WorkerService has been initialised");
        }
        // Built in the constructor so the messenger exists before onBind hands out its binder; the
        // thread is started before getLooper, which returns null for a thread that has not been
        // started.
        handlerThread =
                new HandlerThread("WorkerServiceRunner", 1);
        handlerThread.start();
        incomingHandler = new IncomingHandler(handlerThread.getLooper());
        mMessenger = new Messenger(incomingHandler);
    }

    @Override
    public void onCreate() {
        // Posting means super.onCreate runs on the worker thread after this method returns, once
        // the looper reaches it, queued in order with any messages.
        incomingHandler.post(new Runnable() {
            @Override
            public void run() {
                WorkerService.super.onCreate();
            }
        });
        if (SALogging.isDebug()) {
            Log.d(TAG, "onCreate: " + UserHandleWrapper.semGetMyUserId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SALogging.isDebug()) {
            Log.d(TAG, "onDestroy: " + UserHandleWrapper.semGetMyUserId());
        }
        // quitSafely lets messages that are already due be handled, drops delayed ones, then ends
        // the looper.
        handlerThread.quitSafely();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (SALogging.isDebug()) {
            Log.d(TAG, "onBind: " + UserHandle.getUserHandleForUid(getApplicationInfo().uid));
        }
        isBound = true;
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (SALogging.isDebug()) {
            Log.d(TAG, "onUnbind: " + UserHandle.getUserHandleForUid(getApplicationInfo().uid));
        }
        isBound = false;
        boolean result = super.onUnbind(intent);
        handlerThread.quitSafely();
        return result;
    }

    private void updateLastUsage() {
        lastUsedTimeStamp = System.currentTimeMillis();
    }

    /**
     * Set as the configuration version, except under Robolectric unit tests where setConfiguration
     * uses "null" instead.
     */
    static final String SA_LOGGING_VERSION = "10.0";

    /**
     * Sends an event with screen, event name and numeric value straight to the SDK; nothing is
     * stored locally.
     */
    public void insertEventLog(String screenID, String eventID, long value) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID);
        }
        SamsungAnalytics.getInstance().sendLog(
                new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID)
                        .setEventValue(value).build());
    }

    /**
     * Each status overload saves statusID to value in the SamsungAnalyticsPrefData file, whose
     * keys registerStatusEventsPreferences registers with the SDK; a statusID outside that
     * registered set is stored but not part of the registration.
     */
    public void insertStatusLog(String statusID, String detail) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " detail:" + detail);
        }
        PrefsUtils
                .savePreference(this, "SamsungAnalyticsPrefData", statusID, detail);
    }

    public void insertStatusLog(String statusID, int value) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " value:" + value);
        }
        PrefsUtils
                .savePreference(this, "SamsungAnalyticsPrefData", statusID, value);
    }

    public void insertStatusLog(String statusID, long value) {
        if (TESTING) {
            Log.i(TAG, "statusID: " + statusID + " value:" + value);
        }
        PrefsUtils
                .savePreference(this, "SamsungAnalyticsPrefData", statusID, value);
    }

    /**
     * The detail goes into a one-entry dimension map under the key "det"; a null detail is kept as
     * a null value, since HashMap allows it.
     */
    public void insertEventLog(String screenID, String eventID, String detail) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" + detail);
        }
        final Map<String, String> dimension = new HashMap<>();
        dimension.put("det", detail);

        SamsungAnalytics.getInstance().sendLog(
                new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID)
                        .setDimension(dimension).build());
    }

    public void insertEventLog(String screenID, String eventID) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID);
        }
        SamsungAnalytics.getInstance().sendLog(
                new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID)
                        .build());
    }

    /**
     * Carries both the numeric value and the "det" dimension in a single event.
     */
    public void insertEventLog(String screenID, String eventID, long value, String detail) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" + detail);
        }
        final Map<String, String> dimension = new HashMap<>();
        dimension.put("det", detail);

        SamsungAnalytics.getInstance().sendLog(
                new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID)
                        .setEventValue(value).setDimension(dimension).build());
    }

    /**
     * Screen views use a ScreenViewBuilder rather than an event and carry only the screen ID.
     */
    public void insertScreenLog(String screenID) {
        if (TESTING) {
            Log.i(TAG, "ScreenID: " + screenID);
        }
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(
                screenID).build());
    }

    /**
     * The map arrives from the message bundle; SALoggingUtils adds the setup wizard defaults to it
     * first, then every entry is written as a string preference into the same file the status logs
     * use.
     */
    private void insertDefaultStatusValues(HashMap<String, String> statusMap) {
        SALoggingUtils.getSetupWizardDefaultValues(getApplication(), statusMap);
        int i = 0;
        for (Map.Entry<String, String> entry : statusMap.entrySet()) {
            Log.d(TAG, "insertDefaultStatusValues: [" + i + "] key: [" + entry.getKey() + "] value: [" + entry.getValue() + "]");
            PrefsUtils.savePreference(this, "SamsungAnalyticsPrefData", entry.getKey(), entry.getValue());
            i++;
        }
    }

    /**
     * Builds the SDK configuration from the tracking ID resource and the version, then registers
     * the status keys only while the saved flag is false. Example: a userID of 0 only sets the
     * configuration; a userID of 10 with no saved flag registers the keys and saves true, so a
     * second call for user 10 skips registration.
     */
    private void setConfiguration(int userId) {
        String id =
                getApplication().getResources().getString(R.string.config_analytics_tracking_id);
        String version = SA_LOGGING_VERSION;
        if (TestHelper.isRoboUnitTest()) {
            version = "null";
        }
        Configuration configuration = new Configuration();
        configuration.setTrackingId(id);
        configuration.setVersion(version);
        SamsungAnalytics.setConfiguration(getApplication(), configuration);
        if (SALogging.isDebug()) {
            Log.d(TAG, "setConfiguration: called for user " + userId);
        }
        boolean registered =
                PrefsUtils.loadPreference(getApplicationContext(), "SamsungAnalyticsStatusIDRegistration",
                        "isStatusIDsRegistered", false);
        if (!registered && !TestHelper.isRoboUnitTest() && userId != 0) {
            registerStatusEventsPreferences(true);
        }
    }

    /**
     * With true, registers the status IDs with the SDK and saves the registration flag; with
     * false, clears the status data file and the registration file and calls removePreference on
     * SamsungAnalyticsPrefs with the name SamsungAnalyticsPrefData.
     */
    private void registerStatusEventsPreferences(boolean register) {
        if (register) {
            // A HashSet of 26 IDs, so duplicates would collapse and the logged order below need
            // not match the order of insertion.
            HashSet<String> set = new HashSet<>();
            set.add("2000");
            set.add("2001");
            set.add("2002");
            set.add("2003");
            set.add("2500");
            set.add("1000");
            set.add("3002");
            set.add("3001");
            set.add("3003");
            set.add("3000");
            set.add("3300");
            set.add("3301");
            set.add("3302");
            set.add("3303");
            set.add("3500");
            set.add("3501");
            set.add("3502");
            set.add("3503");
            set.add("4000");
            set.add("4001");
            set.add("4300");
            set.add("4520");
            set.add("3100");
            set.add("3101");
            set.add("3102");
            set.add("3103");
            Log.d(TAG, "registerStatusEventsPreferences: ");
            int i = 0;
            for (String key : set){
                Log.d(TAG, "count:[" + (++i) + "] key:[" + key + "]");
            }

            // Registration comes before saving the flag, so if registerSettingPref throws, the
            // flag stays unset and the next configuration message tries again.
            SamsungAnalytics.getInstance().registerSettingPref(
                    new LogBuilders.SettingPrefBuilder().addKeys("SamsungAnalyticsPrefData", set)
                            .build());
            PrefsUtils.savePreference(getApplicationContext(),
                    "SamsungAnalyticsStatusIDRegistration",
                    "isStatusIDsRegistered", true);
        } else {
            Log.d(TAG, "registerStatusEventsPreferences: removing pref keys");
            PrefsUtils.clearPreference(getApplication(), "SamsungAnalyticsPrefData");
            PrefsUtils.clearPreference(getApplication(), "SamsungAnalyticsStatusIDRegistration");
            PrefsUtils.removePreference(getApplication(), "SamsungAnalyticsPrefs",
                    "SamsungAnalyticsPrefData");
        }
    }

    /**
     * Runs on handlerThread's looper, so messages are handled one at a time in arrival order and
     * the insert methods never run concurrently with each other.
     */
    class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any RuntimeException from a malformed bundle or from the SDK is logged and swallowed
            // so the worker thread keeps running; updateLastUsage still runs afterwards.
            try {
                switch (msg.what) {
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_STRING_DETAIL:
                        insertStatusLog(msg.getData().getString("statusID"),
                                msg.getData().getString("detail"));
                        break;
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_INT_VALUE:
                        // Int and long status values are read from the "detail" key, not "value";
                        // a missing key yields 0 from Bundle.getInt and getLong.
                        insertStatusLog(msg.getData().getString("statusID"),
                                msg.getData().getInt("detail"));
                        break;
                    case MSG_INSERT_STATUS_LOG_STRING_STATUSID_LONG_VALUE:
                        insertStatusLog(msg.getData().getString("statusID"),
                                msg.getData().getLong("detail"));
                        break;

                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID:
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE:
                        // Event messages read their numeric part from the "value" key, unlike the
                        // status messages above.
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"),
                                msg.getData().getLong("value"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_STRING_DETAIL:
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"),
                                msg.getData().getString("detail"));
                        break;
                    case MSG_INSERT_EVENT_LOG_STRING_SCREENID_STRING_EVENTID_LONG_VALUE_STRING_DETAIL:
                        //insert event log
                        insertEventLog(msg.getData().getString("screenID"),
                                msg.getData().getString("eventID"),
                                msg.getData().getLong("value"),
                                msg.getData().getString("detail"));
                        break;

                    case MSG_INSERT_SCREEN_LOG_STRING_SCREENID:
                        insertScreenLog(msg.getData().getString("screenID"));
                        break;

                    case MSG_INSERT_DEFAULT_STATUS_VALUES:
                        // A bundle entry that is not a HashMap throws ClassCastException here,
                        // which the catch below logs.
                        insertDefaultStatusValues((HashMap<String, String>) msg.getData()
                                .getSerializable("status_keys"));
                        break;

                    case MSG_SET_CONFIGURATION:
                        Log.d(TAG, "handleMessage: MSG_SET_CONFIGURATION");
                        // A missing "userID" reads as 0, which sets the configuration but skips
                        // key registration.
                        setConfiguration(msg.getData().getInt("userID"));
                        break;

                    case MSG_REMOVE_CONTAINER:
                        // Passing false clears the stored status data and the registration flag
                        // instead of registering.
                        registerStatusEventsPreferences(false);
                        break;
                    default:
                        // Unknown codes fall to Handler's default, which does nothing, and still
                        // update the last-usage time.
                        super.handleMessage(msg);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "handleMessage: Runtime exception caught " + e.getMessage());
            }
            updateLastUsage();
        }
    }
}
