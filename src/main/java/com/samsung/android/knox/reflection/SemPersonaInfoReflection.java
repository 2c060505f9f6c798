/*
 * Reads attributes of a persona-info object through Java reflection and a few direct casts, either
 * for a given user or from an info object the caller already holds. Methods that take a
 * SemPersonaManager and a user id first fetch the info object through
 * SemPersonaManagerReflection.getPersonaInfo. They then read a public field or call a public
 * no-argument method on it. Methods that take an Object work on an info object obtained elsewhere.
 * Apart from the static timeout lookup, a null info object yields a fixed default (false, -1 or
 * null), while failed reflective lookups surface as the declared checked exceptions; no state is
 * kept between calls.
 */
package com.samsung.android.knox.reflection;

import android.util.Log;

import com.samsung.android.knox.SemPersonaInfo;
import com.samsung.android.knox.SemPersonaManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SemPersonaInfoReflection {
    /**
     * Returned by getBooleanFieldValue and kioskModeEnabled when the info object is null, and by
     * getBooleanFieldValue when the field name matches no case.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;
    /**
     * Sentinel returned by getId, getIdfromInfoObject and getIntFieldValue when there is no info
     * object; a caller cannot tell it apart from a field whose real value is -1.
     */
    private static final int INTEGER_DEFAULT_VALUE = -1;
    private static final String LOG_TAG = SemPersonaInfoReflection.class.getSimpleName();
    /**
     * Used with Class.forName so that some readers resolve members on this class itself rather
     * than on the runtime class of the object passed in.
     */
    private static final String SEM_PERSONA_INFO_FULL_NAME = "com.samsung.android.knox.SemPersonaInfo";

    public static boolean getisUserManaged(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        // A null result means the manager has no persona info for this user, which yields false
        // below.
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            // getField searches only public fields, inherited ones included, on the object's
            // runtime class; a missing field throws NoSuchFieldException instead of returning
            // false.
            Field mField = mObject.getClass().getField("isUserManaged");
            // getBoolean throws IllegalArgumentException if the field's type is not boolean.
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static int getKNOX_SECURITY_TIMEOUT_DEFAULT()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // The field is static, so get takes null as the instance; the boxed value is cast to
        // Integer and unboxed, so a field of another type ends in ClassCastException.
        return (Integer) Class.forName(SEM_PERSONA_INFO_FULL_NAME).getField("KNOX_SECURITY_TIMEOUT_DEFAULT").get(null);
    }

    /**
     * This and the field readers that follow re-fetch the persona info on every call, so reading
     * several flags for one user costs one manager lookup per flag.
     */
    public static boolean isSecureFolder(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("isSecureFolder");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isSdpMinor(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("isSdpMinor");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean sdpEnabled(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("sdpEnabled");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isMigratedPersona(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("isMigratedPersona");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isBBCContainer(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("isBBCContainer");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isECContainer(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Unlike the field readers above, this calls a public no-argument method, so the value can
        // be computed by the info object rather than stored in a field.
        Boolean mReturn = false;
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Class<?> mClass = mObject.getClass();
            // getMethod matches by name and an empty parameter list, and finds only public
            // methods, inherited ones included.
            Method mMethod = mClass.getMethod("isECContainer");
            // An exception thrown inside the target method reaches the caller wrapped in
            // InvocationTargetException.
            mReturn = (Boolean) mMethod.invoke(mObject);
            return mReturn;
        }
        return mReturn;
    }

    /**
     * Overload for an info object the caller already holds, so no manager lookup is made; a null
     * argument gives false.
     */
    public static boolean isECContainer(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("isECContainer");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    /**
     * The getIs* readers below share this shape: a null input gives false, and otherwise the named
     * public no-argument method is invoked and its Boolean result is returned unboxed.
     */
    public static boolean getIsAdminLockedJustBefore(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsAdminLockedJustBefore");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsIrisTimeout(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsIrisTimeout");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsUnlockedAfterTurnOn(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsUnlockedAfterTurnOn");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsFingerReset(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsFingerReset");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsFingerIdentifyFailed(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsFingerIdentifyFailed");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsFingerTimeout(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsFingerTimeout");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    public static boolean getIsIrisReset(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean mReturn = false;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getIsIrisReset");
            mReturn = (Boolean) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    /**
     * Defaults to -1 for a null input; the invoked result is cast to Long, so the target method
     * must return long or Long.
     */
    public static long getLastKeyguardUnlockTime(Object mSemPersonaInfo)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        long mReturn = -1;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = mSemPersonaInfo.getClass();
            Method mMethod = mClass.getMethod("getLastKeyguardUnlockTime");
            mReturn = (Long) mMethod.invoke(mSemPersonaInfo);
            return mReturn;
        }
        return mReturn;
    }

    /**
     * Gives -1 when the user has no persona info; otherwise the Integer returned by getParentId is
     * unboxed.
     */
    public static int getParentId(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        int mReturn = -1;
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Class<?> mClass = mObject.getClass();
            Method mMethod = mClass.getMethod("getParentId");
            mReturn = (Integer) mMethod.invoke(mObject);
            return mReturn;
        }
        return mReturn;
    }

    /**
     * Gives null when the user has no persona info, so callers must handle a null type.
     */
    public static String getType(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        String mReturn = null;
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Class<?> mClass = mObject.getClass();
            Method mMethod = mClass.getMethod("getType");
            mReturn = (String) mMethod.invoke(mObject);
            return mReturn;
        }
        return mReturn;
    }

    public static int getId(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            // A direct cast rather than reflection: it works only when the fetched object is a
            // SemPersonaInfo, and any other type throws ClassCastException.
            return ((SemPersonaInfo) mObject).getId();
        }
        return INTEGER_DEFAULT_VALUE;
    }

    /**
     * Applies the same cast as getId to an object the caller already holds; for example, a null
     * pinfo returns -1 without any cast.
     */
    public static int getIdfromInfoObject(Object pinfo)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        if (pinfo != null) {
            return ((SemPersonaInfo) pinfo).getId();
        }
        return INTEGER_DEFAULT_VALUE;
    }

    public static boolean isLightWeightContainer(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            // The field read here is lightWeightContainer, which differs from the method name.
            Field mField = mObject.getClass().getField("lightWeightContainer");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isNeedsRestart(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("needsRestart");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean isRestarting(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("isRestarting");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static boolean shownFolderHelp(SemPersonaManager mSemPersonaManager, int mUserid)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
        Object mObject = SemPersonaManagerReflection.getPersonaInfo(mSemPersonaManager, mUserid);
        if (mObject != null) {
            Field mField = mObject.getClass().getField("shownFolderHelp");
            return mField.getBoolean(mObject);
        }
        return false;
    }

    public static int getIntFieldValue(Object mSemPersonaInfo, String mFiledName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        if (mSemPersonaInfo != null) {
            // The field is resolved on the class named by SEM_PERSONA_INFO_FULL_NAME, not on the
            // argument's runtime class.
            Class<?> mClass = Class.forName(SEM_PERSONA_INFO_FULL_NAME);
            Field mField = mClass.getField(mFiledName);
            // getInt throws IllegalArgumentException if the argument is not an instance of that
            // class, and it widens byte, short and char fields to int.
            return mField.getInt(mSemPersonaInfo);
        }
        return INTEGER_DEFAULT_VALUE;
    }

    /**
     * Returns null for a null input; otherwise it returns the list from the target method, cast
     * without checking its elements, so a non-String element fails only where it is later used.
     */
    public static List<String> getInstalledPkgList(Object mSemPersonaInfo)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        List<String> mList = null;
        if (mSemPersonaInfo != null) {
            Class<?> mClass = Class.forName(SEM_PERSONA_INFO_FULL_NAME);
            Method mMethod = mClass.getMethod("getInstalledPkgList");
            return (List<String>) mMethod.invoke(mSemPersonaInfo);
        }
        return mList;
    }

    /**
     * Uses no reflection: only six names are recognised, and each is read directly through a
     * SemPersonaInfo cast.
     */
    public static boolean getBooleanFieldValue(Object mSemPersonaInfo, String mFiledName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        boolean mFieldValue = BOOLEAN_DEFAULT_VALUE;
        if (mSemPersonaInfo != null) {
            // A switch on a String needs a non-null name, so a null mFiledName with a non-null
            // info object throws NullPointerException.
            switch (mFiledName) {
                case "removePersona":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).removePersona;
                    return mFieldValue;
                case "isBBCContainer":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).isBBCContainer;
                    return mFieldValue;
                case "setupComplete":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).setupComplete;
                    return mFieldValue;
                case "isEulaShown":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).isEulaShown;
                    return mFieldValue;
                case "isSecureFolder":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).isSecureFolder;
                    return mFieldValue;
                case "isSdpMinor":
                    mFieldValue = (boolean) ((SemPersonaInfo) mSemPersonaInfo).isSdpMinor;
                    return mFieldValue;
                // An unrecognised name, for example kioskModeEnabled, is logged at info level and
                // yields false rather than throwing as the reflective readers do.
                default:
                    Log.i(LOG_TAG, "ERROR: No matching field value : " + mFiledName + " , hence returning default value.");
                    return mFieldValue;
            }
        }
        return mFieldValue;
    }

    /**
     * Returns null for a null input; the field value is cast to String, so a non-String field
     * throws ClassCastException, while a null field value comes back as null.
     */
    public static String getStringFieldValue(Object mSemPersonaInfo, String mFiledName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        if (mSemPersonaInfo != null) {
            Class<?> mClass = Class.forName(SEM_PERSONA_INFO_FULL_NAME);
            Field mField = mClass.getField(mFiledName);
            return (String) mField.get(mSemPersonaInfo);
        }
        return null;
    }

    /**
     * Resolves the field against the named class, as getIntFieldValue does, for the single field
     * kioskModeEnabled; gives false when the input is null.
     */
    public static boolean kioskModeEnabled(Object mSemPersonaInfo)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        if (mSemPersonaInfo != null) {
            Field mField = Class.forName(SEM_PERSONA_INFO_FULL_NAME).getField("kioskModeEnabled");
            return mField.getBoolean(mSemPersonaInfo);
        }
        return BOOLEAN_DEFAULT_VALUE;
    }

}
