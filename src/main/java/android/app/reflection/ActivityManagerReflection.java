/*
 * Calls methods on an ActivityManager and reads int fields of its nested classes, finding each
 * public member by name through reflection when the call is made. No method caches the Method or
 * Field it finds, so every call does the lookup again. Lookup and invocation failures reach the
 * caller as checked exceptions. Instance calls look up the method on the runtime class of the
 * manager passed in. getService and the two field readers load their class by its fully qualified
 * name instead. The methods share no mutable state and can be called in any order.
 */
package android.app.reflection;

import android.app.ActivityManager;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityManagerReflection {
    private static final String ACTIVITY_MANAGER_CLASS_FULL_NAME = "android.app.ActivityManager";
    /**
     * The $ separator is the binary-name form that Class.forName needs for a nested class; the
     * dotted source form would throw ClassNotFoundException.
     */
    private static final String STACK_ID_FULL_NAME = "android.app.ActivityManager$StackId";
    private static final String RUNNING_TASK_INFO__FULL_NAME = "android.app.ActivityManager$RunningTaskInfo";

    public static void stopLockTaskMode(ActivityManager mActivityManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        // getMethod finds only public methods, inherited ones included. A missing method throws
        // NoSuchMethodException. An exception thrown inside the target comes back wrapped in
        // InvocationTargetException.
        Method mMethod = mClass.getMethod("stopLockTaskMode");
        mMethod.invoke(mActivityManager);
    }

    public static void semForceStopPackage(ActivityManager mActivityManager, String packageName)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        Method mMethod = mClass.getMethod("semForceStopPackage", String.class);
        mMethod.invoke(mActivityManager, packageName);
    }

    /**
     * mFieldvalue is the exact name of a public field of the nested class. Reading with
     * getInt(null) works only for a static field; an instance field throws NullPointerException.
     */
    public static int getIntegerFiledValueFromStatkId(String mFieldvalue)
            throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        Class<?> mClass = Class.forName(STACK_ID_FULL_NAME);
        Field mField = mClass.getField(mFieldvalue);
        return mField.getInt(null);
    }

    public static int getIntegerFieldValueFromRunningTaskInfo(ActivityManager.RunningTaskInfo taskInfo,
            String mFieldvalue)
            throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        Class<?> mClass = Class.forName(RUNNING_TASK_INFO__FULL_NAME);
        Field mField = mClass.getField(mFieldvalue);
        // Reads an instance field of the given object, so taskInfo must be a RunningTaskInfo or
        // getInt throws IllegalArgumentException.
        return mField.getInt(taskInfo);
    }

    public static void semSetProcessForeground(ActivityManager mActivityManager, IBinder token, int pid,
            boolean isForeground) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        // The parameter classes must match the declared signature exactly, with primitive
        // int.class and boolean.class; boxed Integer.class or Boolean.class would not be found.
        // invoke unboxes the autoboxed arguments.
        Method mMethod = mClass.getMethod("semSetProcessForeground", IBinder.class, int.class, boolean.class);
        mMethod.invoke(mActivityManager, token, pid, isForeground);
    }

    public static void forceStopPackageAsUser(ActivityManager mActivityManager, String packageName, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        Method mMethod = mClass.getMethod("forceStopPackageAsUser", String.class, int.class);
        mMethod.invoke(mActivityManager, packageName, userId);
    }

    public static Object getService()
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        Class<?> mClass = Class.forName(ACTIVITY_MANAGER_CLASS_FULL_NAME);
        Method mMethod = mClass.getMethod("getService");
        // A null receiver is allowed because getService is static. The result stays a plain Object
        // because its interface type is not referenced here.
        return mMethod.invoke(null);
    }

    public static void semSetProcessImportant(ActivityManager mActivityManager, IBinder token, int pid,
            boolean isForeground) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        Method mMethod = mClass.getMethod("semSetProcessImportant", IBinder.class, int.class, boolean.class);
        mMethod.invoke(mActivityManager, token, pid, isForeground);
    }

    public static List<ActivityManager.RecentTaskInfo> getRecentTasksForUser(ActivityManager mActivityManager,
            int maxNum, int flags, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mActivityManager.getClass();
        Method mMethod = mClass.getMethod("getRecentTasksForUser", int.class, int.class, int.class);
        // Unchecked cast: the element type is not verified at runtime, so a mismatch only appears
        // when an element is read.
        return (List<ActivityManager.RecentTaskInfo>) mMethod.invoke(mActivityManager, maxNum, flags, userId);
    }
}
