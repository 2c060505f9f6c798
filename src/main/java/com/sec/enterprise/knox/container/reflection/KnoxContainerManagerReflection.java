/*
 * Reads static members of the KnoxContainerManager class by reflection, resolving it by name on
 * every call. Any failure to find the class or member reaches the caller as an exception.
 */
package com.sec.enterprise.knox.container.reflection;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KnoxContainerManagerReflection {

    private static final String KNOX_CONTAINER_MANAGER_FULL_NAME = "com.sec.enterprise.knox.container.KnoxContainerManager";

    public static String getFieldValue (String aFieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName (KNOX_CONTAINER_MANAGER_FULL_NAME);
        Field mField = mClass.getField (aFieldName);
         // Passing null works only for a static field, and a non-String value throws
         // ClassCastException.
         return (String)mField.get (null);
    }
    
    public static Bundle getProvisioningState() throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Class<?> mClass = Class.forName (KNOX_CONTAINER_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod ("getProvisioningState");
        // A null receiver requires the method to be static; otherwise invoke throws
        // NullPointerException.
        return (Bundle) mMethod.invoke (null);
    }
    
}
