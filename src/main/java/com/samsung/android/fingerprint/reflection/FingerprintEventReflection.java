/*
 * Reads values from an event class that is found by name at run time, so this code compiles
 * without that class present. Static int constants are read by field name, and each getter finds a
 * public no-argument method by name on a caller-supplied event object, invokes it and casts the
 * result. No state is kept, so every call repeats the reflective lookup.
 */
package com.samsung.android.fingerprint.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FingerprintEventReflection {

    //class name
    private static final String FINGER_PRINT_EVENT_FULL_NAME = "com.samsung.android.fingerprint.FingerprintEvent";

    //method name
    private static final String METHOD_GET_IMAGE_QUALITY = "getImageQuality";
    private static final String METHOD_GET_IMAGE_QUALITY_FEEDBACK = "getImageQualityFeedback";
    private static final String METHOD_GET_SWIPE_SPEED = "getSwipeSpeed";

    /**
     * Returned in place of a reflective call when the event object is null.
     */
    private static final String STRING_DEFAULT_VALUE = null;
    private static final int INTEGER_DEFAULT_VALUE = -1;

    /**
     * getField finds only public fields, and getInt(null) passes no receiver, so the named field
     * must be a static int.
     */
    public static int getIntegerFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> fingerprintManagerClass = Class.forName(FINGER_PRINT_EVENT_FULL_NAME);
        return (int) fingerprintManagerClass.getField(fieldName).getInt(null);
    }

    public static int getImageQuality(Object fingerprintEventInstance)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> fingerprintEventClass = Class.forName(FINGER_PRINT_EVENT_FULL_NAME);
        Method getImageQuality = fingerprintEventClass.getMethod(METHOD_GET_IMAGE_QUALITY);
        // The Integer cast is auto-unboxed to int, so a null result from the target would throw
        // NullPointerException.
        return (Integer) getImageQuality.invoke(fingerprintEventInstance);
    }

    public static String getImageQualityFeedback(Object fingerprintEventInstance)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fingerprintEventInstance == null) {
            return STRING_DEFAULT_VALUE;
        }
        // The method is resolved on the runtime class of the passed object rather than through
        // Class.forName, which is why ClassNotFoundException is not declared here.
        Class<?> fingerprintEventClass = fingerprintEventInstance.getClass();
        Method getImageQualityFeedback = fingerprintEventClass.getMethod(METHOD_GET_IMAGE_QUALITY_FEEDBACK);
        return (String) getImageQualityFeedback.invoke(fingerprintEventInstance);
    }

    public static int getSwipeSpeed(Object fingerprintEventInstance)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null event yields -1 without any lookup.
        if (fingerprintEventInstance == null) {
            return INTEGER_DEFAULT_VALUE;
        }
        Class<?> fingerprintEventClass = fingerprintEventInstance.getClass();
        Method getSwipeSpeed = fingerprintEventClass.getMethod(METHOD_GET_SWIPE_SPEED);
        return (Integer) getSwipeSpeed.invoke(fingerprintEventInstance);
    }
}
