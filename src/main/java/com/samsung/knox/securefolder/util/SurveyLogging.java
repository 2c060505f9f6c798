/*
 * Defines survey-logging feature codes, a value holder, and insertLog entry points that take a
 * context or activity, a package name, a feature code and extra data.
 */
package com.samsung.knox.securefolder.util;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.feature.SemFloatingFeature;

public class SurveyLogging {

    /**
     * Read once from the floating feature flag when the class is initialized; later changes are
     * not seen.
     */
    static Boolean sSurveyMode = SemFloatingFeature.getInstance().
            getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
    /**
     * Holds the logging information for survey logging
     */
    static class LoggingInfo {
        private String mFeatures;
        private String mExtras;
        private long mValues;

        public String getFeatures() {
            return mFeatures;
        }

        public String getExtras() {
            return mExtras;
        }

        public long getValues() {
            return mValues;
        }

        /**
         * All three fields are set only here and exposed through getters, so an instance never
         * changes after construction.
         */
        public LoggingInfo(String feature, String extra, long val) {
            mFeatures = feature;
            mExtras = extra;
            mValues = val;
        }
    }

    // Feature names
    public static final String FEATURE_NAME_CHANGE_NAME = "SFCN";
    /**
     * Four-letter codes passed as featureName to insertLog.
     */
    public static final String FEATURE_NAME_ICON_LONGPRESS = "FCIL";
    public static final String FEATURE_NAME_SELECT_LOCK = "FCSL";
    public static final String FEATURE_NAME_SELECT_PLAYSTORE = "FCSP";

    // Survey logging entry points; they perform no logging.
    public static void insertLog(Context context , String packageName, String featureName, String extra) {
    }

    public static void insertLog(Activity activity, String packageName, String featureName, String extra, long timeinterval, boolean isLong) {
    }

    public static void insertLog(Context context, String packageName, String featureName, int buttonLongPressOrShortPress) {
    }

}
