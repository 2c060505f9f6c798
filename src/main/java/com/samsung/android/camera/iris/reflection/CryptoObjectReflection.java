/*
 * Creates and reads SemIrisManager.CryptoObject instances by reflection, so callers handle them
 * only as Object. getInstance builds one from a Signature and FIDO request bytes, and
 * getFidoResultData later pulls the result bytes out of such an object.
 */
package com.samsung.android.camera.iris.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Signature;

public class CryptoObjectReflection {
	
	private static final String CRYPTO_OBJECT_FULL_NAME = "com.samsung.android.camera.iris.SemIrisManager$CryptoObject";

	public static Object getInstance(Signature signature, byte[] fidoRequestData) throws ClassNotFoundException, NoSuchMethodException, 
	SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		final Class<?> mClass = Class.forName(CRYPTO_OBJECT_FULL_NAME);
		// Only a public constructor taking exactly (Signature, byte[]) matches; a null argument
		// does not affect the lookup.
		final Constructor<?> mConstructor = mClass.getConstructor(Signature.class, byte[].class);
		return mConstructor.newInstance(signature, fidoRequestData);
		
    }
	
	public static byte[] getFidoResultData(Object mCryptoObject) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, ClassNotFoundException, IllegalArgumentException, InvocationTargetException {
		// Stays null when mCryptoObject is null; an object of any other class makes invoke throw
		// IllegalArgumentException.
		byte[] getFidoResultData = null;
		if(mCryptoObject != null) {
			final Class<?> mClass = Class.forName(CRYPTO_OBJECT_FULL_NAME);
			final Method mMethod = mClass.getMethod("getFidoResultData");
			getFidoResultData = (byte[]) mMethod.invoke(mCryptoObject);
		}
		return getFidoResultData;
	}
}
