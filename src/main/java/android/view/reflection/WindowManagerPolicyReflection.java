/*
 * Reads a public static String constant, chosen by name, from the window manager policy class
 * through reflection.
 */
package android.view.reflection;

import java.lang.reflect.Field;

public class WindowManagerPolicyReflection {

	private static final String WINDOW_MANAGER_POLICY_FULL_NAME = "android.view.WindowManagerPolicy";

	public static String getStringFieldValue(String mFieldvalue) throws IllegalAccessException,
			IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {

		String settingStringFieldValue = null;

		Class<?> mClass = Class.forName(WINDOW_MANAGER_POLICY_FULL_NAME);

		// getField sees public fields only. get(null) needs a static field: an instance field
		// throws NullPointerException, and a non-String value throws ClassCastException.
		Field mField = mClass.getField(mFieldvalue);
		settingStringFieldValue = (String) mField.get(null);

		return settingStringFieldValue;
	}
}
