/*
 * Wraps the platform's hidden lock-screen utility class in static calls that reach it only through
 * Java reflection, so callers hold the utility object as a plain Object. A caller first builds
 * that object with getInstance, then passes it as the first argument to the instance wrappers.
 * Most of these look up a public method of the same name on the object's runtime class, invoke it
 * with boxed arguments and unbox the result. When the object is null, most wrappers skip
 * reflection and return a fixed default instead. Static constants, nested-class constants and
 * static helpers are reached by loading the class by name, and a nested helper reads an
 * exception's timeout by a direct cast. No state changes between calls, so every lookup is
 * repeated each time.
 */
package com.android.internal.widget.reflection;

import android.content.ComponentName;
import android.content.Context;

import com.android.internal.widget.LockPatternUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds only static helpers and constants, and caches no Class, Method or Field, so each call does
 * its own Class.forName or getMethod lookup.
 */
public class LockPatternUtilsReflection {

    /**
     * Binary name handed to Class.forName by getInstance, by the static field readers and by the
     * static-method wrappers.
     */
    private static final String LOCK_PATTERN_UTILS_FULL_NAME = "com.android.internal.widget.LockPatternUtils";
    /**
     * Returned by the int wrappers when the instance is null, and by the sub-class field reader
     * when the sub-class name is unknown; a caller thus can't tell either case from a real result
     * of -1.
     */
    private static final int INTEGER_DEFAULT_VALUE = -1;
    /**
     * Returned by the long deadline getters and setters when the instance is null, so 0 may mean
     * either a real zero or no instance.
     */
    private static final long LONG_DEFAULT_VALUE = 0;
    /**
     * Returned by the boolean wrappers when the instance is null, so false may mean either a real
     * false or no instance at all.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;
    /**
     * Uses the binary name with '$', the form Class.forName needs for a nested class; a dotted
     * name ending in ".StrongAuthTracker" would throw ClassNotFoundException. Read only by
     * gettargetClass.
     */
    private static String STRONG_AUTH_TRACKER_FULL_NAME = "com.android.internal.widget.LockPatternUtils$StrongAuthTracker";

