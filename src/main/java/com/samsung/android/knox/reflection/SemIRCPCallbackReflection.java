package com.samsung.android.knox.reflection;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Forwards result and progress notifications to a callback behind a binder. Every notification
 * method resolves the interface from the binder again, so no callback object is kept between
 * calls.
 */
public class SemIRCPCallbackReflection {
    /**
     * The '$' form is the binary name of the nested Stub class that Class.forName expects.
     */
    private static final String STUB_FULL_NAME = "com.samsung.android.knox.SemIRCPCallback$Stub";

    /**
     * Returns the callback interface for the given binder
     * @param mIBinder binding class
     * @return the callback object returned by SemIRCPCallback.Stub.asInterface
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static Object getInstance(IBinder mIBinder) throws ClassNotFoundException, NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(STUB_FULL_NAME);
        Method mMethod = mClass.getMethod("asInterface", IBinder.class);
        // The result is returned untyped. The notification methods below skip their call when it
        // is null.
        return mMethod.invoke(null, mIBinder);
    }

    /**
     * Invokes onComplete on the callback
     * @param mIBinder binding class
     * @param srcPathsOrig source paths
     * @param destinationUserId the destination user id
     * @param successCnt the number of successful items
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static void onComplete(IBinder mIBinder, List<String> srcPathsOrig, int destinationUserId, int successCnt)
            throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null interface drops the notification without error. Exceptions from the lookup itself
        // still propagate.
        Object service = getInstance(mIBinder);
        if (service != null) {
            Class<?> mClass = service.getClass();
            // The lookup uses the runtime class of the returned object. The parameter types must
            // match exactly: List, then two primitive ints.
            Method mMethod = mClass.getMethod("onComplete", List.class, int.class, int.class);
            // The int arguments are boxed by invoke and unboxed for the target's int parameters.
            mMethod.invoke(service, srcPathsOrig, destinationUserId, successCnt);
        }
    }

    /**
     * Invokes onDone on the callback
     * @param mIBinder binding class
     * @param srcPathsOrig source path
     * @param destinationUserId the destination user id
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static void onDone(IBinder mIBinder, String srcPathsOrig, int destinationUserId)
            throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null interface drops the notification without error.
        Object service = getInstance(mIBinder);
        if (service != null) {
            Class<?> mClass = service.getClass();
            // onDone takes only String and int, unlike onFail and onProgress, which add a third
            // int.
            Method mMethod = mClass.getMethod("onDone", String.class, int.class);
            mMethod.invoke(service, srcPathsOrig, destinationUserId);
        }

    }

    /**
     * Invokes onFail on the callback
     * @param mIBinder binding class
     * @param srcPathsOrig source path
     * @param destinationUserId the destination user id
     * @param errorCode the error code
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static void onFail(IBinder mIBinder, String srcPathsOrig, int destinationUserId, int errorCode)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // A null interface drops the notification without error.
        Object service = getInstance(mIBinder);
        if (service != null) {
            Class<?> mClass = service.getClass();
            // errorCode fills the third, primitive int parameter.
            Method mMethod = mClass.getMethod("onFail", String.class, int.class, int.class);
            mMethod.invoke(service, srcPathsOrig, destinationUserId, errorCode);
        }
    }

    /**
     * Invokes onProgress on the callback
     * @param mIBinder binding class
     * @param srcPathsOrig source path
     * @param destinationUserId the destination user id
     * @param progress the current progress
     * @throws ClassNotFoundException throws exception if the Class class is not found
     * @throws NoSuchMethodException throws exception if method is not found
     * @throws SecurityException throws exception if method invocation caused by security
     * @throws IllegalAccessException throws exception if the underlying method is enforced with Java reflective access control
     * @throws IllegalArgumentException throws exception if an inappropriate argument is passed to a formal parameter
     * @throws InvocationTargetException throws exception if the method call caused an exception
     */
    public static void onProgress(IBinder mIBinder, String srcPathsOrig, int destinationUserId, int progress)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // A null interface drops the notification without error.
        Object service = getInstance(mIBinder);
        if (service != null) {
            Class<?> mClass = service.getClass();
            // Same shape as onFail: String, int, int, with progress in the third position.
            Method mMethod = mClass.getMethod("onProgress", String.class, int.class, int.class);
            mMethod.invoke(service, srcPathsOrig, destinationUserId, progress);
        }
    }
}
