package com.samsung.android.knox.container.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps calls on a container configuration policy object passed as a plain Object, so callers need
 * no compile-time link to its type. Every method looks the member up again on each call; nothing
 * is cached.
 */
public class ContainerConfigurationPolicyReflection {

    private static final String FULLY_QUALIFIED_NAME = "com.samsung.android.knox.container.ContainerConfigurationPolicy";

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
        // The class is loaded by name on every call. ClassNotFoundException surfaces when it is
        // absent at runtime.
        Class<?> mClass = Class.forName(FULLY_QUALIFIED_NAME);
        // getField only finds public fields, including inherited ones; a non-public field gives
        // NoSuchFieldException.
        Field mField = mClass.getField(mFieldName);
        // A null receiver works only for a static field; an instance field throws
        // NullPointerException here. The cast throws ClassCastException when the value is not a
        // String.
        return (String) mField.get(null);
    }

    /**
     * Invokes getEnforceAuthForContainer() on the given policy object
     * @param mContainerConfigurationPolicy is the instance of the said class
     * @return the result of getEnforceAuthForContainer(), false if the policy object is null
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static boolean getEnforceAuthForContainer(Object mContainerConfigurationPolicy)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null policy skips the call and the method falls through to false.
        if (mContainerConfigurationPolicy != null) {
            // The lookup uses the runtime class of the argument, so any object with a public
            // no-argument method of this name is accepted.
            Method mMethod = mContainerConfigurationPolicy.getClass().getMethod("getEnforceAuthForContainer");
            // An exception thrown by the target arrives wrapped in InvocationTargetException.
            return (boolean) mMethod.invoke(mContainerConfigurationPolicy);
        }
        return false;
    }

    /**
     * Invokes allowRemoteControl(state) on the given policy object
     * @param mContainerConfigurationPolicy is the container policy object in which the remote control policy will be applied
     * @param state defines whether remote control should be allowed or not
     * @return the result of allowRemoteControl(state), false if the policy object is null
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static boolean allowRemoteControl(final Object mContainerConfigurationPolicy, final boolean state)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // With a null policy nothing is invoked, and false is returned.
        if (mContainerConfigurationPolicy != null) {
            // boolean.class matches only a primitive boolean parameter; a method taking Boolean is
            // not found.
            Method mMethod = mContainerConfigurationPolicy.getClass().getMethod("allowRemoteControl", boolean.class);
            // state is boxed for invoke and unboxed again for the primitive parameter.
            return (boolean) mMethod.invoke(mContainerConfigurationPolicy, state);
        }
        return false;
    }

    /**
     * This API enforces multifactor authentication for the container
     * @param mContainerConfigurationPolicy is the container policy object in which the authentication policy will be applied
     * @param enforce defines if MFA should be enforced
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static void enforceMultifactorAuthentication(Object mContainerConfigurationPolicy, boolean enforce)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // There is no return value, so a null policy simply does nothing.
        if (mContainerConfigurationPolicy != null) {
            Method mMethod = mContainerConfigurationPolicy.getClass()
                    .getMethod("enforceMultifactorAuthentication", boolean.class);
            mMethod.invoke(mContainerConfigurationPolicy, enforce);
        }
    }

    /**
     * Invokes setContactsSharingEnabled(enable) on the given policy object
     * @param mContainerConfigurationPolicy is the container policy object in which the sharing contacts policy will be applied
     * @param enable defines if sharing contacts between containers is enabled
     * @return the result of setContactsSharingEnabled(enable), false if the policy object is null
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static boolean setContactsSharingEnabled(Object mContainerConfigurationPolicy, boolean enable)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mContainerConfigurationPolicy != null) {
            Method mMethod = mContainerConfigurationPolicy.getClass()
                    .getMethod("setContactsSharingEnabled", boolean.class);
            return (boolean) mMethod.invoke(mContainerConfigurationPolicy, enable);
        }
        return false;
    }

    /**
     * Checks whether the container is allowed to switch layout
     * @param mContainerConfigurationPolicy is the container policy object to query
     * @return the result of isLayoutSwitchingAllowed(), false if the policy object is null
     * @throws NoSuchMethodException if this method is not found
     * @throws SecurityException if method invocation caused by security
     * @throws IllegalAccessException if this method is not accessible because of an access level specifier
     * @throws IllegalArgumentException if the method is invoked with the incorrect arguments
     * @throws InvocationTargetException when invoking the method the underlying method has thrown an exception
     */
    public static boolean isLayoutSwitchingAllowed(Object mContainerConfigurationPolicy)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Stays false when the policy object is null.
        boolean returnValue = false;
        if (mContainerConfigurationPolicy != null) {
            Method mMethod = mContainerConfigurationPolicy.getClass()
                    .getMethod("isLayoutSwitchingAllowed");
            // The cast unboxes the Boolean that invoke returns. It throws ClassCastException if
            // the target returns another type.
            returnValue = (boolean) mMethod.invoke(mContainerConfigurationPolicy);
        }
        return returnValue;
    }
}
