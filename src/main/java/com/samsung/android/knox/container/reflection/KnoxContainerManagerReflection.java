package com.samsung.android.knox.container.reflection;

import android.os.Bundle;

import com.samsung.android.knox.container.KnoxContainerManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static helpers that reach KnoxContainerManager members by name. Methods given an instance use
 * that object's runtime class. The rest load the class by name and call static members with a null
 * receiver.
 */
public class KnoxContainerManagerReflection {

    private static final String FULLY_QUALIFIED_NAME = "com.samsung.android.knox.container.KnoxContainerManager";

    /**
     * Result of isMultifactorAuthenticationEnforced when no manager is passed.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    /**
     * Reflects to get value the field isMultifactorAuthenticationEnforced from containerMgr
     * If containerMgr is null this method returns false directly
     * @param containerMgr is used to reflect the field knoxContainerMgr.isMultifactorAuthenticationEnforced
     * @return mfa status
     * @throws NoSuchFieldException (if field "isMultifactorAuthenticationEnforced" is not a valid field)
     * @throws IllegalAccessException (if field "isMultifactorAuthenticationEnforced" is not accessible because it is restricted)
     * @throws IllegalArgumentException reflection exception
     */
    public static boolean isMultifactorAuthenticationEnforced(KnoxContainerManager containerMgr)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        boolean returnValue = KnoxContainerManagerReflection.BOOLEAN_DEFAULT_VALUE;
        if (containerMgr != null) {
            // This is read as a public field, not called as a method. getField fails with
            // NoSuchFieldException if it is not public.
            Field mField = containerMgr.getClass().getField("isMultifactorAuthenticationEnforced");
            // getBoolean throws IllegalArgumentException if the field's type is not boolean.
            returnValue = mField.getBoolean(containerMgr);
        }
        return returnValue;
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
    public static int getIntegerFieldValue(String mFieldName)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // The class is loaded by name on every call.
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        Field mField = mClass.getField(mFieldName);
        // The value comes back boxed. The cast unboxes it and throws ClassCastException unless the
        // value is an Integer. A null receiver needs a static field.
        return (int) mField.get(null);
    }

    /**
     * Gets the configuration type using the container id
     * @param mContainerId is used to reflect KnoxContainerManager.getConfigurationType(container_id)
     * @return the configuration type object of the container
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static Object getConfigurationType(final int mContainerId)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        Method mMethod = mClass.getMethod("getConfigurationType", int.class);
        // The null receiver requires getConfigurationType to be static; otherwise invoke throws
        // NullPointerException. The int is boxed for invoke and unboxed for the target's int
        // parameter. The result is handed back untyped.
        return mMethod.invoke(null, mContainerId);
    }

    /**
     * This function removes the instance of a container
     * @param mContainerId is used to reflect KnoxContainerManager.removeContainer(container_id)
     * @return status
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static int removeContainer(final int mContainerId)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        // The parameter must be a primitive int; a method taking Integer is not matched.
        Method mMethod = mClass.getMethod("removeContainer", int.class);
        // The status is unboxed from the Integer that invoke returns. A static method is required
        // because the receiver is null.
        return (int) mMethod.invoke(null, mContainerId);
    }

    /**
     * Gets the policy class ContainerConfigurationPolicy from the knox container management.
     * @param mKnoxContainerManager is used to reflect KnoxContainerManager.getContainerConfigurationPolicy()
     * @return an instance of ContainerConfigurationPolicy
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static Object getContainerConfigurationPolicy(Object mKnoxContainerManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null manager yields null. Callers cannot tell that apart from the target itself
        // returning null.
        Object returnValue = null;
        if (mKnoxContainerManager != null) {
            // The lookup uses the runtime class of the passed object, so any object with a public
            // no-argument method of this name is accepted.
            Method mMethod = mKnoxContainerManager.getClass().getMethod("getContainerConfigurationPolicy");
            returnValue = mMethod.invoke(mKnoxContainerManager);
        }
        return returnValue;
    }

    /**
     * This function returns the KnoxContainer's ApplicationPolicy instance
     * @param mKnoxContainerManager is used to reflect KnoxContainerManager.getApplicationPolicy()
     * @return an instance of ApplicationPolicy
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static Object getApplicationPolicy(Object mKnoxContainerManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null manager yields null, the same value the target may return.
        Object returnValue = null;
        if (mKnoxContainerManager != null) {
            Method mMethod = mKnoxContainerManager.getClass().getMethod("getApplicationPolicy");
            returnValue = mMethod.invoke(mKnoxContainerManager);
        }
        return returnValue;
    }

    /**
     * This function returns the KnoxContainer's RCPPolicy instance
     * @param mKnoxContainerManager is used to reflect KnoxContainerManager.getRCPPolicy()
     * @return an instance of RCPPolicy
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static Object getRCPPolicy(Object mKnoxContainerManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null manager yields null, the same value the target may return.
        Object returnValue = null;
        if (mKnoxContainerManager != null) {
            Method mMethod = mKnoxContainerManager.getClass().getMethod("getRCPPolicy");
            returnValue = mMethod.invoke(mKnoxContainerManager);
        }
        return returnValue;
    }

    /**
     * Reflects KnoxContainerManager.removeContainerInternal(containerId)
     * @param containerId the id which identifies the KnoxContainer
     * @return status
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static int removeContainerInternal(int containerId)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        Method mMethod = mClass.getMethod("removeContainerInternal", int.class);
        // This behaves like removeContainer: a static call whose int status is unboxed from the
        // invoke result.
        return (int) mMethod.invoke(null, containerId);
    }

    /**
     * Retrieves the provisioning state of the container.
     * @return the provisioning state as Bundle object
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static Bundle getProvisioningState()
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        // The method must be static and take no arguments.
        Method mMethod = mClass.getMethod("getProvisioningState");
        // A null result passes through the cast. Any non-Bundle result throws ClassCastException.
        return (Bundle) mMethod.invoke(null);
    }

    /**
     * Updates the provisioning state for the container.
     * @param bundle provisioning state bundle
     * @return True if the provisioning state is updated
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static boolean updateProvisioningState(Bundle bundle)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        // The parameter type must be exactly Bundle; bundle itself is passed on unchecked, null
        // included.
        Method mMethod = mClass.getMethod("updateProvisioningState", Bundle.class);
        // The result is unboxed from Boolean. A different return type throws ClassCastException.
        return (boolean) mMethod.invoke(null, bundle);
    }

    /**
     * Gets a custom resource of the given type for the container.
     * @param containerId the id which identifies the KnoxContainer
     * @param resourceType the resource type
     * @return the resource as returned by KnoxContainerManager.getCustomResource
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static String getCustomResource(int containerId, String resourceType)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        // The parameter types must match the target exactly and in order: primitive int, then
        // String.
        Method mMethod = mClass.getMethod("getCustomResource", int.class, String.class);
        // The int is boxed for invoke. A null result passes through the String cast.
        return (String) mMethod.invoke(null, containerId, resourceType);
    }

    /**
     * Reflects to get the field value of the name
     * @param name contains the constant name of the policy type
     * @return the value contained in the constant
     * @throws ClassNotFoundException if this class can not be found
     * @throws NoSuchFieldException if the specified field could not be found
     * @throws SecurityException if the specified field could not be accessed
     * @throws IllegalAccessException when there is an illegal access
     * @throws IllegalArgumentException When the specified field is not a valid field
     * @throws InvocationTargetException declared for callers, not thrown by a field lookup
     */
    public static String getStringFieldValue(String name) throws ClassNotFoundException, NoSuchFieldException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // This reads the same kind of public static String constant as
        // ContainerConfigurationPolicyReflection, but on KnoxContainerManager. Callers must still
        // handle the broader declared exceptions.
        final Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        final Field mField = mClass.getField(name);
        return (String) mField.get(null);
    }

}
