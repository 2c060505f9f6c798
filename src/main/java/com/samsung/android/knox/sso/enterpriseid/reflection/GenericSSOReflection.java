package com.samsung.android.knox.sso.enterpriseid.reflection;

import android.content.Context;

import com.samsung.android.knox.ContextInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Generic SSO reflection.
 */
public class GenericSSOReflection {

	// Generic SSO full name
	private static final String GENERIC_SSO_FULL_NAME = "com.samsung.android.knox.sso.enterpriseid.GenericSSO";

	// Boolean default value
	private static final boolean BOOLEAN_DEFAULT_VALUE = false;

	/**
	 * GenericSSO.getInstance(Context) reflection.
	 * 
	 * @param mContext
	 * @return Generic SSO
	 * @throws ClassNotFoundException 
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InvocationTargetException
	 * 
	 */
    public static Object getInstance(Context mContext) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// The class is loaded by name on every call, so a device without GenericSSO fails here
		// with ClassNotFoundException.
		Class<?> clazz = Class.forName(GENERIC_SSO_FULL_NAME);
    	Method mMethod = clazz.getMethod("getInstance", new Class<?>[] { Context.class });
		// The receiver is null because getInstance is static. If the method were an instance
		// method, invoke would throw NullPointerException.
		return mMethod.invoke(null, mContext);
    }
    
	/**
	 * GenericSSO.getInstance(ContextInfo, Context) reflection.
	 *
	 * @param cxtInfo
	 * @param context
	 * @return GenericSSO
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
    public static Object getInstance(ContextInfo cxtInfo, Context context) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> clazz 		 = Class.forName(GENERIC_SSO_FULL_NAME);
		// getMethod needs the declared parameter types exactly, here ContextInfo then Context. A
		// subtype in this array would not match.
		Method mMethod = clazz.getMethod("getInstance", new Class<?>[] { ContextInfo.class, Context.class });
    	return mMethod.invoke(null, cxtInfo, context);
	}

    /**
	 * GenericSSO.getAuthenticationConfig() reflection.
	 *
	 * @return AuthenticationConfig
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 */
	public static Object getAuthenticationConfig(Object mGenericSSO) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Object result = null;
		// A null instance returns null without any reflective lookup.
		if (mGenericSSO != null) {

			Class<?> clazz 		 = mGenericSSO.getClass();
			// The method is looked up on the runtime class of the given object, so it must be
			// public there.
			Method mGetvariable = clazz.getMethod("getAuthenticationConfig");
			result               = mGetvariable.invoke(mGenericSSO);
		}

		return result;
	}
    
    /**
	 * GenericSSO.isNetworkAuthenticationEnforced() reflection.
	 * 
	 * @return True if Network Authentication Enforced
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws InvocationTargetException 
	 */
	public static boolean isNetworkAuthenticationEnforced(Object mGenericSSO) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    	// This stays false when no instance is given, so "not enforced" and "no instance" look the
    	// same to the caller.
    	boolean result = BOOLEAN_DEFAULT_VALUE;
		if (mGenericSSO != null) {
			Method mMethod = mGenericSSO.getClass().getMethod("isNetworkAuthenticationEnforced", new Class<?>[] {});
			// The cast unboxes the returned Boolean into a primitive.
			result = (Boolean) mMethod.invoke(mGenericSSO, new Object[] {});
		}
		return result;
	}

	/**
	 * GenericSSO.validateUserAuthentication(String, String) reflection.
	 * 
	 * @param username
	 * @param password
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InvocationTargetException 
	 */
	public static void validateUserAuthentication(Object mGenericSSO, String username, String password) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// A null instance makes this a silent no-op. Because the method returns void, a failed
		// validation reaches the caller only as an exception, wrapped in
		// InvocationTargetException.
		if (mGenericSSO != null) {
        	Class<?> clazz = mGenericSSO.getClass();
			Method mMethod = clazz.getMethod("validateUserAuthentication", new Class<?>[] { String.class, String.class });
        	mMethod.invoke(mGenericSSO, username, password);
        }
	}

	/**
	 * GenericSSO.verifyUserAuthentication(String, String) reflection.
	 * 
	 * @param username
	 * @param password
	 * @return Result of verifyUserAuthentication, null if the GenericSSO object is null
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InvocationTargetException 
	 */
	public static Object verifyUserAuthentication(Object mGenericSSO, String username, String password) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Object result = null;
		if (mGenericSSO != null) {
        	Class<?> clazz = mGenericSSO.getClass();
        	Method mMethod = clazz.getMethod("verifyUserAuthentication", new Class<?>[] { String.class, String.class });
        	// The return value is passed through unchanged, and it is null when no instance is
        	// given.
        	result = mMethod.invoke(mGenericSSO, username, password);
        }
		return result;
	}

    /**
	 * GenericSSO.resetPassword() reflection.
	 * 
	 * @return Result of resetPassword, false if the GenericSSO object is null
	 * @throws NoSuchMethodException 
	 * @throws SecurityException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InvocationTargetException 
	 */
	public static boolean resetPassword(Object mGenericSSO) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    	boolean result = BOOLEAN_DEFAULT_VALUE;
		// The result is false both when the reset reports false and when no instance is given.
		if (mGenericSSO != null) {
			Method mMethod = mGenericSSO.getClass().getMethod("resetPassword", new Class<?>[] {});
			result = (Boolean) mMethod.invoke(mGenericSSO, new Object[] {});
		}
		return result;
    }

	
}
