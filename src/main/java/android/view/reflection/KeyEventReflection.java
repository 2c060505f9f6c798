/*
 * Reads a display id from a KeyEvent by calling its public no-argument semGetDisplayId through
 * reflection on the event's runtime class.
 */
package android.view.reflection;

import android.view.KeyEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyEventReflection {

	/**
	 * get Display ID function <br>
	 * 
	 * @see android.view.KeyEvent
	 */
	public static final int semGetDisplayId(KeyEvent keyEvent) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		Method mMethod = null;
		int displayId = 0;

		Class<?> mClass = keyEvent.getClass();
		mMethod = mClass.getMethod("semGetDisplayId");
		// The boxed result is unboxed to int, so a null result throws NullPointerException. A null
		// keyEvent fails earlier, at getClass.
		displayId = (Integer) mMethod.invoke(keyEvent);

		return displayId;
	}
}
