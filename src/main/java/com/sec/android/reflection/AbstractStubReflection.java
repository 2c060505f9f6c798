package com.sec.android.reflection;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbstractStubReflection {

    private static final String TAG = AbstractStubReflection.class.getSimpleName();

    protected Class mBaseClass;

    protected Method mAsInterface;


    /**
     * Creates the reflection object and loads the base class named by
     * {@link #getBaseClassName()} along with its asInterface method.
     */
    public AbstractStubReflection() {
        // This runs getBaseClassName() before subclass fields are initialized, so an override must
        // not read its own instance fields.
        loadReflection();
    }

    /**
     * Get the name of the class to load.
     * For example,
     * 1) If I want to instantiate a class "android.os.BatteryManager", this API should return "android.os.BatteryManager"
     *
     * @return the fully qualified name of the class to load
     */
    protected abstract String getBaseClassName();

    private void loadReflection() {
        Log.i(TAG, "Load reflections");
        if (mBaseClass == null) {
            try {
                mBaseClass = Class.forName(getBaseClassName());
            } catch (ClassNotFoundException cnfEx) {
                System.err.println(TAG + " Unable to instantiate class " + cnfEx);
            }
        }
        if (mBaseClass != null) {
            if (mAsInterface == null) {
                try {
                    Class params[] = new Class[1];
                    params[0] = IBinder.class;
                    // Only a public asInterface taking exactly one IBinder is found; otherwise
                    // mAsInterface stays null.
                    mAsInterface = mBaseClass.getMethod("asInterface", params);
                } catch (NoSuchMethodException nsmEx) {
                    System.err.println(TAG + " No method " + nsmEx);
                }
            }
        } else {
            Log.d(TAG, "There's no " + getBaseClassName());
        }
    }

    /**
     * Returns null when the binder is null, the class or method failed to load, or the call threw;
     * callers must handle null.
     */
    public Object asInterface(IBinder binder) {
        Object object = null;
        if (binder != null && mAsInterface != null) {
            try {
                Object args[] = new Object[1];
                args[0] = binder;
                // The receiver is null, so asInterface must be static on the base class.
                object = mAsInterface.invoke(null, args);
            } catch (IllegalAccessException illAccEx) {
                System.err.println(TAG + " IllegalAccessException encountered invoking asInterface " + illAccEx);
            } catch (InvocationTargetException invokeTargetEx) {
                System.err.println(TAG + " InvocationTargetException encountered invoking asInterface " + invokeTargetEx);
            }
        } else {
            Log.d(TAG, "Cannot invoke asInterface");
        }
        return object;
    }
}
