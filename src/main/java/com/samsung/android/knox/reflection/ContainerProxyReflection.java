package com.samsung.android.knox.reflection;

import android.os.Bundle;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static calls into ContainerProxy by name. The class name literal is repeated in every method, so
 * a rename must change each occurrence.
 */
public class ContainerProxyReflection {

    /**
     * Reflects to get the field value of the mFieldName
     * @param mFieldName contains the field name of the policy type
     * @return the value contained in the field
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchFieldException if the specified field could not be found
     * @throws IllegalAccessException when there is an illegal access
     * @throws IllegalArgumentException When the specified field is not a valid field
     */
    public static String getStringFieldValue(String mFieldName)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // The class is loaded by name on every call.
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        Field mField = mClass.getField(mFieldName);
        // Only a public static field works with the null receiver. A non-String value throws
        // ClassCastException.
        return (String) mField.get(null);
    }

    /**
     * Reflects to get the field value of the mFieldName
     * @param mFieldName contains the field name of the policy type
     * @return the value contained in the field
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchFieldException if the specified field could not be found
     * @throws IllegalAccessException when there is an illegal access
     * @throws IllegalArgumentException When the specified field is not a valid field
     */
    public static int getIntFieldValue(String mFieldName)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        Field mField = mClass.getField(mFieldName);
        // The boxed value is unboxed here. Anything but an Integer throws ClassCastException.
        return (int) mField.get(null);
    }

    /**
     * This method reflects the ContainerProxy.sendCommand(commandType, data)
     * @param commandType the command to send
     * @param data the command data
     * @return the resulting bundle
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     * @throws RemoteException throws exception if there is a communication failure
     * @throws ClassNotFoundException throws exception if the ContainerProxy class is not found
     */
    public static Bundle sendCommand(String commandType, Bundle data)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException, ClassNotFoundException {
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        // The explicit Class array fills the varargs parameter list. Its order must match the
        // target signature: String, then Bundle.
        Method mMethod = mClass.getMethod("sendCommand", new Class[] {String.class, Bundle.class});
        // The null receiver requires a static method. A RemoteException raised by sendCommand
        // reaches the caller wrapped in InvocationTargetException, not as the declared
        // RemoteException.
        Bundle bundle = (Bundle) mMethod.invoke(null, commandType, data);
        return bundle;
    }

    /**
     * This method reflects the ContainerProxy.sendPolicyUpdate(policyType, data)
     * @param policyType the policy type to update
     * @param data the policy data
     * @return the resulting bundle
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     * @throws RemoteException throws exception if there is a communication failure
     * @throws ClassNotFoundException throws exception if the ContainerProxy class is not found
     */
    public static Bundle sendPolicyUpdate(String policyType, Bundle data)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException, ClassNotFoundException {
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        // Same signature shape as sendCommand: String, then Bundle.
        Method mMethod = mClass.getMethod("sendPolicyUpdate", new Class[] {String.class, Bundle.class});
        // A static call. The target's own exceptions arrive wrapped in InvocationTargetException.
        Bundle bundle = (Bundle) mMethod.invoke(null, policyType, data);
        return bundle;
    }

    /**
     * This method reflects the ContainerProxy.sendEvent(eventType, eventData)
     * @param eventType type of the event generated
     * @param eventData the event data
     * @return the resulting bundle
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     * @throws RemoteException throws exception if there is a communication failure
     * @throws ClassNotFoundException throws exception if the ContainerProxy class is not found
     */
    public static Bundle sendEvent(String eventType, Bundle eventData)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException, ClassNotFoundException {
        Class<?> mClass = Class.forName("com.samsung.android.knox.ContainerProxy");
        // Same signature shape as sendCommand: String, then Bundle.
        Method mMethod = mClass.getMethod("sendEvent", new Class[] {String.class, Bundle.class});
        // A static call. A null result passes through the Bundle cast unchanged.
        Bundle bundle = (Bundle) mMethod.invoke(null, eventType, eventData);
        return bundle;
    }
}
