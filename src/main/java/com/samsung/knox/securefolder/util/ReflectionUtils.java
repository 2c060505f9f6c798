/*
 * Looks up methods by name and parameter types and invokes them reflectively, turning lookup and
 * invocation failures into a null result plus a log line. Callers first get a Method through
 * getMethod, then pass it to invoke for an instance method or to invokeStatic for a static one; a
 * null Method from a failed lookup makes either invoke return null.
 */
package com.samsung.knox.securefolder.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getSimpleName();

    /**
     * Searches public methods first, inherited ones included, then falls back to methods of any
     * access declared on the class itself; returns null when both miss or className is null.
     */
    public static <T> Method getMethod(Class<T> className, String methodname,
            Class<?>... parameterTypes) {
        Method method = null;
        if (className == null) { // if it has no real class to look up
            Log.e(TAG, "getMethod() className is null");
        } else {
            try {
                method = className.getMethod(methodname, parameterTypes);
            } catch (NoSuchMethodException ex) {
                Log.e(TAG, methodname + " getMethod NoSuchMethodException");
            }
            if (method == null) {
                try {
                    method = className.getDeclaredMethod(
                            methodname, parameterTypes);
                } catch (NoSuchMethodException ex) {
                    Log.e(TAG, methodname + " getMethod NoSuchMethodException");
                }
            }
        }
        return method;
    }

    /*
     * Invokes a non-static method on the given instance; returns null if the method or the
     * instance is null or the invocation fails.
     */
    public static Object invoke(Object callerInstance, Method method, Object... arguments) {
        // A null result is ambiguous: it also comes from a void method, a method returning null,
        // or a caught exception.
        Object result = null;
        if (method == null) { // if method does not exist or something failed in getMethod,
                              // return null
            Log.e(TAG, "method is null");
        } else {
            if (callerInstance == null) {
                Log.e(TAG, "callerInstance is null");
            } else {
                try {
                    // A non-public method found through getDeclaredMethod is not made accessible
                    // here, so the call ends in IllegalAccessException and a null result; wrong
                    // argument types raise IllegalArgumentException, which is not caught and
                    // reaches the caller.
                    result = method.invoke(callerInstance, arguments);
                    Log.e(TAG, method.getName() + " is called / return type: "
                            + (method.getReturnType()).getSimpleName());
                    if (result != null) {
                        Log.e(TAG, "result: " + result.getClass());
                    } else {
                        Log.e(TAG, "result is null");
                    }
                } catch (InvocationTargetException ex_1) {
                    Log.e(TAG, method.getName() + " invoke InvocationTargetException");
                    ex_1.printStackTrace();
                } catch (IllegalAccessException ex_2) {
                    Log.e(TAG, method.getName() + " invoke IllegalAccessException");
                }
            }
        }
        return result;
    }

    /*
     * When targetMethod is static: 1. getMethod 2. invoke --> method.invoke(null,
     * arguments);
     */
    public static Object invokeStatic(Method method, Object... arguments) {
        Object result = null;
        if (method == null) { // if method does not exist or something failed in getMethod,
                              // return null
            Log.e(TAG, "method is null");
        } else {
            try {
                // Only static methods accept a null receiver; passing an instance method here
                // makes invoke throw NullPointerException, which is not caught.
                result = method.invoke(null, arguments);
                Log.e(TAG, method.getName() + " is called / return type: "
                        + (method.getReturnType()).getSimpleName());
                if (result != null) {
                    Log.e(TAG, "result: " + result.getClass());
                } else {
                    Log.e(TAG, "result is null");
                }
            } catch (InvocationTargetException ex_1) {
                Log.e(TAG, method.getName() + " invoke InvocationTargetException");
                ex_1.printStackTrace();
            } catch (IllegalAccessException ex_2) {
                Log.e(TAG, method.getName() + " invoke IllegalAccessException");
            }
        }
        return result;
    }
}
