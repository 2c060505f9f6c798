/*
 * Builds a new TelephonyManager for the given context by invoking its one-argument Context
 * constructor through reflection.
 */
package android.telephony.reflection;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TelephonyManagerReflection {

	public static TelephonyManager getInstance(Context mContext) throws ClassNotFoundException, NoSuchMethodException,
			InstantiationException, IllegalAccessException, InvocationTargetException {

		Class<?> mClass = Class.forName("android.telephony.TelephonyManager");
		// getConstructor finds public constructors only; otherwise NoSuchMethodException reaches
		// the caller.
		Constructor<?> mConstructor = mClass.getConstructor(Context.class);

		return (TelephonyManager) mConstructor.newInstance(mContext);
	}
}
