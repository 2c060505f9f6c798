package com.samsung.knox.securefolder.backuprestore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.UserHandle;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the platform's hidden members by reflection.
 */
public class ReflectionUtil {

    /** ContentProvider.maybeAddUserId: the uri with the user id in its authority, unless it has one. */
    public static Uri maybeAddUserId(Uri uri, int userId) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (Uri) Class.forName("android.content.ContentProvider")
                .getMethod("maybeAddUserId", Uri.class, int.class).invoke(null, uri, userId);
    }

    /** A platform system property; "" when it is not set or can't be read. */
    public static String getSystemProperty(String key) {
        Object value = invoke("android.os.SystemProperties", null, "get", new Class[]{String.class}, key);
        return value == null ? "" : (String) value;
    }

    public static int getMyUserId() {
        return UserHandle.myUserId();
    }

    /** The vendor carrier feature flag tag (false when the device has none). */
    public static boolean getSemCscFeatureForBrandType(String tag) {
        return Boolean.TRUE.equals(invoke("com.samsung.android.feature.SemCscFeature", "getInstance", "getBoolean",
                new Class[]{String.class, boolean.class}, tag, false));
    }

    public static boolean getCscFeatureForBrandType(String tag) {
        return Boolean.TRUE.equals(invoke("com.sec.android.app.CscFeature", "getInstance", "getEnableStatus",
                new Class[]{String.class}, tag));
    }

    public static String getSemCscFeature(String tag) {
        Object value = invoke("com.samsung.android.feature.SemCscFeature", "getInstance", "getString",
                new Class[]{String.class}, tag);
        return value == null ? "" : (String) value;
    }

    public static String getCscFeature(String tag) {
        Object value = invoke("com.sec.android.app.CscFeature", "getInstance", "getString",
                new Class[]{String.class}, tag);
        return value == null ? "" : (String) value;
    }

    /** The vendor model feature tag, or defaultValue when the device has none. */
    public static String getSemFloatingFeature(String tag, String defaultValue) {
        Object value = invoke("com.samsung.android.feature.SemFloatingFeature", "getInstance", "getString",
                new Class[]{String.class}, tag);
        return value == null || ((String) value).isEmpty() ? defaultValue : (String) value;
    }

    public static String getFloatingFeature(String tag, String defaultValue) {
        Object value = invoke("com.samsung.android.feature.FloatingFeature", "getInstance", "getString",
                new Class[]{String.class}, tag);
        return value == null || ((String) value).isEmpty() ? defaultValue : (String) value;
    }

    /** methodName: the connectivity manager's mobile-policy-data member (true: the data limit is reached). */
    public static boolean isReachToDataLimit(Context context, String methodName) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && Boolean.TRUE.equals(invokeOn(cm, methodName));
    }

    /** methodName: the telephony manager's data service state member; no signal unless in service. */
    public static boolean isNoSignal(Context context, String methodName) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Object state = tm == null ? null : invokeOn(tm, methodName);
        return state instanceof Integer && (Integer) state != ServiceState.STATE_IN_SERVICE;
    }

    public static boolean isSEMMobileDataOff(Context context) {
        return isMobileDataOff(context);
    }

    public static boolean isMobileDataOff(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && !tm.isDataEnabled();
    }

    private static Object invokeOn(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Calls className.method(args) on the class's singleton (instanceGetter) or statically; null when absent. */
    private static Object invoke(String className, String instanceGetter, String method, Class<?>[] types,
            Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            Object target = instanceGetter == null ? null : cls.getMethod(instanceGetter).invoke(null);
            return cls.getMethod(method, types).invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
