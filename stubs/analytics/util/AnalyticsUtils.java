// Stand-in for the vendor analytics SDK: its helpers. Called members only.
package analytics.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AnalyticsUtils {

    /** The stand-in device has no analytics agreement, so the SDK is not enabled by the device. */
    public static boolean isEnabled(Context context) {
        return false;
    }

    public static void reportError(String message) {
        Log.w("SamsungAnalytics", message);
    }

    /** The stand-in's own format: key=value pairs joined by ','; type is not used. */
    public static String toDelimitedString(Map<String, String> map, int type) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
