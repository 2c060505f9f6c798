package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.Context;
import android.os.SystemClock;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

/**
 * Keeps TIME_DIFFERENCE, the offset of the device clock from a reference time, so getCurrentTime
 * holds steady when the clock is changed by hand. The saved system and elapsed times form the
 * baseline for detecting such changes.
 */
public class KnoxUsageTimeManager {

    private static KnoxUsageTimeManager mKnoxUsageTimeManager = null;
    private Context mContext;
    private static final String PREVIOUS_SYS_TIME = "previous_sys_time";
    private static final String PREVIOUS_ELAPSED_TIME = "previous_elapsed_time";
    private static final String TIME_DIFFERENCE = "time_difference";
    // get the singleton object of KnoxUsageTimeManager class
    public synchronized static KnoxUsageTimeManager getInstance(Context context) {
        if (mKnoxUsageTimeManager == null) {
            // The context of the first caller is kept for the life of the process.
            mKnoxUsageTimeManager = new KnoxUsageTimeManager(context);
        }
        return mKnoxUsageTimeManager;
    }

    // constructor
    private KnoxUsageTimeManager(Context context) {
        mContext = context;
    }

    /**
     * Called on reboot complete to update the time stamp settings
     * */
    public synchronized void updateTimeSettingsOnBootComplete() {
        long currentSystemTime = System.currentTimeMillis();
        // elapsedRealtime restarts at boot, so the baseline must be retaken after each reboot, or
        // later deltas would mix two boots. The stored difference itself is kept.
        long initialElapsedTime = SystemClock.elapsedRealtime();

        // update the persistent provider
        KnoxUsageSharedPrefUtils.savePreference(PREVIOUS_SYS_TIME, currentSystemTime, mContext);
        KnoxUsageSharedPrefUtils.savePreference(PREVIOUS_ELAPSED_TIME, initialElapsedTime, mContext);
    }

    /**
     * Called onBootComplete to save the current system time
     */
    public void saveSystemTimeOnBoot()
    {
        // Runs on a new thread so the preference writes stay off the caller's thread. The
        // synchronized methods still run one at a time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                updateTimeSettingsOnBootComplete();
            }
        }).start();
    }

    /**
     * Called when the system time is changed manually to update the time difference settings
     * */
    public void updateTimeDifferenceOnTimeChange() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                updateTimeSettingsOnTimeChange();
            }
        }).start();
    }

    /**
     * Updates the time difference based on elapsed and current system time when the system time
     * is changed manually
     * */
    private synchronized void updateTimeSettingsOnTimeChange() {

        long newSystemTime = System.currentTimeMillis();
        long newElapsedTime = SystemClock.elapsedRealtime();

        long prevSystemTime = PrefsUtils.loadPreferenceAsLong(mContext, "knoxusage", PREVIOUS_SYS_TIME, 0);
        long prevElapsedTime = PrefsUtils.loadPreferenceAsLong(mContext, "knoxusage", PREVIOUS_ELAPSED_TIME, 0);

        long prevTimeDifference = PrefsUtils.loadPreferenceAsLong(mContext, "knoxusage", TIME_DIFFERENCE, 0);
        if (prevSystemTime == 0) {
            // No baseline saved yet: take one now and keep the stored difference.
            updateSettings(prevTimeDifference, newSystemTime, newElapsedTime);
            return;
        }

        KnoxLog.i("KnoxUsageLogPro", "prevTimeDifference :" +prevTimeDifference);
        // Wall-clock change minus elapsed change. The user cannot set elapsed time, so a nonzero
        // result is the manual shift. E.g. baseline 1,000,000/50,000, then 10,000 ms pass and the
        // clock is set one hour ahead: 3,610,000 − 10,000 = 3,600,000.
        long temp = ((newSystemTime - prevSystemTime) - (newElapsedTime - prevElapsedTime));

        if (temp != 0) {
            // Successive shifts add up. The baseline is then reset so the same shift is not
            // counted twice.
            long newTimeDifference = prevTimeDifference + temp;
            KnoxLog.i("KnoxUsageLogPro", "newTimeDifference :" +newTimeDifference);

            updateSettings(newTimeDifference, System.currentTimeMillis(), SystemClock.elapsedRealtime());
        }
    }

    /**
     * Updates the time difference using the time received from the server
     * @param currentServerTimeStamp the current time received from server
     * */
    public synchronized void updateTimeUsingServerTimestamp(long currentServerTimeStamp) {
        long currentTimeStamp_system = System.currentTimeMillis();
        long timeDifference = PrefsUtils.loadPreferenceAsLong(mContext, "knoxusage", TIME_DIFFERENCE, 0);
        long newTimeDifference;
        KnoxLog.i("KnoxUsageLogPro", "The current calculated from server ="+currentServerTimeStamp);

        // Replaces the stored difference instead of adding to it. System 1,000,500 and server
        // 1,000,000 give 500, so getCurrentTime then tracks the server's clock.
        newTimeDifference = currentTimeStamp_system - currentServerTimeStamp;

        if (timeDifference != newTimeDifference) {
            KnoxLog.i("KnoxUsageLogPro", "The new timeDifference is "+newTimeDifference);
            updateSettings(newTimeDifference, System.currentTimeMillis(), SystemClock.elapsedRealtime());
        }

    }

    /**
     * Updates the settings in the shared preferences
     * @param time_difference the calculated new time difference
     * @param currentSystemTime the current system time
     * @param initialElapsedTime the initial elapsed time
     * */
    private synchronized void updateSettings(long time_difference, long currentSystemTime, long initialElapsedTime) {
        KnoxUsageSharedPrefUtils.savePreference(TIME_DIFFERENCE, time_difference, mContext);
        KnoxUsageSharedPrefUtils.savePreference(PREVIOUS_SYS_TIME, currentSystemTime, mContext);
        KnoxUsageSharedPrefUtils.savePreference(PREVIOUS_ELAPSED_TIME, initialElapsedTime, mContext);
    }

    /**
     * Returns the calculated time in milliseconds using the current system time and time difference
     *
     * @return the calculated time in milliseconds
     **/
    public static long getCurrentTime(Context context) {
        // Static and not synchronized, so it may read the difference just before or just after a
        // concurrent update.
        long timeDifference = PrefsUtils.loadPreferenceAsLong(context, "knoxusage", TIME_DIFFERENCE, 0);
        long currentTime = System.currentTimeMillis()-timeDifference;

        return currentTime;
    }


}
