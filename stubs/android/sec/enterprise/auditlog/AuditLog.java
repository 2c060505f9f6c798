// Stand-in for the device vendor framework: the enterprise audit log. Called members only; records go to the
// platform log.
package android.sec.enterprise.auditlog;

import android.util.Log;

public class AuditLog {

    public static final int NOTICE = 5;

    public static void log(int severity, int group, boolean outcome, int pid, String component, String message) {
        Log.i("AuditLog", "severity " + severity + " group " + group + " outcome " + outcome + " pid " + pid + " "
                + component + ": " + message);
    }

    public static void logAsUser(int severity, int group, boolean outcome, int pid, String component, String message,
            int userId) {
        Log.i("AuditLog", "severity " + severity + " group " + group + " outcome " + outcome + " pid " + pid + " "
                + component + " user " + userId + ": " + message);
    }
}
