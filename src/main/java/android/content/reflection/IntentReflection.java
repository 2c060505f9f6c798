package android.content.reflection;

/**
 * <p>
 * 반사 대상 Class Full Name : android.content.Intent.
 * </p>
 */
public class IntentReflection {

    private static final String INTENT_FULL_NAME = "android.content.Intent";

    /**
     * 반사 대상 Static Field : the named String constant of Intent. A vendor "SEM_" name that the
     * platform lacks is read under the platform's own name (SEM_EXTRA_USER_HANDLE is
     * EXTRA_USER_HANDLE).
     */
    public static String getStringFieldValue(String fieldName) throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> intentClass = Class.forName(INTENT_FULL_NAME);
        try {
            return (String) intentClass.getField(fieldName).get(null);
        } catch (NoSuchFieldException e) {
            if (!fieldName.startsWith("SEM_")) {
                throw e;
            }
            return (String) intentClass.getField(fieldName.substring(4)).get(null);
        }
    }

    /**
     * 반사 대상 Static Field : Intent.FLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT.
     */
    public static int getFLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT() throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException {
        return Class.forName(INTENT_FULL_NAME).getField("FLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT").getInt(null);
    }
}
