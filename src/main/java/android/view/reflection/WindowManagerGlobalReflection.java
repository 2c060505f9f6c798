/*
 * Gets the window manager service interface by calling the public static getWindowManagerService
 * of the class named below through reflection, then casting the result.
 */
package android.view.reflection;

import android.view.IWindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowManagerGlobalReflection {

	private static final String WM_GLOBAL_MANAGER_FULL_NAME = "android.view.WindowManagerGlobal";

	public static IWindowManager getWindowManagerService() throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		IWindowManager windowManagerService = null;

		Class<?> mClass = Class.forName(WM_GLOBAL_MANAGER_FULL_NAME);

		Method mMethod = mClass.getMethod("getWindowManagerService");
		// The receiver is null because the method is static; a null return passes through the cast
		// unchanged.
		windowManagerService = (IWindowManager) mMethod.invoke(null);

		return windowManagerService;
	}
}
