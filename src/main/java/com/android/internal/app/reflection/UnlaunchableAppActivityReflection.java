package com.android.internal.app.reflection;

import android.content.Intent;
import android.content.IntentSender;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnlaunchableAppActivityReflection {

	private static final String UNLAUNCHABLE_APP_ACTIVITY_FULL_NAME = "com.android.internal.app.UnlaunchableAppActivity";

	/**
	 *        <dl>
	 *        <dt><b>Original Method Signature:</b></dt>
	 *        <dd><code>static Intent createInQuietModeDialogIntent​(int userId, IntentSender target)</code> </dd>
	 *        </dl>
	 * @param id
	 * @param sender
	 * @return object type of {@link android.content.Intent}
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public static Intent createInQuietModeDialogIntent(int id, IntentSender sender) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> mClass = Class.forName(UNLAUNCHABLE_APP_ACTIVITY_FULL_NAME);
		Method mMethod = mClass
				.getMethod("createInQuietModeDialogIntent", int.class, IntentSender.class);
		// The method is static, so the receiver is null. id and sender are passed in declared
		// order.
		return (Intent) mMethod.invoke(null, id, sender);
	}

	public static Intent createInQuietModeDialogIntent(int userId) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(UNLAUNCHABLE_APP_ACTIVITY_FULL_NAME);
		// Looks up the single-int overload only. If it is absent, NoSuchMethodException reaches
		// the caller; there is no fallback to the two-argument form.
		Method method = cname.getMethod("createInQuietModeDialogIntent", int.class);
		return (Intent) method.invoke(null, userId);
	}

}
