package android.os.reflection;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 반사 대상 Class Full Name : android.os.ServiceManager.
 * </p>
 */
public class ServiceManagerReflection {

    private static final String SERVICE_MANAGER_FULL_NAME = "android.os.ServiceManager";

    /**
     * 반사 대상 Static Method : getService(String). Null when no service of that name is registered.
     */
    public static IBinder getService(String name) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = Class.forName(SERVICE_MANAGER_FULL_NAME).getMethod("getService", String.class);
        return (IBinder) method.invoke(null, name);
    }
}
