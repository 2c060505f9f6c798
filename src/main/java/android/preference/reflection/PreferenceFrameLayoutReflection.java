package android.preference.reflection;

/**
 * <p>
 * Reflection on the hidden android.preference.PreferenceFrameLayout: whether a view is one, and its
 * layout params' boolean fields (removeBorders).
 * </p>
 */
public class PreferenceFrameLayoutReflection {

    private static final String PREFERENCE_FRAME_LAYOUT_FULL_NAME = "android.preference.PreferenceFrameLayout";

    public static boolean instanceOf(Object view) throws ClassNotFoundException {
        return Class.forName(PREFERENCE_FRAME_LAYOUT_FULL_NAME).isInstance(view);
    }

    public static void setLayaoutParamsBooleanFieldValue(Object layoutParams, String fieldName, boolean value)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class.forName(PREFERENCE_FRAME_LAYOUT_FULL_NAME + "$LayoutParams").getField(fieldName).setBoolean(layoutParams,
                value);
    }
}
