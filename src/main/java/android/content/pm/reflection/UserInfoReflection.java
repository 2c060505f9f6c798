/*
 * Wraps a platform UserInfo record and reads its flags, fields and accessor results through Java
 * reflection, handing callers plain booleans, ints and strings. Instances come from getInstance,
 * which looks up a record for a user handle through UserManagerReflection, or from the constructor
 * and getList, which wrap records the caller already holds. The wrapped record kept in mUserInfo
 * is the target of every instance accessor. The static helpers fetch a record for a handle on each
 * call and query it without keeping it. Each reflective call resolves its method or field by name
 * at call time, so a name the runtime class lacks surfaces as NoSuchMethodException or
 * NoSuchFieldException rather than a compile error.
 */
package android.content.pm.reflection;

import android.content.pm.UserInfo;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.UserManagerReflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UserInfoReflection {

    /**
     * Fully qualified class name that getUserHandle and getIntegerFieldValue pass to
     * Class.forName.
     */
    private static final String USER_INFO_FULL_NAME = "android.content.pm.UserInfo";

    /**
     * getName returns this null when the manager has no record for the requested handle.
     */
    private static final String STRING_DEFAULT_VALUE = null;
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;
    private static final int INTEGER_DEFAULT_VALUE = -1;

    /**
     * Set once in the constructor and never reassigned, so every instance accessor on one wrapper
     * reads the same record.
     */
    private UserInfo mUserInfo;

    /**
     * The argument is only cast. A non-UserInfo object fails here with ClassCastException, while
     * null is accepted and fails later, when an accessor invokes a method on it.
     */
    public UserInfoReflection(Object userInfo) {
        mUserInfo = (UserInfo) userInfo;
    }

    /**
     * Unlike the constructor, this factory refuses a missing record. A null lookup result becomes
     * an InstantiationException naming the handle, so a wrapper returned from here always holds a
     * non-null record.
     */
    public static UserInfoReflection getInstance(UserManager mUserManager, int userHandle)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        UserInfo userInfo = (UserInfo) UserManagerReflection.getUserInfo(mUserManager, userHandle);
        if (userInfo == null) {
            throw new InstantiationException("UserInfo is null. userHandle=" + userHandle);
        }
        return new UserInfoReflection(userInfo);
    }

    public static String getName(UserManager mUserManager, int mUserHandle)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        // Calls the manager directly instead of going through UserManagerReflection, then reads
        // the public name field. For example, an unknown handle yields null instead of an
        // exception.
        UserInfo uInfo = mUserManager.getUserInfo(mUserHandle);
        return (uInfo == null) ? STRING_DEFAULT_VALUE : uInfo.name;
    }

    public static boolean isPwdChangeRequested(UserManager mUserManager, int mUserHandle)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        // Fetches the record afresh on each call and looks the method up on the object's runtime
        // class. The Boolean result is unboxed on return, so a target returning anything other
        // than a boolean fails with ClassCastException.
        Object mObject = UserManagerReflection.getUserInfo(mUserManager, mUserHandle);
        Class <?> mClass = mObject.getClass();
        Method mMethod = mClass.getMethod("isPwdChangeRequested");
        return (Boolean) mMethod.invoke(mObject);
    }

    public static boolean needSetupCredential(UserManager mUserManager, int mUserHandle)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        // Same fetch-and-invoke pattern as isPwdChangeRequested. The instance needSetupCredential
        // further down asks the same question of a record that is already wrapped.
        Object mObject = UserManagerReflection.getUserInfo(mUserManager, mUserHandle);
        Class <?> mClass = mObject.getClass();
        Method mMethod = mClass.getMethod("needSetupCredential");
        return (Boolean) mMethod.invoke(mObject);
    }

    public boolean isBBCContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        // Looks the method up on the class literal and invokes it on the wrapped record. If the
        // record is null, invoke throws NullPointerException. An exception thrown inside the
        // target method arrives wrapped in InvocationTargetException.
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isBBCContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isEnabled()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        // getMethod finds public methods only, including inherited ones. A non-public method of
        // this name therefore gives NoSuchMethodException, not IllegalAccessException.
        Method mMethod = mClass.getMethod("isEnabled");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isDeviceCompromised()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isDeviceCompromised");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isSuperLocked()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isSuperLocked");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isSecureFolder()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isSecureFolder");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isLightWeightContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isLightWeightContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isMyKnox()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        // Same lookup-and-invoke pattern as the other flag accessors; only the method name passed
        // to getMethod differs.
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isMyKnox");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isFirstContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isFirstContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isSecondContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isSecondContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isThirdContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isThirdContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isKioskModeEnabled()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isKioskModeEnabled");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isManagedProfile()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isManagedProfile");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isPremiumContainer()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isPremiumContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public String userInfoToString()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        // toString is public on Object, so this lookup always succeeds and returns the record's
        // own text, the same as calling toString on it directly.
        Method mMethod = mClass.getMethod("toString");
        return (String) mMethod.invoke(mUserInfo);
    }

    public int getFieldValue(String mFieldName) throws IllegalAccessException,
            IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        Class<?> mClass = UserInfo.class;
        // getField sees only public fields, including inherited ones. The value is cast to
        // Integer, so an int field boxes and unboxes cleanly, while a field of any other type
        // throws ClassCastException.
        Field mField = mClass.getField(mFieldName);
        return (Integer) mField.get(mUserInfo);
    }

    public boolean isLegacyEncryption() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isLegacyEncryption");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isAdminLocked() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        // No Method object is kept between calls, so each call repeats the getMethod lookup before
        // invoking.
        Method mMethod = mClass.getMethod("isAdminLocked");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isLicenseLocked() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isLicenseLocked");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isQuietModeEnabled() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isQuietModeEnabled");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isInitialized() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isInitialized");
        // Shares the exception list of the other accessors. Any failure from the lookup or the
        // invocation propagates to the caller unchanged, apart from the wrapping done by invoke.
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public static int getStaticFieldValue(String mFieldName) throws IllegalAccessException,
            IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        // -1 marks a name the switch does not list, so only such names fall through to the
        // reflective read below.
        int val = -1;
        // Listed names return fixed values without touching the class. Two pairs of names share a
        // value: for example, "FLAG_DISABLED" and "ATTR_RESET_ON_BOOT" both give 0x40.
        switch (mFieldName) {
            case "FLAG_KNOX_WORKSPACE":
            case "ATTR_PREMIUM_CONTAINER":
                val = 0x10000000;
                break;
            case "FLAG_BBC_CONTAINER":
                val = 0x4000000;
                break;
            case "FLAG_DISABLED":
            case "ATTR_RESET_ON_BOOT":
                val = 0x40;
                break;
            case "FLAG_MANAGED_PROFILE":
                val = 0x20;
                break;
            case "ATTR_ADMIN_LOCKED":
                val = 0x8;
                break;
            case "ATTR_LICENSE_LOCKED":
                val = 0x10;
                break;
            case "ATTR_DEVICE_COMPROMISED":
                val = 0x4;
                break;
        }
        // For an unlisted name the public static field is read with a null target. A missing name
        // throws NoSuchFieldException, and a field that is not an int fails the Integer cast.
        if (val == -1) {
            Class<?> mClass = UserInfo.class;
            val = (Integer) mClass.getField(mFieldName).get(null);
        }
        return val;
    }

    public boolean getBooleanFieldValue(String mFieldName) throws IllegalAccessException,
            IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        Class<?> mClass = UserInfo.class;
        // Reads a public instance field of the wrapped record. The Boolean cast unboxes, so a
        // field that is not boolean throws ClassCastException, and a null record throws
        // NullPointerException from get.
        Field mField = mClass.getField(mFieldName);
        return (Boolean) mField.get(mUserInfo);
    }

    public String getStringFieldValue(String mFieldName) throws IllegalAccessException,
            IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        Class<?> mClass = UserInfo.class;
        // A cast to String accepts null, so a field holding null comes back as null rather than
        // failing.
        Field mField = mClass.getField(mFieldName);
        return (String) mField.get(mUserInfo);
    }

    public static List<UserInfoReflection> getList(List<UserInfo> mList)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException,
            ClassNotFoundException {
        // Wraps each record in list order without filtering. An empty input gives an empty list,
        // null elements are wrapped as they are, and a null list throws NullPointerException in
        // the loop.
        List<UserInfoReflection> mReflectionList = new ArrayList<UserInfoReflection>();
        for (UserInfo mUserInfo : mList) {
            mReflectionList.add(new UserInfoReflection(mUserInfo));
        }
        return mReflectionList;
    }

    public UserHandle getUserHandle()
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
            NoSuchMethodException, SecurityException, InvocationTargetException,
            ClassNotFoundException {
        // Loads the class by name instead of using the class literal, which is why this accessor
        // can also report ClassNotFoundException. The handle returned is whatever the record's own
        // getUserHandle produces.
        Class<?> mClass = Class.forName(USER_INFO_FULL_NAME);
        Method mMethod = mClass.getMethod("getUserHandle");
        return (UserHandle) mMethod.invoke(mUserInfo);
    }

    public boolean isDualAppProfile() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isDualAppProfile");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean needSetupCredential() throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, NoSuchMethodException, SecurityException,
            InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        // Instance form of the static needSetupCredential. It queries the record this wrapper
        // already holds instead of fetching one by handle.
        Method mMethod = mClass.getMethod("needSetupCredential");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isCLContainer() throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        // Declares only the exceptions that getMethod and invoke can raise. Lookup and call
        // otherwise follow the same pattern as the accessors above.
        Method mMethod = mClass.getMethod("isCLContainer");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isTrustAgentUIEnabled() throws NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isTrustAgentUIEnabled");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public boolean isLegacyResetCredentialRequested() throws NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = UserInfo.class;
        Method mMethod = mClass.getMethod("isLegacyResetCredentialRequested");
        return (Boolean) mMethod.invoke(mUserInfo);
    }

    public static int getIntegerFieldValue(String mFieldName) throws ClassNotFoundException,
            NoSuchFieldException, NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // getInt with a null target reads a static field and widens byte, short or char values to
        // int. The Integer.valueOf result is unboxed again by the int return type.
        Class<?> mClass = Class.forName(USER_INFO_FULL_NAME);
        return Integer.valueOf(mClass.getField(mFieldName).getInt(null));
    }

    public static boolean isSuperLocked(Object mUserInfo) throws NoSuchFieldException,
            IllegalAccessException, IllegalArgumentException, NoSuchMethodException,
            SecurityException, InvocationTargetException {
        boolean result = false;
        // Unlike the instance isSuperLocked, a null argument returns false without any reflection;
        // for example, isSuperLocked(null) is false. A non-null argument is queried through its
        // runtime class.
        if (mUserInfo != null) {
            Class<?> mClass = mUserInfo.getClass();
            Method mMethod = mClass.getMethod("isSuperLocked");
            result = (Boolean) mMethod.invoke(mUserInfo);
        }
        return result;
    }
}
