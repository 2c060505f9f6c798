/*
 * Reaches the device policy service interface from a raw binder by reflection. getInstance
 * converts the binder through the stub's static asInterface, and each query helper repeats that
 * conversion before invoking its method on the result.
 */
package android.app.admin.reflection;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IDevicePolicyManagerReflection {

    /**
     * Nested classes are named with a dollar sign for Class.forName.
     */
    private static final String STUB_FULL_NAME = "android.app.admin.IDevicePolicyManager$Stub";
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    public static Object getInstance(IBinder mIBinder) throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(STUB_FULL_NAME);
        Method mMethod = mClass.getMethod("asInterface", IBinder.class);
        // The null receiver works because asInterface is static; the result is typed Object
        // because the interface is never referenced directly.
        return mMethod.invoke(null, mIBinder);
    }

    public static boolean semGetAllowBrowser(IBinder mIBinder, ComponentName mComponentName, int mUserHandle)
            throws RemoteException, ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        boolean allowBrowser = BOOLEAN_DEFAULT_VALUE;
        Object mIDevicePolicyManager = getInstance(mIBinder);
        // When the conversion yields null, no call is made and the false default is returned.
        if (mIDevicePolicyManager != null) {
            Class<?> cname = mIDevicePolicyManager.getClass();
            Method mMethod = cname.getMethod("semGetAllowBrowser", ComponentName.class, int.class);
            // An exception thrown by the remote call reaches the caller wrapped in
            // InvocationTargetException; a Boolean result is unboxed by the cast.
            allowBrowser = (Boolean) mMethod.invoke(mIDevicePolicyManager, mComponentName, mUserHandle);
        }
        return allowBrowser;
    }


    public static boolean packageHasActiveAdmins(IBinder mIBinder, String packageName, int userHandle)
            throws RemoteException, ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        boolean packageActive = BOOLEAN_DEFAULT_VALUE;
        Object mIDevicePolicyManager = getInstance(mIBinder);
        if (mIDevicePolicyManager != null) {
            Class<?> cname = mIDevicePolicyManager.getClass();
            // Unlike the manager-level helper of the same name, this target takes the user id as a
            // second int parameter.
            Method mMethod = cname.getMethod("packageHasActiveAdmins", String.class, int.class);
            packageActive = (Boolean) mMethod.invoke(mIDevicePolicyManager, packageName, userHandle);
        }
        return packageActive;
    }
}
