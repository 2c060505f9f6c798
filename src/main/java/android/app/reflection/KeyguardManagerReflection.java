/*
 * Queries the per-user locked and secure state of a KeyguardManager through reflection on its
 * runtime class, and reads static fields of KeyguardManager by name as strings.
 */
package android.app.reflection;

import android.app.KeyguardManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyguardManagerReflection {
    private static final String KEYGUARD_MANAGER_FULL_NAME = "android.app.KeyguardManager";

    public static boolean isDeviceLocked(KeyguardManager mKeyguard, int mUserHandle)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException,
            SecurityException, InvocationTargetException {
        Class<?> mClass = mKeyguard.getClass();
        Method mMethod = mClass.getMethod("isDeviceLocked", int.class);
        // The Boolean result is unboxed; a null result would throw NullPointerException.
        return (Boolean) mMethod.invoke(mKeyguard, mUserHandle);
    }

    public static boolean isDeviceSecure(KeyguardManager mKeyguard, int mUserHandle)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException,
            SecurityException, InvocationTargetException {
        Class<?> mClass = mKeyguard.getClass();
        Method mMethod = mClass.getMethod("isDeviceSecure", int.class);
        return (Boolean) mMethod.invoke(mKeyguard, mUserHandle);
    }

    public static String getStringFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(KEYGUARD_MANAGER_FULL_NAME);
        Field mField = mClass.getField(fieldName);
        // get(null) boxes a static field of any type and toString renders it. A static field
        // holding null throws NullPointerException at toString.
        return mField.get(null).toString();
    }
}
