// Stand-in for the vendor analytics SDK: the entry the Java version calls. Called members only; it hands on to
// the main version's SDK wrapper (SamsungAnalyticsWrapperImpl), which queues the logs on the tracker stand-in.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapperImpl;

import java.util.Map;
import java.util.Set;

public class SamsungAnalytics {

    private static final SamsungAnalytics instance = new SamsungAnalytics();
    private final SamsungAnalyticsWrapperImpl wrapper = new SamsungAnalyticsWrapperImpl();

    public static SamsungAnalytics getInstance() {
        return instance;
    }

    public static void setConfiguration(Application application, Configuration configuration) {
        instance.wrapper.setConfiguration(application, configuration);
    }

    public int sendLog(Map<String, String> log) {
        return wrapper.sendLog(log);
    }

    public void registerSettingPref(Map<String, Set<String>> settingPref) {
        wrapper.registerSettingPref(settingPref);
    }

    /** The stand-in tracker keeps no crash reports, so there is nothing to switch on. */
    public void enableUncaughtExceptionLogging() {
    }
}
