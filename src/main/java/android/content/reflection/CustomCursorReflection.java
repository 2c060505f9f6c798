/*
 * Drives a cursor object through reflection so that callers hold it only as Object; the object's
 * class is loaded by name and built over a given CursorWindow. getInstance creates the object.
 * Each other helper resolves the class again with Class.forName, looks up one public method by
 * name and exact parameter types, invokes it on the passed object, then casts or unboxes the
 * result. The helpers keep no state and enforce no order of calls, so rules such as positioning
 * before reading a column rest on the cursor object itself.
 */
package android.content.reflection;

import android.database.CursorWindow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomCursorReflection {

	/**
	 * Looked up on every call, including in getInstance; if the class cannot be loaded, every
	 * helper throws ClassNotFoundException.
	 */
	private static final String CUSTOM_CURSOR_CLASS_NAME = "android.content.CustomCursor";

	public static Object getInstance(CursorWindow window) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, InstantiationException {

		Class mClass = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		// getConstructor matches only a public constructor whose single parameter is exactly
		// CursorWindow.
		Constructor mConstructor = mClass.getConstructor(new Class[] { CursorWindow.class });
		// An exception thrown inside the constructor arrives wrapped in InvocationTargetException,
		// while an abstract class makes this throw InstantiationException.
		Object mCustomCursor = mConstructor.newInstance(new Object[] { window });
		return mCustomCursor;
	}

	public static void setColumnNames(Object mCustomCursor, String[] columnNames)
			throws ClassNotFoundException, NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("setColumnNames", new Class[] { String[].class });
		// The array is wrapped in an Object array so that invoke treats it as one String[]
		// argument. Passed bare, a String[] would be taken as the argument array itself, so two
		// names would count as two arguments and fail with IllegalArgumentException.
		method.invoke(mCustomCursor, new Object[] { columnNames });
	}

	public static String[] getColumnNames(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		// Without parameter types, only the zero-argument overload matches.
		Method method = cname.getMethod("getColumnNames");
		String[] s = (String[]) method.invoke(mCustomCursor);
		return s;
	}

	public static int getColumnCount(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getColumnCount");
		// invoke returns the int boxed as an Integer and the cast unboxes it; a null result throws
		// NullPointerException.
		int i = (int) method.invoke(mCustomCursor);
		return i;
	}

	public static int getCount(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getCount");
		int i = (int) method.invoke(mCustomCursor);
		return i;
	}

	public static int getColumnIndex(Object mCustomCursor, String columnName)
			throws ClassNotFoundException, NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getColumnIndex", new Class[] { String.class });
		// columnName goes through the varargs parameter as the single argument; this works because
		// a String is not an array.
		int i = (int) method.invoke(mCustomCursor, columnName);
		return i;

	}

	public static boolean moveToFirst(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("moveToFirst");
		boolean b = (boolean) method.invoke(mCustomCursor);
		return b;
	}

	public static boolean moveToNext(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("moveToNext");
		boolean b = (boolean) method.invoke(mCustomCursor);
		return b;
	}

	public static boolean moveToPosition(Object mCustomCursor, int position) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("moveToPosition", new Class[] { int.class });
		// The position is autoboxed, so 3 becomes Integer 3, and invoke unboxes it again for the
		// int.class parameter.
		boolean b = (boolean) method.invoke(mCustomCursor, position);
		return b;
	}

	public static String getColumnName(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getColumnName", new Class[] { int.class });
		String s = (String) method.invoke(mCustomCursor, columnIndex);
		return s;
	}

	public static String getString(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getString", new Class[] { int.class });
		// The column index is autoboxed the same way; the result is cast to String, and a null
		// value stays null.
		String s = (String) method.invoke(mCustomCursor, columnIndex);
		return s;
	}

	public static int getInt(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getInt", new Class[] { int.class });
		int i = (int) method.invoke(mCustomCursor, columnIndex);
		return i;
	}

	public static long getLong(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getLong", new Class[] { int.class });
		// The cast unboxes a Long; if the target returned an Integer instead, the cast would throw
		// ClassCastException rather than widening.
		long l = (long) method.invoke(mCustomCursor, columnIndex);
		return l;
	}

	public static int getType(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getType", new Class[] { int.class });
		// The type code is returned unchanged and is not checked or mapped here.
		int i = (int) method.invoke(mCustomCursor, columnIndex);
		return i;
	}

	public static byte[] getBlob(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("getBlob", new Class[] { int.class });
		// The returned array is handed back as it is, with no copy made here.
		byte[] b = (byte[]) method.invoke(mCustomCursor, columnIndex);
		return b;
	}

	public static boolean isNull(Object mCustomCursor, int columnIndex) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("isNull", new Class[] { int.class });
		// Unboxes the returned Boolean; a null result throws NullPointerException.
		boolean b = (boolean) method.invoke(mCustomCursor, columnIndex);
		return b;
	}
	
	public static void close(Object mCustomCursor) throws ClassNotFoundException, NoSuchMethodException,
	  SecurityException, IllegalAccessException, IllegalArgumentException,
	  InvocationTargetException {
		Class<?> cname = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		Method method = cname.getMethod("close");
		// Any return value of the close call is ignored.
		method.invoke(mCustomCursor);
	}

	public static int getIntegerFieldValue(String mFieldName)
			   throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
		Class<?> mClass = Class.forName(CUSTOM_CURSOR_CLASS_NAME);
		// getField sees only public fields, and getInt with a null receiver needs a static field.
		Field mField = mClass.getField(mFieldName);
		// Field.getInt widens byte, short and char fields to int, while a long or non-numeric
		// field makes it throw IllegalArgumentException.
		return mField.getInt(null);
	}
}
