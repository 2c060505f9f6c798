/*
 * Keeps one TimingLogger wrapper for each TAG and label pair in a static concurrent map, so
 * separate code can add splits to the same timer. getInstance returns the shared entry or creates
 * it. reset, addSplit and dumpToLog forward to the logger and return this for chaining. release
 * and clear remove entries, so the next getInstance starts a fresh logger.
 */
package com.samsung.knox.securefolder.util.logging;

import android.util.TimingLogger;

import java.util.concurrent.ConcurrentHashMap;

public class TimingLoggerHelper {

    private String mKeyForMap;
    private TimingLogger mTimingLogger;
    private static ConcurrentHashMap<String,TimingLoggerHelper> sMap  = new ConcurrentHashMap<>();

    private TimingLoggerHelper(String keyForMap, TimingLogger timingLogger) {
        mKeyForMap = keyForMap;
        mTimingLogger = timingLogger;
    }

    public static TimingLoggerHelper getInstance (String TAG, String label){
        String key = TAG + "_" + label;
        TimingLoggerHelper stopWatch = sMap.get(key);
        if (stopWatch == null){
            stopWatch = new TimingLoggerHelper(key, new TimingLogger(TAG, label));
            // putIfAbsent settles a race: if another thread inserted first, its helper is returned
            // and the new one is dropped.
            TimingLoggerHelper existing = sMap.putIfAbsent(key, stopWatch);
            if (existing != null) {
                stopWatch = existing;
            }
        }
        return stopWatch;
    }

    public TimingLoggerHelper reset() {
        mTimingLogger.reset();
        return this;
    }

    public TimingLoggerHelper addSplit(String splitLabel) {
        mTimingLogger.addSplit(splitLabel);
        return this;
    }

    public TimingLoggerHelper dumpToLog() {
        mTimingLogger.dumpToLog();
        return this;
    }

    public void release() {
        sMap.remove(mKeyForMap);
    }

    public static void clear() {
        sMap.clear();
    }


}
