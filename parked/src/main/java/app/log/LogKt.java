/*
 * Static helpers that write Android log lines for a LogSource. Each line's tag joins the source's
 * version, prefix and log tag as version + prefix + "." + tag. Debug lines depend on a flag
 * computed once when the class loads, while info, warning and error lines are written on every
 * call.
 */
package app.log;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

import logging.LogSource;

import ve.Intrinsics;

public abstract class LogKt {
    /**
     * Set once in the static initializer and never changed afterwards, so the build type is read
     * only once per process.
     */
    public static final boolean debuggable;

    // Debug output is only written on eng and userdebug builds.
    static {
        String TYPE = Build.TYPE;
        Intrinsics.d("TYPE", TYPE);
        // Locale.ROOT keeps the lowercase comparison independent of the device locale, so a locale
        // with special casing rules cannot change the match.
        String lowerCase = TYPE.toLowerCase(Locale.ROOT);
        Intrinsics.d("toLowerCase(...)", lowerCase);
        debuggable = lowerCase.equals("eng") || lowerCase.equals("userdebug");
    }

    public static final void logDebug(LogSource logSource, String str) {
        Intrinsics.e("<this>", logSource);
        Intrinsics.e("msg", str);
        // The version is read before the flag is checked, so getVersion runs even when nothing is
        // logged.
        String version = logSource.getVersion();
        if (debuggable) {
            Log.d(version + logSource.getPrefix() + "." + logSource.getLogTag(), str);
        }
    }

    public static final void logError(LogSource logSource, String str) {
        Intrinsics.e("msg", str);
        Log.e(logSource.getVersion() + logSource.getPrefix() + "." + logSource.getLogTag(), str);
    }

    public static final void logInfo(LogSource logSource, String str) {
        Intrinsics.e("<this>", logSource);
        Intrinsics.e("msg", str);
        Log.i(logSource.getVersion() + logSource.getPrefix() + "." + logSource.getLogTag(), str);
    }

    public static final void logWarning(LogSource logSource, String str) {
        Intrinsics.e("msg", str);
        Log.w(logSource.getVersion() + logSource.getPrefix() + "." + logSource.getLogTag(), str);
    }
}
