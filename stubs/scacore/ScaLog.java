// Stand-in for the device configuration agent SDK's logger. Called members only.
package scacore;

import android.util.Log;

public class ScaLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
