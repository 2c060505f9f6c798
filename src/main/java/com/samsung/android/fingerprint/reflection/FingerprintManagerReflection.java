/*
 * Wraps a fingerprint manager class that is reachable only by name, resolving the class and its
 * methods at run time. Callers first get a manager object from one of the two static getInstance
 * factories, then hand that opaque Object to the instance wrappers. Each wrapper looks the method
 * up on the object's runtime class and invokes it. A null manager returns a fixed default (false,
 * -1 or null) instead of throwing. Static constants and static methods go through Class.forName
 * with a null receiver. Nothing is cached, and failures propagate as the declared checked
 * exceptions; anything the target throws arrives wrapped in InvocationTargetException.
 */
package com.samsung.android.fingerprint.reflection;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FingerprintManagerReflection {

    //class name
    private static final String FINGER_PRINT_MANAGER_FULL_NAME = "com.samsung.android.fingerprint.FingerprintManager";

    //method name
    private static final String METHOD_GET_ENROLLED_FINGER = "getEnrolledFingers";

    private static final String METHOD_IS_SENSOR_READY = "isSensorReady";
    private static final String METHOD_NOTIFY_ENROLL_BEGIN = "notifyEnrollBegin";
    private static final String METHOD_IDENTIFY = "identify";
    private static final String METHOD_CANCEL = "cancel";

    private static final String METHOD_UNREGISTER_CLIENT = "unregisterClient";

    private static final String METHOD_GET_FINGERPRINT_ID = "getFingerprintId";
    private static final String METHOD_GET_SENSOR_TYPE = "getSensorType";

    //getInstance method list
    private static final String METHOD_GET_INSTANCE = "getInstance";
    /**
     * Same name as METHOD_GET_INSTANCE; the two getInstance overloads are told apart only by the
     * parameter types passed to getMethod.
     */
    private static final String METHOD_GET_INSTANCE_WITH_TYPE = "getInstance";

    /**
     * Defaults for a null manager; a real false, -1 or null from the target looks the same to the
     * caller.
     */
    private static final String STRING_DEFAULT_VALUE = null;
    private static final int INTEGER_DEFAULT_VALUE = -1;
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    public static Object getInstance(Context context)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        Method getInstance = fingerprintManagerClass.getMethod(METHOD_GET_INSTANCE, Context.class);
        // A null receiver works only because getInstance is static; the returned manager is kept
        // as a plain Object.
        return getInstance.invoke(null, context);
    }

    public static Object getInstance(Context context, int touchType)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        // Integer.TYPE is the primitive int class, so this matches getInstance(Context, int) and
        // not a variant taking Integer; touchType is boxed for invoke and unboxed again by
        // reflection.
        Method getInstance = fingerprintManagerClass.getMethod(METHOD_GET_INSTANCE_WITH_TYPE, Context.class, Integer.TYPE);
        return getInstance.invoke(null, context, touchType);
    }

    public static int getIntegerFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        // getInt(null) requires a public static field whose value can be read as an int.
        return (int) fingerprintManagerClass.getField(fieldName).getInt(null);
    }

    public static String getStringFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        // get(null) returns the static value as an Object; a null value passes through the cast,
        // while a non-String value throws ClassCastException.
        return (String) fingerprintManagerClass.getField(fieldName).get(null);
    }

    public static boolean unregisterClient(Object fingerprintManagerInstance, IBinder token)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return BOOLEAN_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        // getMethod sees only public methods, and the single IBinder parameter type must match the
        // declared type exactly.
        Method unregisterClient = fingerprintManagerClass.getMethod(METHOD_UNREGISTER_CLIENT, IBinder.class);
        // The (boolean) cast unboxes the returned Boolean, so a null return would throw
        // NullPointerException.
        return (boolean) unregisterClient.invoke(fingerprintManagerInstance, token);
    }

    public static int identify(Object fingerprintManagerInstance, IBinder token, String opPackageName)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return INTEGER_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        // The parameter types must appear in the target's order, IBinder then String, or
        // NoSuchMethodException is thrown.
        Method identify = fingerprintManagerClass.getMethod(METHOD_IDENTIFY, IBinder.class, String.class);
        return (int) identify.invoke(fingerprintManagerInstance, token, opPackageName);
    }

    public static boolean cancel(Object fingerprintManagerInstance, IBinder token)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return BOOLEAN_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        Method cancel = fingerprintManagerClass.getMethod(METHOD_CANCEL, IBinder.class);
        return (boolean) cancel.invoke(fingerprintManagerInstance, token);
    }

    public static boolean notifyEnrollBegin(Object fingerprintManagerInstance)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return BOOLEAN_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        // Looked up with no parameter types, so only a no-argument notifyEnrollBegin matches.
        Method notifyEnrollBegin = fingerprintManagerClass.getMethod(METHOD_NOTIFY_ENROLL_BEGIN);
        return (boolean) notifyEnrollBegin.invoke(fingerprintManagerInstance);
    }

    public static boolean isSensorReady(Object fingerprintManagerInstance)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return BOOLEAN_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        Method isSensorReady = fingerprintManagerClass.getMethod(METHOD_IS_SENSOR_READY);
        return (boolean) isSensorReady.invoke(fingerprintManagerInstance);
    }

    public static int getEnrolledFingers(Object fingerprintManagerInstance)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return INTEGER_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        Method getEnrolledFingers = fingerprintManagerClass.getMethod(METHOD_GET_ENROLLED_FINGER);
        // The (int) cast on the Object result unboxes an Integer; any other boxed type throws
        // ClassCastException.
        return (int) getEnrolledFingers.invoke(fingerprintManagerInstance);
    }

    public static String getFingerprintId(Object fingerprintManagerInstance, int index)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintManagerInstance == null) {
            return STRING_DEFAULT_VALUE;
        }
        Class<?> fingerprintManagerClass = fingerprintManagerInstance.getClass();
        // int.class matches a primitive int parameter; index is boxed for invoke, so an overload
        // taking Integer would not be found.
        Method getFingerprintId = fingerprintManagerClass.getMethod(METHOD_GET_FINGERPRINT_ID, int.class);
        return (String) getFingerprintId.invoke(fingerprintManagerInstance, index);
    }

    public static int getSensorType()
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Reached statically with a null receiver, so it needs no manager object from getInstance.
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        Method getSensorType = fingerprintManagerClass.getMethod(METHOD_GET_SENSOR_TYPE);
        return (Integer) getSensorType.invoke(null);
    }

    public static int getSensorPosition()
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_MANAGER_FULL_NAME);
        // Same static pattern as getSensorType, with the method name written inline rather than
        // held in a constant.
        Method getSensorPosition = fingerprintManagerClass.getMethod("getSensorPosition");
        return (Integer) getSensorPosition.invoke(null);
    }
}