    /**
     * Builds the utility object through its public one-argument Context constructor;
     * getConstructor finds only public constructors, and any exception thrown inside the
     * constructor comes back wrapped in InvocationTargetException. The returned Object is what the
     * instance wrappers below expect as their first argument.
     */
    public static Object getInstance(Context mContext) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Constructor<?> mConstructor = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mConstructor = mClass.getConstructor(Context.class);
        // The Object[] holds the single constructor argument; a null context is passed on
        // unchanged to the loaded constructor.
        return mConstructor.newInstance(new Object[]{mContext});
    }

    /**
     * Shows the shape used by most wrappers below. A null instance returns the default without any
     * reflection. Otherwise the public method is found on the runtime class by exact primitive
     * parameter types; passing Integer.class instead of int.class would make getMethod throw
     * NoSuchMethodException. The boxed userId is then unboxed by invoke.
     */
    public static boolean isEnterpriseIdentityLockSet(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("isEnterpriseIdentityLockSet", new Class<?>[]{int.class});
            // The boolean cast first casts the Object to Boolean and then unboxes it, so a
            // non-Boolean return gives ClassCastException and a null return gives
            // NullPointerException.
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return result;
    }

    /**
     * Takes no user id: the empty parameter-type array matches only the no-argument overload.
     */
    public static boolean isTactileFeedbackEnabled(Object mLockPatternUtils) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("isTactileFeedbackEnabled", new Class<?>[]{});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{});
        }

        return result;
    }

    /**
     * Returns -1 for a null instance; otherwise returns the int the target computes for userId.
     */
    public static int getRequestedPasswordQuality(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordQuality", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * Same shape as the quality getter above and the minimum-count getters that follow; only the
     * method-name string differs, so a mistyped name surfaces at run time as
     * NoSuchMethodException, not at compile time.
     */
    public static int getRequestedPasswordMinimumSymbols(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumSymbols", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    public static int getRequestedPasswordMinimumNumeric(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumNumeric", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    public static int getRequestedPasswordMinimumUpperCase(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumUpperCase", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    public static int getRequestedPasswordMinimumLowerCase(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumLowerCase", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    public static int getRequestedPasswordMinimumNonLetter(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumNonLetter", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    public static int getRequestedPasswordMinimumLetters(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedPasswordMinimumLetters", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * The name order here is "MinimumPasswordLength", unlike the "PasswordMinimum..." getters
     * above; the string must match the target's method name exactly.
     */
    public static int getRequestedMinimumPasswordLength(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getRequestedMinimumPasswordLength", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * Declares throws Exception rather than the narrow list, so callers must catch Exception. A
     * failure inside the target's own check arrives wrapped in InvocationTargetException, with the
     * real cause in getCause().
     */
    public static boolean checkPassword(Object mLockPatternUtils, String password, int userId) throws Exception {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("checkPassword", new Class<?>[]{String.class, int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{password, userId});
        }

        return result;
    }

    /**
     * The pattern goes through as an untyped List. getMethod matches on the erased List type, so
     * element types are not checked here, and any mismatch shows up only inside the target.
     */
    public static boolean checkPattern(Object mLockPatternUtils, List<?> pattern, int userId) throws Exception {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("checkPattern", new Class<?>[]{List.class, int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{pattern, userId});
        }

        return result;
    }

    /**
     * Forwards new password, current password, quality and user handle in that order, matching the
     * four-type lookup; a null instance makes this a silent no-op.
     */
    public static void saveLockPassword(Object mLockPatternUtils, String newPassword, String currentPassword, int quality, int userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("saveLockPassword", new Class<?>[]{String.class, String.class, int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{newPassword, currentPassword, quality, userHandle});
        }
    }

    /**
     * Returns false for a null instance without calling anything; otherwise returns the boolean
     * the target reports.
     */
    public static boolean setEnterpriseIdentitySelected(Object mLockPatternUtils, boolean select, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setEnterpriseIdentitySelected", new Class<?>[]{boolean.class, int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{select, userId});
        }

        return result;
    }

    /**
     * Reads a public static String constant by name from the utility class. get(null) works only
     * for static fields and throws NullPointerException on an instance field; the cast throws
     * ClassCastException if the field holds something other than a String.
     */
    public static String getStringFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = null;
        Field mField = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mField = mClass.getField(fieldName);
        return (String) mField.get(null);
    }

    /**
     * Like the String reader, but for int constants. The value comes back boxed and is cast to
     * Integer and then unboxed, so a long or other non-int field gives ClassCastException.
     */
    public static int getIntegerFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = null;
        Field mField = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mField = mClass.getField(fieldName);
        return (int) mField.get(null);
    }

    // Resolves a nested class of LockPatternUtils by its short name; null if it is not known.
    private static Class<?> gettargetClass(String targetclass) throws ClassNotFoundException {
        Class<?> mClass = null;

        // Comparing with the literal on the left keeps a null name from throwing. Null or any
        // other name leaves mClass null, and equals is case sensitive, so "strongAuthTracker" also
        // returns null.
        if ("StrongAuthTracker".equals(targetclass)) {
            mClass = Class.forName(STRONG_AUTH_TRACKER_FULL_NAME);
        }

        return mClass;
    }

    /**
     * Reads a public static int from a nested class chosen by short name. For example, (fieldName,
     * "StrongAuthTracker") reads that field of StrongAuthTracker, while any other sub-class name
     * returns -1 without looking up the field at all. A missing field in a known class still
     * throws NoSuchFieldException.
     */
    public static int getIntegerFieldValue(String fieldName, String targetSubClass) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = null;
        Field mField = null;

        mClass = gettargetClass(targetSubClass);
        if (mClass != null) {
            mField = mClass.getField(fieldName);
            return (int) mField.get(null);
        } else {
            return INTEGER_DEFAULT_VALUE;
        }
    }

    /**
     * Returns null for a null instance. Otherwise returns the target's list through an unchecked
     * cast, so a non-ComponentName element would fail only when read as one.
     */
    public static List<ComponentName> getEnabledTrustAgents(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        List<ComponentName> list = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getEnabledTrustAgents", new Class<?>[]{int.class});
            list = (List<ComponentName>) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return list;
    }

    /**
     * The biometric type comes before the user id, the same order as the two int types in the
     * lookup; returns -1 for a null instance.
     */
    public static int getBiometricLockscreen(Object mLockPatternUtils, int biometric_type, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getBiometricLockscreen", new Class<?>[]{int.class, int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{biometric_type, userId});
        }

        return value;
    }

    /**
     * Calls a static method, so invoke receives null as its target and no instance is needed; the
     * class is loaded by name instead.
     */
    public static String patternToString(List<?> pattern) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = null;
        Method mMethod = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mMethod = mClass.getMethod("patternToString", new Class<?>[]{List.class});
        return (String) mMethod.invoke(null, new Object[]{pattern});
    }

    /**
     * Inverse of patternToString through the same static-call route. The result is cast unchecked
     * to List<Object>, so the elements keep whatever type the target creates and can be passed
     * back through checkPattern or saveLockPattern as an untyped List.
     */
    public static List<Object> stringToPattern(String patternString) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = null;
        Method mMethod = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mMethod = mClass.getMethod("stringToPattern", new Class<?>[]{String.class});
        return (List<Object>) mMethod.invoke(null, new Object[]{patternString});
    }

    /**
     * Unlike the other instance wrappers, this one finds the method on the named class rather than
     * on the instance's runtime class and has no null check. The instance goes straight to invoke,
     * which throws NullPointerException for a null target when the method is not static.
     */
    public static void saveLockPattern(Object lockPatternUtils, List<?> pattern, int userId) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> mClass = null;
        Method mMethod = null;

        mClass = Class.forName(LOCK_PATTERN_UTILS_FULL_NAME);
        mMethod = mClass.getMethod("saveLockPattern", new Class<?>[]{List.class, int.class});
        mMethod.invoke(lockPatternUtils, new Object[]{pattern, userId});
    }

    /**
     * Same (type, userId) argument order as setBiometricLockscreen; a no-op for a null instance.
     */
    public static void removeBiometricLockscreen(Object mLockPatternUtils, int biometric_type, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("removeBiometricLockscreen", new Class<?>[]{int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{biometric_type, userId});
        }
    }

    /**
     * Two-int overload. The three-int version below is a separate target method, picked only by
     * the parameter-type array given to getMethod.
     */
    public static void setBiometricLockscreen(Object mLockPatternUtils, int biometric_type, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setBiometricLockscreen", new Class<?>[]{int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{biometric_type, userId});
        }
    }

    /**
     * Inserts state between type and user id. getMethod asks for the three-int overload, so a
     * target without it throws NoSuchMethodException even if the two-int version exists.
     */
    public static void setBiometricLockscreen(Object mLockPatternUtils, int biometric_type, int state, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setBiometricLockscreen", new Class<?>[]{int.class, int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{biometric_type, state, userId});
        }
    }

    public static boolean isVisiblePatternEnabled(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("isVisiblePatternEnabled", new Class<?>[]{int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return result;
    }

    /**
     * Setter counterpart of isVisiblePatternEnabled. boolean.class in the lookup matches a
     * primitive boolean parameter, and invoke unboxes the Boolean argument.
     */
    public static void setVisiblePatternEnabled(Object mLockPatternUtils, boolean enabled, int userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setVisiblePatternEnabled", new Class<?>[]{boolean.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{enabled, userHandle});
        }
    }

    /**
     * Chains getClass().getMethod without the local class variable; the empty parameter array
     * selects the no-argument method.
     */
    public static boolean isVisiblePatternDisabledByMDM(Object mLockPatternUtils) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mMethod = mLockPatternUtils.getClass().getMethod("isVisiblePatternDisabledByMDM", new Class<?>[]{});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{});
        }

        return result;
    }

    /**
     * Returns -1 for a null instance; otherwise returns the int the target computes for userId.
     */
    public static int getStrongAuthForUser(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getStrongAuthForUser", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * Forwards (reason, userId) in the same order as the lookup. There is no return value, so a
     * null instance looks the same to the caller as a completed call.
     */
    public static void requireStrongAuth(Object mLockPatternUtils, int strongAuthReason, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("requireStrongAuth", new Class<?>[]{int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{strongAuthReason, userId});
        }
    }

    /**
     * The parameter is named userHandle but is passed exactly like the userId of the other
     * getters.
     */
    public static int getKeyguardStoredPasswordQuality(Object mLockPatternUtils, int userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        int value = INTEGER_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getKeyguardStoredPasswordQuality", new Class<?>[]{int.class});
            value = (int) mMethod.invoke(mLockPatternUtils, new Object[]{userHandle});
        }

        return value;
    }

    /**
     * Returns 0 for a null instance. The long cast unboxes a Long, so a target returning an
     * Integer would throw ClassCastException here rather than widen.
     */
    public static long getLockoutAttemptDeadline(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        long value = LONG_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getLockoutAttemptDeadline", new Class<?>[]{int.class});
            value = (long) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * A no-op for a null instance; exceptions from the target arrive wrapped in
     * InvocationTargetException.
     */
    public static void reportSuccessfulPasswordAttempt(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("reportSuccessfulPasswordAttempt", new Class<?>[]{int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }
    }

    /**
     * Same void shape as reportSuccessfulPasswordAttempt, forwarding only the user id.
     */
    public static void userPresent(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("userPresent", new Class<?>[]{int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }
    }

    /**
     * Takes (timeoutMs, userId), the reverse of setLockoutAttemptDeadline below, which takes
     * (userId, timeoutMs); each forwards its arguments in its own declared order.
     */
    public static void reportPasswordLockout(Object mLockPatternUtils, int timeoutMs, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("reportPasswordLockout", new Class<?>[]{int.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{timeoutMs, userId});
        }
    }

    /**
     * Forwards (userId, timeoutMs) in that order. Both are int, so swapping them at a call site
     * still compiles and matches the same method. Returns 0 for a null instance, otherwise the
     * long the target returns.
     */
    public static long setLockoutAttemptDeadline(Object mLockPatternUtils, int userId, int timeoutMs) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        long value = LONG_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setLockoutAttemptDeadline", new Class<?>[]{int.class, int.class});
            value = (long) mMethod.invoke(mLockPatternUtils, new Object[]{userId, timeoutMs});
        }

        return value;
    }

    /**
     * Biometric twin of setLockoutAttemptDeadline, with the same (userId, timeoutMs) order and the
     * same 0 default.
     */
    public static long setLockoutBiometricAttemptDeadline(Object mLockPatternUtils, int userId, int timeoutMs) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        long value = LONG_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setLockoutBiometricAttemptDeadline", new Class<?>[]{int.class, int.class});
            value = (long) mMethod.invoke(mLockPatternUtils, new Object[]{userId, timeoutMs});
        }

        return value;
    }

    /**
     * Biometric twin of getLockoutAttemptDeadline; returns 0 for a null instance, and the long
     * cast needs a Long from the target.
     */
    public static long getLockoutBiometricAttemptDeadline(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        long value = LONG_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("getLockoutBiometricAttemptDeadline", new Class<?>[]{int.class});
            value = (long) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return value;
    }

    /**
     * Has no null check: a null instance throws NullPointerException at getClass() before any
     * lookup. The long handle and the byte[] token are forwarded in the order the five-type lookup
     * expects, and the boolean result is unboxed, so a null return would also throw.
     */
    public static boolean setLockCredentialWithToken(Object mLockPatternUtils, String credential, int type, long tokenHamdle, byte[] token, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        mClass = mLockPatternUtils.getClass();
        mMethod = mClass.getMethod("setLockCredentialWithToken", new Class<?>[]{String.class, int.class, long.class, byte[].class, int.class});
        return (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{credential, type, tokenHamdle, token, userId});
    }

    /**
     * Also has no null check, so a null instance throws NullPointerException at getClass(); the
     * target's boolean is unboxed directly.
     */
    public static boolean isSeparateProfileChallengeEnabled(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        mClass = mLockPatternUtils.getClass();
        mMethod = mClass.getMethod("isSeparateProfileChallengeEnabled", new Class<?>[]{int.class});
        return (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
    }

    /**
     * Forwards the saved credential and user handle; a null credential is passed through, and a
     * null instance makes this a no-op.
     */
    public static void clearLock(Object mLockPatternUtils, String savedCredential, int userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("clearLock", new Class<?>[]{String.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{savedCredential, userHandle});
        }
    }

    /**
     * The lookup order (int, boolean, String) matches the forwarded (userHandle, enabled,
     * managedUserPassword), which differs from the setters above that put the user last.
     */
    public static void setSeparateProfileChallengeEnabled(Object mLockPatternUtils, int userHandle, boolean enabled, String managedUserPassword) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setSeparateProfileChallengeEnabled", new Class<?>[]{int.class, boolean.class, String.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{userHandle, enabled, managedUserPassword});
        }
    }

    /**
     * Returns null for a null instance and also passes on any null the target returns, so a null
     * result can come from either.
     */
    public static byte[] passwordToHash(Object mLockPatternUtils, String password, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        byte[] hash = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("passwordToHash", new Class<?>[]{String.class, int.class});
            hash = (byte[]) mMethod.invoke(mLockPatternUtils, new Object[]{password, userId});
        }

        return hash;
    }

    /**
     * A no-op for a null instance; otherwise forwards the user id to the target's void method.
     */
    public static void clearBiometricAttemptDeadline(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("clearBiometricAttemptDeadline", new Class<?>[]{int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }
    }

    /**
     * Returns false for a null instance, which a caller can't tell apart from the target reporting
     * false.
     */
    public static boolean isSecure(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("isSecure", new Class<?>[]{int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return result;
    }

    /**
     * Setter paired with isLockScreenDisabled below; forwards (disable, userId) and does nothing
     * for a null instance.
     */
    public static void setLockScreenDisabled(Object mLockPatternUtils, boolean disable, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;

        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("setLockScreenDisabled", new Class<?>[]{boolean.class, int.class});
            mMethod.invoke(mLockPatternUtils, new Object[]{disable, userId});
        }
    }

    /**
     * Getter paired with setLockScreenDisabled; returns false for a null instance.
     */
    public static boolean isLockScreenDisabled(Object mLockPatternUtils, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = null;
        Method mMethod = null;
        boolean result = BOOLEAN_DEFAULT_VALUE;
        if (mLockPatternUtils != null) {
            mClass = mLockPatternUtils.getClass();
            mMethod = mClass.getMethod("isLockScreenDisabled", new Class<?>[]{int.class});
            result = (boolean) mMethod.invoke(mLockPatternUtils, new Object[]{userId});
        }

        return result;
    }

    /**
     * Unlike the rest of the file, this helper names the imported type directly, so it needs the
     * utility class at compile time rather than finding it at run time.
     */
    public static class RequestThrottledExceptionReflection {

        public static int getTimeoutMs (Object exception) {
            // The cast throws ClassCastException for any other exception type, and a null argument
            // throws NullPointerException on the call.
            return ((LockPatternUtils.RequestThrottledException) exception).getTimeoutMs();
        }
    }

}
