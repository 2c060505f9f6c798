/*
 * Reads and writes per-user values in the system, secure and global settings tables, and reads
 * public constant fields from the Settings classes. A targetclass string picks the table. The
 * getIntForUser that takes a default and putIntForUser call Settings.System or Settings.Secure
 * directly through a switch. The other methods resolve the class by name in gettargetClass and
 * invoke its static method reflectively. An unrecognised targetclass yields a fixed fallback value
 * instead of an exception, and every other reflection failure is thrown to the caller.
 */
package android.provider.reflection;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingsReflection {

    private static final String SETTINGS_CLASS_FULL_NAME = "android.provider.Settings";
    /**
     * Nested classes are named with '$' because Class.forName takes the binary name of a member
     * class.
     */
    private static final String SETTINGS_SECURE_FULL_NAME =
            "android.provider.Settings$Secure";
    private static final String SETTINGS_SYSTEM_FULL_NAME =
            "android.provider.Settings$System";
    private static final String SETTINGS_GLOBAL_FULL_NAME =
            "android.provider.Settings$Global";
    private static final String LOG_TAG = SettingsReflection.class.getSimpleName();

    /**
     * Fallbacks returned when targetclass matches no table; they do not come from the caller's
     * default argument.
     */
    private static final int INTEGER_DEFAULT_VALUE = -1;
    private static final String STRING_DEFAULT_VALUE = null;
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    public static int getIntForUser(ContentResolver mContentResolver, String mName,
                                    int mDef, int mUserHandle , String targetclass)
            throws NoSuchMethodException,SecurityException,IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,ClassNotFoundException{

        int mFieldValue = INTEGER_DEFAULT_VALUE;

        // Only "system" and "secure" are handled here, so "global" falls to the log branch and
        // returns -1, ignoring mDef; a null targetclass throws NullPointerException from the
        // string switch.
        switch (targetclass){
            case "system":
                mFieldValue=
                        Settings.System.getIntForUser(mContentResolver,mName,mDef,
                                mUserHandle);
                break;
            case "secure":
                mFieldValue=
                        Settings.Secure.getIntForUser(mContentResolver,mName,mDef,
                                mUserHandle);
                break;
            default:
                Log.i(LOG_TAG, "ERROR: No matching targetclass : " + targetclass +
                        " , hence returning default value.");
        }
        return mFieldValue;
    }

    public static int getIntForUser(ContentResolver mContentResolver, String mName,
                                    int mUserHandle, String targetclass)
            throws NoSuchMethodException,SecurityException,IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,ClassNotFoundException{

        int mFieldValue=INTEGER_DEFAULT_VALUE;
        // Unlike the overload above, this one resolves the table reflectively, so "global" works
        // too.
        Class<?> mClass = gettargetClass(targetclass);

        if(mClass==null){
            return mFieldValue;
        }

        // The three-argument overload without a default must exist; if it is absent, getMethod
        // throws NoSuchMethodException.
        Method mMethod = mClass.getMethod("getIntForUser",
                new Class[] {ContentResolver.class, String.class, int.class});
        // A null receiver invokes the static method; the cast unboxes the Integer result, and any
        // exception the target throws arrives wrapped in InvocationTargetException.
        mFieldValue=(int)mMethod.invoke(null, mContentResolver, mName,
                mUserHandle);

        return mFieldValue;
    }

    public static boolean putIntForUser(ContentResolver mContentResolver, String mName,
                                    int mDef, int mUserHandle , String targetclass)
            throws NoSuchMethodException,SecurityException,IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,ClassNotFoundException {

        boolean mResultValue = false;
        // Same dispatch as the switch in getIntForUser, but here mDef is forwarded as the value to
        // write, and false is returned for any other targetclass, including "global".
        switch (targetclass){
            case "system":
                mResultValue=
                        Settings.System.putIntForUser(mContentResolver,mName,mDef,
                                mUserHandle);
                break;
            case "secure":
                mResultValue=
                        Settings.Secure.putIntForUser(mContentResolver,mName,mDef,
                                mUserHandle);
                break;
            default:
                Log.i(LOG_TAG, "ERROR: No matching targetclass : " + targetclass +
                        " , hence returning default value.");
        }
        return mResultValue;

    }

    public static String getStringForUser(ContentResolver mContentResolver, String mName,
                                          int mUserHandle, String targetclass)
            throws NoSuchMethodException,SecurityException,IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,ClassNotFoundException{

        String stringValue = STRING_DEFAULT_VALUE;
        // An unknown targetclass returns null without touching the resolver.
        Class<?> mClass = gettargetClass(targetclass);

        if(mClass==null){
            return stringValue;
        }

        Method mMethod = mClass.getMethod("getStringForUser",
                new Class[]{ContentResolver.class, String.class, int.class});
        stringValue = (String) mMethod.invoke(null, mContentResolver, mName,
                mUserHandle);

        return  stringValue;
    }

    public static boolean putStringForUser(ContentResolver mContentResolver, String mName,
                                           String mValue, int mUserHandle, String targetclass)
            throws NoSuchMethodException,SecurityException,IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,
            ClassNotFoundException{
        // Returns false for an unknown targetclass before any lookup; otherwise the platform's
        // boolean write result is passed back unboxed.
        Class<?> mClass = gettargetClass(targetclass);
        if(mClass==null){
            return BOOLEAN_DEFAULT_VALUE;
        }
        Method mMethod = mClass.getMethod("putStringForUser",
                new Class[]{ContentResolver.class, String.class, String.class, int.class});
        return (boolean) mMethod.invoke(null, mContentResolver, mName,
                mValue, mUserHandle);
    }

    public static String getTAP_TO_ICON()
            throws  ClassNotFoundException, NoSuchFieldException,IllegalAccessException,
                    IllegalArgumentException{
        // Reads the public static TAP_TO_ICON constant from Settings.Global; Field.get ignores its
        // argument for a static field, so null is passed, and NoSuchFieldException signals that
        // the constant is absent on this platform.
        Class<?> mClass = Class.forName(SETTINGS_GLOBAL_FULL_NAME);
        Field mField = mClass.getField("TAP_TO_ICON");
        return (String)mField.get(null);
    }

    public static String getSHOW_BUTTON_BACKGROUND()
            throws  ClassNotFoundException, NoSuchFieldException,IllegalAccessException,
            IllegalArgumentException{
        Class<?> mClass = Class.forName(SETTINGS_SYSTEM_FULL_NAME);
        // Same pattern against Settings.System for SHOW_BUTTON_BACKGROUND.
        Field mField = mClass.getField("SHOW_BUTTON_BACKGROUND");
        return (String)mField.get(null);
    }

    public static String getStringFieldValue(String fieldName,String targetclass)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
                   ClassNotFoundException {
        Class<?> mClass = gettargetClass(targetclass);

        if(mClass==null){
            return STRING_DEFAULT_VALUE;
        }

        // getField searches public fields, including inherited ones; the cast throws
        // ClassCastException if the field is not a String.
        Field mField = mClass.getField(fieldName);
        return (String) mField.get(null);
    }

    public static String getStringFieldValue(String fieldName) throws NoSuchFieldException,
            IllegalAccessException,IllegalArgumentException,
            ClassNotFoundException {
        // Looks only at the outer Settings class, not at its System, Secure or Global tables.
        Class<?> mClass = Class.forName(SETTINGS_CLASS_FULL_NAME);
        Field mField = mClass.getField(fieldName);
        return (String) mField.get(null);
    }

    public static int getIntegerFieldValue(String fieldName, String targetclass)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
                    ClassNotFoundException {
        Class<?> mClass = gettargetClass(targetclass);

        if(mClass==null){
            return INTEGER_DEFAULT_VALUE;
        }

        Field mField = mClass.getField(fieldName);
        // The cast unboxes the value to int, so a non-Integer field throws ClassCastException; an
        // unknown targetclass gives -1.
        return (int) mField.get(null);
    }

    private static Class<?> gettargetClass(String targetclass) throws ClassNotFoundException {
        // Maps "system", "secure" and "global" to their Settings nested class, matching
        // case-sensitively; any other value, including null, returns null, which each caller turns
        // into its fallback.
        Class<?> mClass = null;

        if ("system".equals(targetclass)) {
            mClass = Class.forName(SETTINGS_SYSTEM_FULL_NAME);
        } else if ("secure".equals(targetclass)) {
            mClass = Class.forName(SETTINGS_SECURE_FULL_NAME);
        } else if ("global".equals(targetclass)) {
            mClass = Class.forName(SETTINGS_GLOBAL_FULL_NAME);
        }
        return mClass;
    }

    public static long getLongForUser(ContentResolver mContentResolver, String mName, long mDef,
                                      int mUserHandle, String targetclass)
            throws NoSuchMethodException,SecurityException, IllegalAccessException,
            IllegalArgumentException,InvocationTargetException,ClassNotFoundException{

        // Stays -1L when targetclass is unknown, so mDef is returned only from the platform call
        // itself; for example, targetclass "foo" yields -1L whatever mDef is.
        long mFieldValue = -1L;
        Class<?> mClass = gettargetClass(targetclass);
        if (mClass != null) {
            Method mMethod = mClass.getMethod("getLongForUser",
                    new Class[]{ContentResolver.class, String.class, long.class, int.class});
            mFieldValue = (long) mMethod.invoke(null, mContentResolver, mName, mDef, mUserHandle);
        }
        return mFieldValue;
    }

    public static boolean putLongForUser(ContentResolver mContentResolver, String mName,
                                         long mDef, int mUserHandle, String targetclass)
            throws NoSuchMethodException,SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, ClassNotFoundException{

        boolean mResultValue = false;
        Class<?> mClass = gettargetClass(targetclass);
        if (mClass != null) {
            // mDef is forwarded as the long to store; the result stays false when targetclass is
            // unknown.
            Method mMethod = mClass.getMethod("putLongForUser",
                new Class[]{ContentResolver.class, String.class, long.class, int.class});
            mResultValue = (boolean) mMethod.invoke(null, mContentResolver, mName, mDef, mUserHandle);
        }
        return mResultValue;
    }
}
