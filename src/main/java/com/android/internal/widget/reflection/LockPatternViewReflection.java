/*
 * Drives a platform LockPatternView held as a plain Object. Each view method looks up a public
 * method on the view's class and invokes it, and does nothing when the view is null.
 * getDisplayEnum and getCellOf produce the display-mode constants and pattern cells, which can be
 * passed to setDisplayMode or collected into a list for setPattern. The listener reaches the view
 * as the generated instance of a LockPatternViewOnPatternListenerProxy. Most methods let
 * reflection exceptions propagate; clearPattern and setInStealthMode print and swallow them
 * instead.
 */
package com.android.internal.widget.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LockPatternViewReflection {

	private static final boolean BOOLEAN_DEFAULT_VALUE = false;

	private static final String CELL_CLASS_FULL_NAME = "com.android.internal.widget.LockPatternView$Cell";
	private static final String DISPLAY_MODE_ENUM_FULL_NAME = "com.android.internal.widget.LockPatternView$DisplayMode";

	public static void enableInput(Object mLockPatternView) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			// The lookup uses the runtime class, so a subclass of the view still resolves the
			// inherited public method.
			Method mMethod = mClass.getMethod("enableInput");
			mMethod.invoke(mLockPatternView);
		}
	}

	public static void disableInput(Object mLockPatternView) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			Method mMethod = mClass.getMethod("disableInput");
			mMethod.invoke(mLockPatternView);
		}
	}

	public static void setSaveEnabled(Object mLockPatternView, boolean enabled) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (mLockPatternView != null) {
			// Starts from the superclass, not the runtime class. getMethod still searches further
			// up, so any public declaration in the superclass or its ancestors is found.
			Class<?> mClass = mLockPatternView.getClass().getSuperclass();

			Method mMethod = mClass.getMethod("setSaveEnabled", boolean.class);
			mMethod.invoke(mLockPatternView, enabled);
		}
	}

	public static void setTactileFeedbackEnabled(Object mLockPatternView, boolean tactileFeedbackEnabled)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			Method mMethod = mClass.getMethod("setTactileFeedbackEnabled", boolean.class);
			mMethod.invoke(mLockPatternView, tactileFeedbackEnabled);
		}
	}

	public static void clearPattern(Object mLockPatternView) {
		if (mLockPatternView != null) {
			// Unlike the setters above, failures are printed and swallowed. That includes
			// exceptions thrown inside the view's method, which arrive wrapped in
			// InvocationTargetException, so the caller cannot tell whether the pattern was
			// cleared.
			try {
				Class<?> mClass = mLockPatternView.getClass();
				Method mMethod = mClass.getMethod("clearPattern");
				mMethod.invoke(mLockPatternView);

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setInStealthMode(Object mLockPatternView, boolean inStealthMode) {
		if (mLockPatternView != null) {
			// Same print-and-swallow handling as clearPattern, so a failure leaves the mode
			// unchanged without telling the caller.
			try {
				Class<?> mClass = mLockPatternView.getClass();
				Method mMethod = mClass.getMethod("setInStealthMode", boolean.class);
				mMethod.invoke(mLockPatternView, inStealthMode);

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setOnPatternListener(Object mLockPatternView, LockPatternViewOnPatternListenerProxy onPatternListener) throws NoSuchMethodException, SecurityException, ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			// The parameter type must be the listener interface itself, loaded by name, because
			// getMethod matches declared types exactly.
			Class<?> mObjClass = Class.forName("com.android.internal.widget.LockPatternView$OnPatternListener");

			Method mMethod = mClass.getMethod("setOnPatternListener", mObjClass);
			// onPatternListener is dereferenced here, so a null listener throws
			// NullPointerException when the view is set.
			mMethod.invoke(mLockPatternView, onPatternListener.getProxyInstance());
		}
	}

	public static Object getDisplayEnum(String mEnumName) throws ClassNotFoundException{

		// Unchecked cast to the raw Enum class, which is the type Enum.valueOf needs here.
		Class<Enum> mClass = (Class<Enum>) Class.forName(DISPLAY_MODE_ENUM_FULL_NAME);

		// The name must match a declared constant exactly, case included. Any other name throws
		// IllegalArgumentException, and null throws NullPointerException.
		return Enum.valueOf(mClass, mEnumName);
	}

	public static void setDisplayMode(Object mLockPatternView, Object mDisplayMode) throws NoSuchMethodException, SecurityException, ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			Class<?> mObjClass = Class.forName(DISPLAY_MODE_ENUM_FULL_NAME);

			Method mMethod = mClass.getMethod("setDisplayMode", mObjClass);
			mMethod.invoke(mLockPatternView, mDisplayMode);
		}
	}

	public static Object getCellOf(int row, int column) throws NoSuchMethodException, SecurityException, ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{

		Class<?> mClass = Class.forName(CELL_CLASS_FULL_NAME);

		// Cell.of is static and gets row and column unchanged, so any range checking is done by
		// Cell.of itself.
		Method mMethod = mClass.getMethod("of", int.class, int.class);

		return mMethod.invoke(null, row, column);
	}

	public static void setPattern(Object mLockPatternView, Object mDisplayMode, List<?> pattern) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();
			// The mode's runtime class serves as the parameter type. mDisplayMode must therefore
			// come from getDisplayEnum and must not be null, even though only the view is
			// null-checked.
			Class<?> mDisplayClass = mDisplayMode.getClass();

			Method mMethod = mClass.getMethod("setPattern", mDisplayClass, List.class);
			mMethod.invoke(mLockPatternView,mDisplayMode, pattern);
		}
	}

	public static void setEnabled(Object mLockPatternView, boolean enabled) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			Method mMethod = mClass.getMethod("setEnabled", boolean.class);
			mMethod.invoke(mLockPatternView,enabled);
		}
	}

	public static void setFocusable(Object mLockPatternView, boolean focusable) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		if (mLockPatternView != null) {
			Class<?> mClass = mLockPatternView.getClass();

			Method mMethod = mClass.getMethod("setFocusable", boolean.class);
			mMethod.invoke(mLockPatternView,focusable);
		}
	}
}
