/*
 * Reaches the ISEAMS binder interface only through reflection. getInstance turns a raw IBinder
 * into the interface object by calling the static Stub.asInterface. Both getAPMStatus overloads
 * build on getInstance: they look up getAPMStatus on the object's runtime class and unbox its
 * Integer result. When asInterface yields null, they return -1 instead of calling through.
 */
package com.android.server.reflection;

import android.os.IBinder;

import com.samsung.android.knox.ContextInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SEAMServiceReflection {
	private static final String STUB_FULL_NAME = "com.samsung.android.knox.seams.ISEAMS$Stub";
    
	public static Object getInstance(IBinder mIBinder) throws ClassNotFoundException, NoSuchMethodException, 
	SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		// Class.forName throws ClassNotFoundException when the nested Stub class is absent at
		// runtime; the '$' in the name selects the nested class.
		final Class<?> mClass = Class.forName(STUB_FULL_NAME);
		final Method mMethod = mClass.getMethod("asInterface", IBinder.class);
		// The receiver is null because asInterface is static.
		return mMethod.invoke(null, mIBinder);
		
    }
	
	public static int getAPMStatus(IBinder mIBinder, ContextInfo ctxInfo, int userId) throws ClassNotFoundException, 
	NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		int intValue;
		Object seamService = getInstance(mIBinder);
		if (seamService != null) {
            final Class<?> mClass = seamService.getClass();
            // Matches the overload taking a ContextInfo and an int, so getAPMStatus(binder, ctx,
            // 0) passes 0 through unchanged; a null ctxInfo is also passed through as is.
            final Method mMethod = mClass.getMethod("getAPMStatus", ContextInfo.class, int.class);
            // A null return from the remote call would make this unboxing throw
            // NullPointerException.
            intValue = ((Integer) mMethod.invoke(seamService, ctxInfo, userId)).intValue();
        } else {
            intValue = -1;
        }
        return intValue;
	}

/**
 * Same flow as the three-argument form, but it matches the signature taking only a ContextInfo.
 */
public static int getAPMStatus(IBinder mIBinder, ContextInfo ctxInfo) throws ClassNotFoundException, 
	NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		int intValue;
		Object seamService = getInstance(mIBinder);
		if (seamService != null) {
            final Class<?> mClass = seamService.getClass();
            final Method mMethod = mClass.getMethod("getAPMStatus", ContextInfo.class);
            intValue = ((Integer) mMethod.invoke(seamService, ctxInfo)).intValue();
        } else {
            intValue = -1;
        }
        return intValue;
	}
	
}
