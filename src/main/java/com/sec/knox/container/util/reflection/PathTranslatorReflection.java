/*
 * Calls the static getRealPath(String, int) method of the class named in PATH_TRANSLATOR_FULL_NAME
 * through reflection and returns its string result. A failure in lookup or invocation surfaces as
 * one of the declared exceptions.
 */
package com.sec.knox.container.util.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection: com.sec.knox.container.util.PathTranslator
 * 
 */
public class PathTranslatorReflection {

	static String PATH_TRANSLATOR_FULL_NAME = "com.sec.knox.container.util.PathTranslator";

	/**
	 * com.sec.knox.container.util.PathTranslator.getRealPath
	 * 
	 * @param inPath
	 *            string
	 * @param userId
	 *            int
	 * @return realPath string
	 */
	public static String getRealPath(String inPath, int userId)
			throws NoSuchMethodException, SecurityException,
			ClassNotFoundException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {

		String realPath = null;

		Class<?>[] paramTypes = { String.class, int.class };
		Method method = Class.forName(PATH_TRANSLATOR_FULL_NAME).getMethod(
				"getRealPath", paramTypes);
		// The receiver is null because the method is looked up as static. A non-String result
		// would fail this cast.
		realPath = (String) method.invoke(null, inPath, userId);

		return realPath;
	}

}
