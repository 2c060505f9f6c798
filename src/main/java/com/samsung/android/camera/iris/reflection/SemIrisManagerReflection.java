/*
 * Wraps SemIrisManager behind static helpers typed as Object, which resolve the class by name on
 * every call. getSemIrisManager obtains a manager from a Context, and the other helpers take that
 * object back to set the view type, start authentication, or query enrollment and hardware state.
 * getIntegerFieldValue reads a public static constant by field name. The query helpers return
 * false for a null manager, and lookup failures surface as the declared checked exceptions.
 */
package com.samsung.android.camera.iris.reflection;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SemIrisManagerReflection {
	
	private static final String IRIS_MANAGER_FULL_NAME = "com.samsung.android.camera.iris.SemIrisManager";
	/**
	 * This is the answer the query helpers give when no manager is supplied.
	 */
	private final static boolean BOOLEAN_DEFAULT_VALUE = false;
	
	/**
	 * Synchronized on SemIrisManagerReflection.class, so concurrent callers obtain the manager one
	 * at a time; the static factory is invoked with a null receiver.
	 */
	public synchronized static Object getSemIrisManager(Context context) throws ClassNotFoundException, NoSuchMethodException, 
	SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
		final Method mMethod = mClass.getMethod("getSemIrisManager", Context.class);
		return mMethod.invoke(null, context);
		
    }
	
	public static int getIntegerFieldValue(String str) throws ClassNotFoundException, NoSuchFieldException,
	IllegalAccessException, IllegalArgumentException {
		
		final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
		final Field mField = mClass.getField(str);
		// Field.get boxes an int field to Integer before this cast. str must name a public static
		// field, and a field of a non-Integer type throws ClassCastException.
		return (Integer)mField.get(null);
		
    }
	
	public static void setIrisViewType(Object mObj,int type) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
		final Method mMethod = mClass.getMethod("setIrisViewType", int.class);
		// mObj must be a non-null manager, because invoking this instance method on a null
		// receiver throws NullPointerException.
		mMethod.invoke(mObj, type);
		
	}
	
	/**
	 * The method is looked up by its declared parameter types, so crypto may be null and callback
	 * may be any subclass of SemIrisManager.AuthenticationCallback.
	 */
	public static void authenticate(Object mSemIrisManager, Object crypto, CancellationSignal cancel,
	int flags, Object callback, Handler handler, int userId, Bundle attr, View irisView) 
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		// A null manager skips the call silently, and no callback event follows.
		if (mSemIrisManager != null) {
			final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
			// The '$' names select the nested classes, which are needed to match the exact
			// parameter list of authenticate.
			final Class<?> mCryptoClass = Class.forName(IRIS_MANAGER_FULL_NAME + "$CryptoObject");
			final Class<?> mAuthClass = Class.forName(IRIS_MANAGER_FULL_NAME + "$AuthenticationCallback");
			final Method mMethod = mClass.getMethod("authenticate",mCryptoClass, CancellationSignal.class, int.class,
					mAuthClass, Handler.class, int.class, Bundle.class, View.class);
			mMethod.invoke(mSemIrisManager, crypto, cancel, flags, callback, handler, userId, attr, irisView);
		}
	}
	
	public static boolean hasEnrolledIrises(Object mSemIrisManager) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		boolean booleanValue = BOOLEAN_DEFAULT_VALUE;
		if (mSemIrisManager != null) {
			final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
			final Method mMethod = mClass.getMethod("hasEnrolledIrises");
			// Unboxes the Boolean answer; when the manager is null, false is returned without any
			// lookup.
			booleanValue = (Boolean) mMethod.invoke(mSemIrisManager);		
		}
        return booleanValue;
	}
	
	public static boolean hasEnrolledIrises(Object mSemIrisManager, int userId) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		boolean booleanValue = BOOLEAN_DEFAULT_VALUE;
		if (mSemIrisManager != null) {
			final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
			// Matches the overload taking an int, and userId is passed to it unchanged.
			final Method mMethod = mClass.getMethod("hasEnrolledIrises",int.class);
			booleanValue = (Boolean) mMethod.invoke(mSemIrisManager, userId);		
		}
        return booleanValue;
	}
	
	public static boolean isHardwareDetected(Object mSemIrisManager) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		boolean booleanValue = BOOLEAN_DEFAULT_VALUE;
		if (mSemIrisManager != null) {
			final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
			final Method mMethod = mClass.getMethod("isHardwareDetected");
			// Like the enrollment query, this unboxes the Boolean answer and falls back to false
			// only for a null manager.
			booleanValue = (Boolean) mMethod.invoke(mSemIrisManager);		
		}
        return booleanValue;
	}
}
