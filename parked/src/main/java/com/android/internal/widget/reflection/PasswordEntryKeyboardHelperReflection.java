/*
 * Wraps the platform PasswordEntryKeyboardHelper behind Object-typed static methods. getInstance
 * builds the helper with a direct constructor call, and setKeyboardMode casts the Object back and
 * forwards the mode. getIntegerFieldValue maps a mode constant's name to a fixed int. For example,
 * KEYBOARD_MODE_NUMERIC becomes 1, which can then be passed to setKeyboardMode.
 */
package com.android.internal.widget.reflection;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.View;

import com.android.internal.widget.PasswordEntryKeyboardHelper;

import java.lang.reflect.InvocationTargetException;

public class PasswordEntryKeyboardHelperReflection {

	private static final String LOG_TAG = PasswordEntryKeyboardHelperReflection.class.getName();

	private static final String PASSWORD_ENTRY_KEYBOARD_FULL_NAME = "com.android.internal.widget.PasswordEntryKeyboardHelper";

	/**
	 * Returned for unknown names; -1 falls outside both mapped modes, 0 and 1.
	 */
	private static final int INTEGER_DEFAULT_VALUE = -1;

	public static Object getInstance(Context context, KeyboardView keyboardView, View targetView)
			throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {

		// The throws clause is broader than needed: the helper is built directly, not through
		// reflection.
		return new PasswordEntryKeyboardHelper(context, keyboardView, targetView);

	}

	public static void setKeyboardMode(Object mKeyBoardHelper, int mode) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// A null helper is silently ignored. Any object that is not a PasswordEntryKeyboardHelper
		// fails the cast with ClassCastException.
		if (mKeyBoardHelper != null) {
			((PasswordEntryKeyboardHelper) mKeyBoardHelper).setKeyboardMode(mode);

		}

	}

	/**
	 * Utility function to get Integer Field Value by given field name
	 * 
	 * @param fieldName
	 * @return integer value of given field.
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static int getIntegerFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
			IllegalAccessException, IllegalArgumentException {

		// Examples: KEYBOARD_MODE_ALPHA gives 0 and KEYBOARD_MODE_NUMERIC gives 1. Any other name
		// is logged and keeps -1, and a null name makes the switch throw NullPointerException.
		int mFieldValue = INTEGER_DEFAULT_VALUE;
		switch (fieldName) {
			case "KEYBOARD_MODE_ALPHA":
				mFieldValue = 0;
				break;
			case "KEYBOARD_MODE_NUMERIC":
				mFieldValue = 1;
				break;
			default:
				Log.i(LOG_TAG, "ERROR: No matching field value : " + fieldName + " , hence returning default value.");
				break;
		}
		return mFieldValue;
	}

}
