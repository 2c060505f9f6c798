/*
 * Wraps methods and one public int field of the device policy manager in static helpers that reach
 * them by reflection. Every method helper follows one pattern. It resolves a public method on the
 * runtime class of the given manager by name and exact parameter types, invokes it with the
 * arguments, and casts the result to the wrapper's return type. Nothing is cached, so each call
 * repeats the lookup, and no helper catches anything; lookup, access and invocation errors all
 * reach the caller.
 */
package android.app.admin.reflection;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds no state, since every member is static, and the helpers may be called in any order.
 */
public class DevicePolicyManagerReflection {

    /**
     * Resolves the one-argument String overload, unlike the IDevicePolicyManagerReflection helper
     * of the same name, which also passes a user id.
     */
    public static boolean packageHasActiveAdmins(DevicePolicyManager dpm, String packageName)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // getMethod sees only public methods, including inherited ones, and needs an exact match
        // of name and parameter types; otherwise it throws NoSuchMethodException.
        Class<?> cname = dpm.getClass();
        Method method = cname.getMethod("packageHasActiveAdmins", String.class);
        // A primitive boolean result comes back boxed and is unboxed by the cast; an exception
        // thrown inside the target arrives wrapped in InvocationTargetException.
        return (Boolean) method.invoke(dpm, packageName);
    }

    /**
     * Fully qualified class name, used only by getIntegerFieldValue, which reads fields without
     * needing a manager instance.
     */
    private static final String DEVICE_POLICY_MANAGER_FULL_NAME = "android.app.admin.DevicePolicyManager";
    /**
     * Reads a public int field of the manager class by name; no instance is needed because the
     * class is loaded from its name.
     */
    public static int getIntegerFieldValue(String mFieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(DEVICE_POLICY_MANAGER_FULL_NAME);
        // getField finds only public fields, including inherited ones; an unknown name throws
        // NoSuchFieldException.
        Field mField = mClass.getField(mFieldName);
        // Passing null as the receiver reads the field statically, so an instance field would
        // throw NullPointerException; getInt also accepts byte, short and char fields by widening,
        // and throws IllegalArgumentException for long or other types.
        Integer value = mField.getInt(null);
        return value.intValue();
    }

    /**
     * Looks up the overload taking a ComponentName and an int; the int argument is boxed for
     * invoke and unboxed again to match int.class.
     */
    public static int getPasswordQuality(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordQuality", ComponentName.class,int.class);
        // The boxed Integer result is unboxed to int by the cast; a result of another type would
        // throw ClassCastException here.
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }

    /**
     * This and the following minimum-count helpers have the same shape as getPasswordQuality and
     * differ only in the method name they resolve, so a misspelled name shows up only at runtime
     * as NoSuchMethodException.
     */
    public static int getPasswordMinimumLength(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumLength", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }

    public static int getPasswordMinimumSymbols(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumSymbols", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }

    public static int getPasswordMinimumNumeric(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumNumeric", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }
    public static int getPasswordMinimumUpperCase(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumUpperCase", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }
    public static int getPasswordMinimumLowerCase(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumLowerCase", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }
    public static int getPasswordMinimumNonLetter(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumNonLetter", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }
    public static int getPasswordMinimumLetters(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getPasswordMinimumLetters", ComponentName.class,int.class);
        return (Integer) mMethod.invoke(dpm, admin,userHandle);
    }

    /**
     * Returns nothing; invoke yields null for a void target, and that value is dropped.
     */
    public static void reportSuccessfulPasswordAttempt(DevicePolicyManager dpm,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("reportSuccessfulPasswordAttempt", int.class);
        mMethod.invoke(dpm,userHandle);
    }

    public static void reportFailedPasswordAttempt(DevicePolicyManager dpm,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("reportFailedPasswordAttempt", int.class);
        mMethod.invoke(dpm,userHandle);
    }

    /**
     * Resolves the no-argument overload; the int overload below resolves a different target
     * because getMethod matches the parameter list exactly.
     */
    public static int getCurrentFailedPasswordAttempts(DevicePolicyManager dpm)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getCurrentFailedPasswordAttempts");
        return (Integer) mMethod.invoke(dpm);
    }

    public static int getCurrentFailedPasswordAttempts(DevicePolicyManager dpm,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        // int.class here selects the primitive-int overload; passing Integer.class would not match
        // it.
        Method mMethod = cname.getMethod("getCurrentFailedPasswordAttempts", int.class);
        return (Integer) mMethod.invoke(dpm,userHandle);
    }

    public static CharSequence getOrganizationNameForUser(DevicePolicyManager dpm, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getOrganizationNameForUser", int.class);
        // The raw result is kept as Object so that a null return can be checked before casting.
        Object obj = mMethod.invoke(dpm,userHandle);
        // A null result is returned as null; any non-null result that is not a CharSequence throws
        // ClassCastException.
        return (obj != null ? (CharSequence) obj : null);
    }

    public static int getOrganizationColorForUser(DevicePolicyManager dpm, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getOrganizationColorForUser", int.class);
        return (Integer) mMethod.invoke(dpm ,userHandle);
    }

    /**
     * Resolves the no-parameter method; the int result arrives boxed and is unboxed by the cast.
     */
    public static int getDeviceOwnerUserId(DevicePolicyManager dpm)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getDeviceOwnerUserId");
        return (Integer) mMethod.invoke(dpm);
    }

    public static boolean isAdminActiveAsUser(DevicePolicyManager dpm,ComponentName admin, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("isAdminActiveAsUser", ComponentName.class, int.class);
        return (Boolean) mMethod.invoke(dpm,admin,userId);
    }

    /**
     * Resolves the overload with a single ComponentName parameter, so no user id is passed to the
     * target.
     */
    public static boolean isResetPasswordTokenActive(DevicePolicyManager dpm,ComponentName mContainerOwner)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("isResetPasswordTokenActive", ComponentName.class);
        return (Boolean) mMethod.invoke(dpm,mContainerOwner);
    }

    public static ComponentName getProfileOwnerAsUser(DevicePolicyManager dpm, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getProfileOwnerAsUser", int.class);
        // Casting null to ComponentName yields null, so a missing owner reaches the caller as
        // null.
        return (ComponentName) mMethod.invoke(dpm, userId);
    }

    public static ComponentName getDeviceOwnerComponentOnAnyUser(DevicePolicyManager dpm)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getDeviceOwnerComponentOnAnyUser");
        // As above, a null component result reaches the caller unchanged.
        return (ComponentName) mMethod.invoke(dpm);
    }

    /**
     * Same lookup shape as the password helpers: a ComponentName plus an int, with the result
     * unboxed from Integer.
     */
    public static int getKeyguardDisabledFeatures(DevicePolicyManager dpm, ComponentName admin,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getKeyguardDisabledFeatures", ComponentName.class, int.class);
        return (Integer) mMethod.invoke(dpm, admin, userHandle);
    }

    public static boolean isDeviceManaged(DevicePolicyManager dpm)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("isDeviceManaged");
        return (Boolean) mMethod.invoke(dpm);
    }

    /**
     * The boolean and int arguments are boxed for invoke, which unboxes them to match
     * boolean.class and int.class; the result is discarded.
     */
    public static void setActiveAdmin(DevicePolicyManager dpm, ComponentName policyReceiver,boolean refreshing, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("setActiveAdmin", ComponentName.class,boolean.class,int.class);
        mMethod.invoke(dpm,policyReceiver,refreshing,userHandle);
    }

    public static boolean setProfileOwner(DevicePolicyManager dpm, ComponentName admin, @Deprecated String ownerName ,int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("setProfileOwner", ComponentName.class, String.class, int.class);
        return (Boolean) mMethod.invoke(dpm, admin, ownerName, userHandle);
    }

    public static List<ComponentName> getActiveAdminsAsUser(DevicePolicyManager dpm, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getActiveAdminsAsUser", int.class);
        // The cast to List<ComponentName> is unchecked: only the List type is checked here, so an
        // element of another type would fail later when read, and a null result passes through as
        // null.
        return (List<ComponentName>) mMethod.invoke(dpm,userId);
    }

    /**
     * This and the next helper return the target's boolean result; a target that returns something
     * else would fail the Boolean cast with ClassCastException.
     */
    public static boolean getCrossProfileContactsSearchDisabled(DevicePolicyManager dpm, ComponentName admin, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getCrossProfileContactsSearchDisabled", ComponentName.class, int.class);
        return (Boolean) mMethod.invoke(dpm, admin, userHandle);
    }

    public static boolean getCrossProfileCallerIdDisabled(DevicePolicyManager dpm, ComponentName admin, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getCrossProfileCallerIdDisabled", ComponentName.class, int.class);
        return (Boolean) mMethod.invoke(dpm, admin, userHandle);
    }

    /**
     * The result is cast through Long rather than Integer to match the long return; an Integer
     * result would throw ClassCastException.
     */
    public static long getRequiredStrongAuthTimeout(DevicePolicyManager dpm, ComponentName admin, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = dpm.getClass();
        Method mMethod = cname.getMethod("getRequiredStrongAuthTimeout", ComponentName.class, int.class);
        return (Long) mMethod.invoke(dpm, admin, userId);
    }
}
