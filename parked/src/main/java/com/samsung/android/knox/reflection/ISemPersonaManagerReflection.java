package com.samsung.android.knox.reflection;

import android.os.IBinder;

import com.samsung.android.knox.ISemPersonaManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the interface returned by ISemPersonaManager.Stub.asInterface and calls its methods by
 * name. The constructor is private, so instances come only from getInstance.
 */
public class ISemPersonaManagerReflection {
    private ISemPersonaManager mServiceBinder;
    /**
     * The '$' form is the binary name of the nested Stub class that Class.forName expects.
     */
    private static final String STUB_FULL_NAME = "com.samsung.android.knox.ISemPersonaManager$Stub";

    private ISemPersonaManagerReflection(ISemPersonaManager binder) {
        this.mServiceBinder = binder;
    }

    public static ISemPersonaManagerReflection getInstance(IBinder mIBinder) throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(STUB_FULL_NAME);
        Method mMethod = mClass.getMethod("asInterface", IBinder.class);
        // The result is stored as-is. If asInterface returns null, every later method call throws
        // NullPointerException from invoke.
        ISemPersonaManager mService = (ISemPersonaManager) mMethod.invoke(null, mIBinder);
        return new ISemPersonaManagerReflection(mService);
    }

    /**
     * Returns the requested cache value
     * @param key cache key
     * @return the cached String value
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public String getPersonaCacheValue(String key) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // The method is looked up on the interface, not on the held object's class. The call then
        // dispatches to that object's implementation.
        Method mMethod = ISemPersonaManager.class.getMethod("getPersonaCacheValue", String.class);
        // A non-String result throws ClassCastException; null passes through.
        return (String) mMethod.invoke(mServiceBinder, key);
    }

    /**
     * caches the key:value pair passed
     * @param key cache key
     * @param extra String value of value
     * @return status of update
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public String updatePersonaCache(String key, String extra) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // The parameter types must be two Strings, in the order key then extra.
        Method mMethod = ISemPersonaManager.class.getMethod("updatePersonaCache", String.class, String.class);
        return (String) mMethod.invoke(mServiceBinder, key, extra);
    }

    /**
     * Returns the persona fota version
     * @return the persona fota version
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public int getFotaVersion() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = ISemPersonaManager.class.getMethod("getFotaVersion");
        // The result is unboxed from Integer. Another return type throws ClassCastException.
        return (int) mMethod.invoke(mServiceBinder);
    }
}
