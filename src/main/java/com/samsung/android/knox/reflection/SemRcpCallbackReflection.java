/*
 * Calls the non-public getChild of a callback by reflection and returns its result untyped.
 */
package com.samsung.android.knox.reflection;

import com.samsung.android.knox.SemRcpCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * Reflection on com.samsung.android.knox.SemRcpCallback: its hidden binder-side callback.
 * </p>
 */
public class SemRcpCallbackReflection {

    public static Object getChild(SemRcpCallback callback) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // getDeclaredMethod reaches a non-public method declared on the class itself, and
        // setAccessible then opens it for the call.
        Method method = Class.forName("com.samsung.android.knox.SemRcpCallback").getDeclaredMethod("getChild");
        method.setAccessible(true);
        return method.invoke(callback);
    }
}
