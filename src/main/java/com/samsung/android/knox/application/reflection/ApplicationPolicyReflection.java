/*
 * Calls methods of an application policy object by name through reflection, so the calling code
 * needs no compile-time reference to the policy's class. Each wrapper looks up a public method
 * with getMethod using exact parameter types, invokes it on the passed object and unboxes the
 * result. Every wrapper that takes a policy, except the two install-list ones, returns false, 0 or
 * null, or does nothing, when the policy is null. A separate helper reads a static int field from
 * the policy class loaded by name. Lookup and invocation failures are not caught and reach the
 * caller as the declared checked exceptions.
 */
package com.samsung.android.knox.application.reflection;

import com.samsung.android.knox.AppIdentity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ApplicationPolicyReflection {
    /**
     * The int wrappers return this when the policy is null; callers cannot tell it apart from a
     * real 0 returned by the invoked method.
     */
    private static int INTEGER_DEFAULT_VALUE = 0;

    /**
     * Returns false both for a null policy and when the invoked method returns false, so the
     * result alone does not show which happened.
     */
    public static boolean getApplicationStateEnabled(Object mApplicationPolicy, String packageName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            // getMethod matches exact parameter types and also finds inherited public methods, so
            // the target must expose a public method that takes a single String.
            Method mMethod = mApplicationPolicy.getClass().getMethod("getApplicationStateEnabled", new Class[]{String.class});
            // The result is cast to Boolean, so the target method must return boolean or Boolean,
            // or the cast fails.
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageName})).booleanValue();
        }
        return returnValue;
    }

    public static boolean getApplicationUninstallationEnabled(Object mApplicationPolicy, String packageName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("getApplicationUninstallationEnabled", new Class[]{String.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageName})).booleanValue();
        }
        return returnValue;
    }

    /**
     * Calls getClass on the policy without a null check, so the policy must be non-null or a
     * NullPointerException results; the same precondition holds for the white-list variant below.
     */
    public static int addPackageToInstallBlackList(Object mApplicationPolicy, AppIdentity appIdentity) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mApplicationPolicy.getClass().getMethod("addPackageToInstallBlackList", new Class[]{AppIdentity.class});
        return ((Integer) mMethod.invoke(mApplicationPolicy, new Object[]{appIdentity})).intValue();
    }

    public static int addPackageToInstallWhiteList(Object mApplicationPolicy, AppIdentity appIdentity) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mApplicationPolicy.getClass().getMethod("addPackageToInstallWhiteList", new Class[]{AppIdentity.class});
        return ((Integer) mMethod.invoke(mApplicationPolicy, new Object[]{appIdentity})).intValue();
    }

    public static int addPackageToExternalStorageBlackList(Object mApplicationPolicy, AppIdentity appIdentity) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackageToExternalStorageBlackList", new Class[]{AppIdentity.class});
            return ((Integer) mMethod.invoke(mApplicationPolicy, new Object[]{appIdentity})).intValue();
        }
        return INTEGER_DEFAULT_VALUE;
    }

    /**
     * Only the package name is passed, because the target is looked up as a method taking a single
     * String; no enable flag is sent.
     */
    public static boolean setApplicationUninstallationEnabled(Object mApplicationPolicy, String packageName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("setApplicationUninstallationEnabled", new Class[]{String.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageName})).booleanValue();
        }
        return returnValue;
    }

    public static boolean addPackagesToClearDataBlackList(Object mApplicationPolicy, List<String> packageList) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            // The lookup uses List.class as the parameter type, so it matches only a method
            // declared with List, whatever the runtime type of packageList.
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackagesToClearDataBlackList", new Class[]{List.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageList})).booleanValue();
        }
        return returnValue;
    }

    public static boolean addPackagesToClearCacheBlackList(Object mApplicationPolicy, List<String> packageList) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackagesToClearCacheBlackList", new Class[]{List.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageList})).booleanValue();
        }
        return returnValue;
    }

    public static boolean addPackagesToForceStopBlackList(Object mApplicationPolicy, List<String> packageList) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackagesToForceStopBlackList", new Class[]{List.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageList})).booleanValue();
        }
        return returnValue;
    }

    public static boolean addAppPackageNameToWhiteList(Object mApplicationPolicy, String packageName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean returnValue = false;
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("addAppPackageNameToWhiteList", new Class[]{String.class});
            returnValue = ((Boolean) mMethod.invoke(mApplicationPolicy, new Object[]{packageName})).booleanValue();
        }
        return returnValue;
    }

    public static String[] setApplicationStateList(Object mApplicationPolicy, String[] pkgList, boolean state) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mApplicationPolicy != null) {
            // Boolean.TYPE is the primitive boolean class, so the target must declare a primitive
            // boolean parameter; the state is boxed for invoke and unboxed by reflection.
            Method mMethod = mApplicationPolicy.getClass().getMethod("setApplicationStateList", new Class[]{String[].class, Boolean.TYPE});
            // The target's array is returned as is, so null means either a null policy or a target
            // that returned null.
            return (String[]) mMethod.invoke(mApplicationPolicy, new Object[]{pkgList, Boolean.valueOf(state)});
        }
        return null;
    }

    public static void setApplicationUninstallationDisabled(Object mApplicationPolicy, String pkgName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mApplicationPolicy != null) {
            // Any return value of the target is discarded.
            mApplicationPolicy.getClass().getMethod("setApplicationUninstallationDisabled", new Class[]{String.class}).invoke(mApplicationPolicy, new Object[]{pkgName});
        }
    }

    public static int addPackageToBlackList(Object mApplicationPolicy, int id, AppIdentity appIdentity) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mApplicationPolicy != null) {
            // Integer.TYPE selects a primitive int parameter, which receives id after boxing; a
            // method declared with Integer would not match.
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackageToBlackList", new Class[]{Integer.TYPE, AppIdentity.class});
            return ((Integer) mMethod.invoke(mApplicationPolicy, new Object[]{Integer.valueOf(id), appIdentity})).intValue();
        }
        return INTEGER_DEFAULT_VALUE;
    }

    public static int addPackageToWhiteList(Object mApplicationPolicy, int id, AppIdentity appIdentity) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (mApplicationPolicy != null) {
            Method mMethod = mApplicationPolicy.getClass().getMethod("addPackageToWhiteList", new Class[]{Integer.TYPE, AppIdentity.class});
            return ((Integer) mMethod.invoke(mApplicationPolicy, new Object[]{Integer.valueOf(id), appIdentity})).intValue();
        }
        return INTEGER_DEFAULT_VALUE;
    }

    public static int getFieldValue(String fieldName) throws NoSuchFieldException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
        // Loads the policy class by name and reads a public static field with get(null), so no
        // instance is needed. The value must box to Integer or the cast fails. Example: a field
        // holding 5 yields 5. An absent class or field surfaces as ClassNotFoundException or
        // NoSuchFieldException.
        return ((Integer) Class.forName("com.samsung.android.knox.application.ApplicationPolicy").getField(fieldName).get(null)).intValue();
    }
}
