/*
 * Holds fixed logging identifiers, a survey-mode flag and a value holder for a feature code, extra
 * text and number.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.app.Activity;

import com.samsung.android.feature.SemFloatingFeature;

public class Logging {
	public static final String APP_ID = "com.sec.knox.foldercontainer";
	public static final String FEATURE_NAME_ICON_LONGPRESS = "FCIL";
	public static final String FEATURE_NAME_CHANGE_NAME = "SFCN";
    public static final String FEATURE_NAME_SELECT_LOCK = "FCSL";
    public static final String FEATURE_NAME_SELECT_PLAYSTORE = "FCSP";

	 /**
	  * Read once when the class loads, from the platform floating-feature store. It keeps whatever
	  * boxed value getBoolean returns for the survey-mode key.
	  */
	 static Boolean mSurveyMode = SemFloatingFeature.getInstance().
             getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");

	public static void insertLog(Activity activity, String feature, String extra, long value, boolean status) {
	}

    /**
     * Immutable record of one log entry. The fields are set only by the constructor and read
     * through the getters.
     */
    static class LoggingInfo {
        private String mFeatures;
        private String mExtras;
        private long mValues;

        public String getFeatures() { return mFeatures; }
        public String getExtras() { return mExtras; }
        public long getValues() { return mValues; }

        public LoggingInfo(String features, String extras, long values) {
            mFeatures = features;
            mExtras = extras;
            mValues = values;
        }
    }
}
