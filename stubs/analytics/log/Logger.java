// Stand-in for the vendor analytics SDK: its log, written to the platform log. Called members only.
package analytics.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "SamsungAnalytics";

    public static void error(Class<?> cls, Throwable throwable) {
        Log.e(TAG, cls.getSimpleName(), throwable);
    }

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
