/*
 * Creates a platform TextViewInputDisabler for a TextView and toggles it, both through reflection.
 * getInstance loads the class by name and calls its public TextView constructor. setInputEnabled
 * looks up setInputEnabled(boolean) on the given object's runtime class. The object getInstance
 * returns is the one to pass to setInputEnabled, and a null object is ignored.
 */
package com.android.internal.widget.reflection;

import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TextViewInputDisablerReflection {

	private static final String TEXT_VIEW_INPUT_DISABLER_FULL_NAME = "com.android.internal.widget.TextViewInputDisabler";

	public static Object getInstance(TextView textView) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> mClass = Class.forName(TEXT_VIEW_INPUT_DISABLER_FULL_NAME);

		Constructor<?> mConstructor = mClass.getConstructor(TextView.class);

		// Exceptions thrown by the constructor itself arrive wrapped in InvocationTargetException.
		return mConstructor.newInstance(textView);
	}

	public static void setInputEnabled(Object mTextViewInputDisabler, boolean enabled)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		if (mTextViewInputDisabler != null) {
			// The lookup uses the object's own class, so any object with a public
			// setInputEnabled(boolean) would be accepted here.
			Class<?> mClass = mTextViewInputDisabler.getClass();

			Method mMethod = mClass.getMethod("setInputEnabled", boolean.class);
			mMethod.invoke(mTextViewInputDisabler, enabled);
		}
	}
}
