/*
 * Runs per-user and package Context operations through static helpers, either by looking up a
 * public method on the runtime class of the given Context and invoking it by reflection, or by
 * calling the Context method directly. The helpers keep no state and do not depend on each other;
 * the only shared value is the Context class name used for static field lookup. Lookup and access
 * failures reach the caller as the checked exceptions each method declares. Exceptions thrown by
 * the target method itself arrive wrapped in InvocationTargetException.
 */
package android.content.reflection;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextReflection {
	/**
	 * Resolved with Class.forName in getStringFieldValue, so field lookups go against the Context
	 * class itself rather than the runtime class of any instance.
	 */
	private static final String CONTEXT_FULL_NAME = "android.content.Context";
	
	/**
	 * Looks up the overload whose parameters are exactly String, int and UserHandle, in that
	 * order, and returns its result cast to Context.
	 */
	public static Context createPackageContextAsUser(Context mContext, String mPackageName, int mFlags,
			UserHandle mUser) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		// getClass returns the concrete runtime class, and getMethod searches its public methods
		// including inherited ones, so the method is found whether the subclass or a superclass
		// declares it.
		Class mClass = mContext.getClass();
		Method mMethod = mClass.getMethod("createPackageContextAsUser",
				new Class[] { String.class, int.class, UserHandle.class });
		// The int flags value is boxed into an Integer inside the Object array, and invoke unboxes
		// it to match int.class, so a flags value of 0 reaches the target as int 0.
		Object obj = mMethod.invoke(mContext, new Object[] { mPackageName, mFlags, mUser });
		return (Context) obj;
	}

	public static void startActivityAsUser(Context mContext, Intent mIntent, UserHandle mUser)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Direct call with no lookup, so any failure here comes from the Context method itself.
		mContext.startActivityAsUser(mIntent, mUser);
	}

	public static Intent semRegisterReceiverAsUser(Context mContext, BroadcastReceiver mBroadcastReceiver,
			UserHandle mUserhHandle, IntentFilter mIntentFilter, String mBroadcastPermission, Handler mScheduler)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class mClass = mContext.getClass();
		Method mMethod = mClass.getMethod("semRegisterReceiverAsUser",
				new Class[] { BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class,
						Handler.class });
		// The argument order must match the Class array above exactly; a mismatched type makes
		// invoke throw IllegalArgumentException.
		Object obj = mMethod.invoke(mContext, new Object[] { mBroadcastReceiver, mUserhHandle, mIntentFilter,
				mBroadcastPermission, mScheduler });
		return (Intent) obj;
	}

	public static boolean bindServiceAsUser(Context mContext, Intent mIntet, ServiceConnection mConnection, int mFlags,
			UserHandle mUser) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		Class mClass = mContext.getClass();
		Method mMethod = mClass.getMethod("bindServiceAsUser",
				new Class[] { Intent.class, ServiceConnection.class, int.class, UserHandle.class });
		Object obj = mMethod.invoke(mContext, new Object[] { mIntet, mConnection, mFlags, mUser });
		// The cast unboxes the returned Boolean; a null result would throw NullPointerException.
		return (boolean) obj;
	}

	public static int getUserId(Context mContext) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		return mContext.getUserId();
	}

	public static String getStringFieldValue(String mFieldName)
			throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
		Class<?> mClass = Class.forName(CONTEXT_FULL_NAME);
		// getField finds only public fields. Field.get with a null receiver works only for a
		// static field: a non-static field makes it throw NullPointerException, and a non-String
		// value makes the cast throw ClassCastException.
		Field mField = mClass.getField(mFieldName);
		return (String) mField.get(null);
	}
	
	public static void startServiceAsUser(Context mContext, Intent mIntent, UserHandle mUser)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		mContext.startServiceAsUser(mIntent, mUser);
	}

	public static String getBasePackageName(Context mContext) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class mClass = mContext.getClass();
		// No parameter types are given, so only the zero-argument overload matches.
		Method MethodObj = mClass.getMethod("getBasePackageName");
		String obj = (String) MethodObj.invoke(mContext);
		return obj;
	}
	
	public static ComponentName startForegroundService(
             Context mContext, Intent service) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return mContext.startForegroundService(service);
	}
}
