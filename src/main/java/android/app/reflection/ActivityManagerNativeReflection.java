package android.app.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helper for the activity manager service interface, reached through the hidden static
 * ActivityManager.getService().
 */
public class ActivityManagerNativeReflection {
    private static final String ACTIVITY_MANAGER_CLASS_FULL_NAME = "android.app.ActivityManager";

    /** Returns the IActivityManager proxy of the system service. */
    public static Object getDefault() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = Class.forName(ACTIVITY_MANAGER_CLASS_FULL_NAME).getMethod("getService");
        return method.invoke(null);
    }
}
