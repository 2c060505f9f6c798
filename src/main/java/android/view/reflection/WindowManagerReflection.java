/*
 * Gives named access to window layout constants and LayoutParams flag fields. getFieldValue maps
 * constant names to hard-coded ints rather than reading them reflectively. getFlags and setFlags
 * read and write a flag field chosen by name, using reflection only for samsungFlags and
 * screenDimDuration. To change one bit, a caller reads the word with getFlags, combines it with a
 * value from getFieldValue, and writes the result back with setFlags.
 */
package android.view.reflection;

import android.util.Log;
import android.view.WindowManager;

public class WindowManagerReflection {

	private static final String LAYOUT_PARAMS_FULL_NAME = "android.view.WindowManager$LayoutParams";

	private static final String LOG_TAG = "WindowManagerReflection";

	/**
	 * Returned by getFlags for unknown names. Because 0 also means no bits set, an unknown name
	 * cannot be told apart from an empty flag word.
	 */
	public static final int INTEGER_DEFAULT_VALUE = 0;

	/**
	 * @param fieldName
	 * @return Integer value
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static int getFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException,
			IllegalAccessException, IllegalArgumentException {
		// Starts at 0, so unknown names are logged and return 0. Two different names both map to
		// 2404.
		int filedVal = 0;
		switch (fieldName) {
			case "TYPE_KNOX_KEYGUARD":
				filedVal = 2404;
				break;
			case "SAMSUNG_FLAG_CHANGE_DIM_EFFECT_TO_BLUR":
				filedVal = 64;
				break;
			case "INPUT_FEATURE_DISABLE_USER_ACTIVITY":
				filedVal = 4;
				break;
			case "SEM_TYPE_KNOX_KEYGUARD":
				filedVal = 2404;
				break;
			case "SAMSUNG_FLAG_ENABLE_STATUSBAR_OPEN_BY_NOTIFICATION":
				filedVal = 2;
				break;
			case "SAMSUNG_FLAG_SOFT_INPUT_ADJUST_RESIZE_FULLSCREEN":
				filedVal = 1;
				break;
			default:
				Log.i(LOG_TAG, "ERROR: No matching field value, hence returning default value.");
				break;
		}
		return filedVal;
	}

	public static int getFlags(WindowManager.LayoutParams mLayoutParams, String flag) throws NoSuchFieldException,
			IllegalAccessException, IllegalArgumentException {
		// privateFlags and inputFeatures are read directly. samsungFlags is read through getField
		// on the runtime class, so it must be a public int field there, or NoSuchFieldException or
		// IllegalArgumentException follows. A null flag name throws NullPointerException at the
		// switch.
		int flagVal = INTEGER_DEFAULT_VALUE;
		switch (flag) {
			case "privateFlags":
				flagVal = mLayoutParams.privateFlags;
				break;
			case "inputFeatures":
				flagVal = mLayoutParams.inputFeatures;
				break;
			case "samsungFlags":
				flagVal = mLayoutParams.getClass().getField("samsungFlags").getInt(mLayoutParams);
				break;
			default:
				Log.i(LOG_TAG, "ERROR: No matching flag value, hence returning default value.");
				break;
		}
		return flagVal;
	}

	public static void setFlags(WindowManager.LayoutParams mLayoutParams, String flag, int mValue)
			throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
		// Overwrites the whole field rather than OR-ing in bits. screenDimDuration can be set here
		// but cannot be read back through getFlags. Unknown names are only logged, so nothing
		// changes.
		switch (flag) {
			case "privateFlags":
				mLayoutParams.privateFlags = mValue;
				break;
			case "inputFeatures":
				mLayoutParams.inputFeatures = mValue;
				break;
			case "samsungFlags":
				mLayoutParams.getClass().getField("samsungFlags").setInt(mLayoutParams, mValue);
				break;
			case "screenDimDuration":
				mLayoutParams.getClass().getField("screenDimDuration").setInt(mLayoutParams, mValue);
				break;
			default:
				Log.i(LOG_TAG, "ERROR: No matching flag value, Failed to set flag.");
				break;
		}
	}
}
