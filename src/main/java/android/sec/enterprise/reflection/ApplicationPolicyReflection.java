/*
 * Reads an application's stored name and icon bytes for a package and user from an
 * application-policy object passed in untyped, calling its methods through reflection. A null
 * policy object yields null without any lookup.
 */
package android.sec.enterprise.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplicationPolicyReflection {
    private static final String APP_POLICY_FULL_NAME =
            "android.sec.enterprise.ApplicationPolicy";

    public static String getApplicationNameFromDb(Object mAppPolicy, String packageName, int userId)
            throws NoSuchMethodException,SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException{
        String stringValue = null;
        if (mAppPolicy != null) {
            Class<?> mClass = mAppPolicy.getClass();
            // The method is looked up on the object's runtime class, so it must be public there
            // with exactly a String and an int parameter.
            Method mMethod = mClass.getMethod("getApplicationNameFromDb", String.class, int.class);
            stringValue = (String) mMethod.invoke(mAppPolicy, packageName, userId);
        }
        return stringValue;
    }
    public static byte[] getApplicationIconFromDb(Object mAppPolicy, String packageName, int userId)
            throws NoSuchMethodException,SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException{
        byte[] iconBytes = null;
        if (mAppPolicy != null) {
            Class<?> mClass = mAppPolicy.getClass();
            Method mMethod = mClass.getMethod("getApplicationIconFromDb", String.class, int.class);
            // The icon comes back as raw bytes; a null result is passed through.
            iconBytes = (byte[]) mMethod.invoke(mAppPolicy, packageName, userId);
        }
        return iconBytes;
    }
}
