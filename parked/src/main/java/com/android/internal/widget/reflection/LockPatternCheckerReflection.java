/*
 * Runs the platform's asynchronous password and pattern checks through reflection, with the utils
 * object passed as a plain Object. Each method loads the checker, utils and callback classes by
 * name. It then looks up the static check method by those exact parameter types and invokes it
 * with the proxy's generated callback instance. The AsyncTask it returns is cast without checks,
 * and results reach the OnCheckCallbackReflectionProxy hooks.
 */
package com.android.internal.widget.reflection;

import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LockPatternCheckerReflection {

	private static final String LOCK_PATTERN_UTILS_FULL_NAME = "com.android.internal.widget.LockPatternUtils";
	private static final String LOCK_PATTERN_CHECKER_FULL_NAME = "com.android.internal.widget.LockPatternChecker";

	private static final String ON_CHECK_CALLBACK_FULL_NAME = "com.android.internal.widget.LockPatternChecker$OnCheckCallback";

	public static AsyncTask<?, ?, ?> checkPassword(Object mLockPatternUtils, String password, int userId,
			OnCheckCallbackReflectionProxy onCheckCallback) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// Stays null when no utils object is given, so a null return means no check was started.
		AsyncTask<?, ?, ?> mObject = null; // default value is null

		if (mLockPatternUtils != null) {
			Class<?> mClass = Class.forName(LOCK_PATTERN_CHECKER_FULL_NAME);

			Class<?> mObjClass1 = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
			Class<?> mObjClass2 = Class.forName(ON_CHECK_CALLBACK_FULL_NAME);

			// getMethod matches declared parameter types exactly, so the classes loaded by name
			// above must be the ones in the signature; any mismatch raises NoSuchMethodException.
			Method mMethod = mClass.getMethod("checkPassword", mObjClass1, String.class, int.class, mObjClass2);
			// The receiver is null because checkPassword is static. onCheckCallback is
			// dereferenced here, so a null callback throws NullPointerException whenever the utils
			// object is set.
			mObject = (AsyncTask<?, ?, ?>) mMethod.invoke(null, mLockPatternUtils, password, userId,
					onCheckCallback.getProxyInstance());
		}

		return mObject;
	}

	public static AsyncTask<?, ?, ?> checkPattern(Object mLockPatternUtils, List<?> pattern, int userId,
			OnCheckCallbackReflectionProxy onCheckCallback) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		AsyncTask<?, ?, ?> mObject = null;// default value is null

		if (mLockPatternUtils != null) {
			Class<?> mClass = Class.forName(LOCK_PATTERN_CHECKER_FULL_NAME);

			Class<?> mObjClass1 = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
			Class<?> mObjClass2 = Class.forName(ON_CHECK_CALLBACK_FULL_NAME);

			// Same lookup as checkPassword, with List in place of String; the pattern's elements
			// are passed through unchecked.
			Method mMethod = mClass.getMethod("checkPattern", mObjClass1, List.class, int.class, mObjClass2);
			mObject = (AsyncTask<?, ?, ?>) mMethod.invoke(null, mLockPatternUtils, pattern, userId, onCheckCallback.getProxyInstance());
		}

		return mObject;
	}
}
