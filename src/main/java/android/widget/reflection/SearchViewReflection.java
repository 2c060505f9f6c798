/*
 * Calls setEnabled(boolean) on a SearchView's inner auto-complete object, passed as Object, by
 * looking the method up on the class loaded by name. A null object makes the call a no-op.
 */
package android.widget.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SearchViewReflection {

	private static final String SEARCH_AUTO_COMPLETE_FULL_NAME = "android.widget.SearchView$SearchAutoComplete";

	public static void setEnabled(Object searchAutoComplete, boolean enabled) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException {
		if (searchAutoComplete != null) {
			Class<?> mClass = Class.forName(SEARCH_AUTO_COMPLETE_FULL_NAME);
			Method mMethod = mClass.getMethod("setEnabled", boolean.class);
			// invoke checks the receiver against the loaded class; an object of any other type
			// throws IllegalArgumentException.
			mMethod.invoke(searchAutoComplete, enabled);
		}
	}
}
