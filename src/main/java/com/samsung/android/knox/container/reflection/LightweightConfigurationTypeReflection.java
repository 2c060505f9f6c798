package com.samsung.android.knox.container.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads settings from a configuration object handed in untyped. Each method resolves its member on
 * that object's runtime class per call.
 */
public class LightweightConfigurationTypeReflection {

    private static final String LIGHTWEIGHT_CONFIGURATION_FULL_NAME = "com.samsung.android.knox.container.LightweightConfigurationType";

    /**
     * Returned by isLayoutSwitchingAllowed when no object is given.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    /**
     * Gets the folder for which layout changes are disabled
     * @param mObject is used to reflect LightweightConfigurationType.getFolderDisabledChangeLayout()
     * @return a string value indicating the folder name, null if mObject is null
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static String getFolderDisabledChangeLayout(Object mObject)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        String returnValue = null;
        if (mObject != null) {
            Class<?> mClass = mObject.getClass();
            // Any class with a public no-argument method of this name is accepted.
            Method mMethod = mClass.getMethod("getFolderDisabledChangeLayout");
            // A null result from the target comes back as null, the same as for a null mObject.
            returnValue = (String) mMethod.invoke(mObject);
        }
        return returnValue;
    }

    /**
     * Checks whether container allows to switch layout other than fullscreen.
     * @param mObject is used to reflect LightweightConfigurationType.isLayoutSwitchingAllowed()
     * @return returns true if the container is allowed to switch to other layout, false otherwise or if mObject is null
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static boolean isLayoutSwitchingAllowed(Object mObject)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = LightweightConfigurationTypeReflection.BOOLEAN_DEFAULT_VALUE;
        if (mObject != null) {
            Class<?> mClass = mObject.getClass();
            Method mMethod = mClass.getMethod("isLayoutSwitchingAllowed");
            // The cast unboxes the Boolean result. Another return type throws ClassCastException.
            returnValue = (boolean) mMethod.invoke(mObject);
        }
        return returnValue;
    }
}
