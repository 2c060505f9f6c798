/*
 * Gets the IPackageManager by invoking ActivityThread's static getPackageManager through
 * reflection, loading the class by name on each call.
 */
package android.app.reflection;

import android.content.pm.IPackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityThreadReflection {

    private static final String ACTIVITY_THREAD_FULL_NAME = "android.app.ActivityThread";

    public static IPackageManager getPackageManager()
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(ACTIVITY_THREAD_FULL_NAME);
        Method mMethod = mClass.getMethod("getPackageManager");
        // Passing null as the receiver works because the target is static. A result of another
        // type throws ClassCastException.
        return (IPackageManager) mMethod.invoke(null);
    }
}
