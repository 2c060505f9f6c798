/*
 * Reads static int constants of AppOpsManager by name and calls setMode and checkOp on the
 * manager's runtime class through reflection. The int that getIntegerFieldValue returns fits the
 * code and op parameters of the other two methods.
 */
package android.app.reflection;

import android.app.AppOpsManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppOpsManagerReflection {
    private static final String APP_OP_FULL_NAME = "android.app.AppOpsManager";

    public static int getIntegerFieldValue(String mFieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(APP_OP_FULL_NAME);
        Field mField = mClass.getField(mFieldName);
        // getInt(null) reads a static field. An instance field throws NullPointerException, and a
        // field that cannot widen to int throws IllegalArgumentException.
        return mField.getInt(null);
    }

    public static void setMode(AppOpsManager mAppOpsManager, int code, int uid, String packageName, int mode)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mAppOpsManager.getClass();
        Method mMethod = mClass.getMethod("setMode", int.class, int.class, String.class, int.class);
        mMethod.invoke(mAppOpsManager, code, uid, packageName, mode);
    }

    public static int checkOp(AppOpsManager mAppOpsManager, int op, int uid, String packageName)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mAppOpsManager.getClass();
        Method mMethod = mClass.getMethod("checkOp", int.class, int.class, String.class);
        // The boxed Integer result is unboxed for the int return; a null result would throw
        // NullPointerException.
        return (Integer) mMethod.invoke(mAppOpsManager, op, uid, packageName);
    }
}
