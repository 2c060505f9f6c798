/*
 * Reads static int constants of StatusBarManager by name, and calls disable and collapsePanels on
 * a status bar manager passed as Object. Each member is found by reflection at call time. A flag
 * read with getIntegerFieldValue has the int type that disable expects for what.
 */
package android.app.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarManagerReflection {
    private static final String STATUS_BAR_CLASS_FULL_NAME = "android.app.StatusBarManager";

    public static int getIntegerFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(STATUS_BAR_CLASS_FULL_NAME);
        Field mField = mClass.getField(fieldName);
        // The value is cast to Integer, so a static field of another type throws
        // ClassCastException.
        return (Integer) mField.get(null);
    }

    /**
     * Taking Object means the caller needs no compile-time manager type. A null argument throws
     * NullPointerException at getClass, before any lookup.
     */
    public static void disable(Object mStatusBarManager, int what)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mStatusBarManager.getClass();
        Method mMethod = mClass.getMethod("disable", int.class);
        mMethod.invoke(mStatusBarManager, what);
    }

    public static void collapsePanels(Object mStatusBarManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mStatusBarManager.getClass();
        Method mMethod = mClass.getMethod("collapsePanels");
        mMethod.invoke(mStatusBarManager);
    }

}
