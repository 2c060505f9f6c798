/*
 * Forwards calls to the persona manager class and its nested app type, container version and state
 * manager types through Java reflection, so callers reach these members by name instead of by
 * direct reference. Each wrapper resolves its target again on every call, because no Method or
 * Field is cached. Most instance wrappers look the public method up on the runtime class of the
 * manager passed in. Static wrappers load the class by name and invoke with a null receiver. The
 * state wrappers first fetch a state manager through getStateManager and call into it, returning
 * false or null when none comes back. No exception is caught, so every reflection failure reaches
 * the caller.
 */
package com.samsung.android.knox.reflection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.reflection.PersonaAttributeReflection;
import android.content.pm.reflection.PersonaNewEventReflection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.UserHandle;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemPersonaState;
import com.samsung.android.knox.SemUnlockAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <p>
 * Provides reflect support for SemPersonaManager.
 * </p>
 * 
 */

public class SemPersonaManagerReflection {

    /**
     * Fully qualified class name that every static wrapper and field reader hands to Class.forName
     * on each call, instead of holding a Class reference.
     */
    private static final String SEM_PERSONA_MANAGER_FULL_NAME = "com.samsung.android.knox.SemPersonaManager";
    /**
     * Nested enum written in binary form with '$', which Class.forName requires for nested types.
     * getAppType and the add and remove app wrappers resolve it, so the constant and the parameter
     * type in the lookup come from the same loaded class.
     */
    private static final String APP_TYPE_FULL_NAME = "com.samsung.android.knox.SemPersonaManager$AppType";
    /**
     * Nested state manager type. The state wrappers look up their methods on this class rather
     * than on the runtime class of the object that getStateManager returns.
     */
    private static final String STATE_MANAGER_FULL_NAME = "com.samsung.android.knox.SemPersonaManager$StateManager";
    /**
     * Nested version enum, read only by getKnoxContainerVersionEnumValue.
     */
    private static final String KNOX_CONTAINER_VERSION_FULL_NAME = "com.samsung.android.knox.SemPersonaManager$KnoxContainerVersion";
    /**
     * Value isAttribute returns when it skips the call because the state manager or the attribute
     * name is null.
     */
    private static final boolean BOOLEAN_DEFAULT_VALUE = false;

    /**
     * Finds an AppType constant by its exact name through Enum.valueOf. A name matching no
     * constant raises IllegalArgumentException, and a null name raises NullPointerException.
     * Neither is declared, but both reach the caller. The constant comes back as Object, so
     * callers need no compile-time reference to the enum.
     */
    public static Object getAppType(String mEnumName) throws ClassNotFoundException {
		Class mClass = Class.forName(APP_TYPE_FULL_NAME);
		// Enum.valueOf needs a Class<T extends Enum<T>>. The raw Class from forName can meet that
		// only through an unchecked raw call, hence the suppression on this local declaration.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Enum<?> mEnum = Enum.valueOf(mClass, mEnumName);
		return mEnum;
	}

    /**
     * Same name-to-constant lookup as getAppType, against the container version enum. Unknown or
     * null names fail with the same undeclared exceptions.
     */
    public static Object getKnoxContainerVersionEnumValue(String mEnumName) throws ClassNotFoundException {
        Class mClass = Class.forName(KNOX_CONTAINER_VERSION_FULL_NAME);
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Enum<?> mEnum = Enum.valueOf(mClass, mEnumName);
        return mEnum;
    }
    
	/**
	 * Static no-argument call. The null receiver works only because the target is resolved as
	 * static; an instance method would make invoke throw NullPointerException.
	 */
	public static Bundle getKnoxInfo()
			throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {

		Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
		Method mMethod = mClass.getMethod("getKnoxInfo");
		// The cast accepts null, so a null result from the target passes through unchanged.
		return (Bundle) mMethod.invoke(null);
	}

	/**
	 * invoke returns Object, so this cast to List<String> is unchecked. Element types are not
	 * verified here; a wrong element type fails only later, when an element is read as a String.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getNonSecureAppList(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        // getMethod searches public methods only, inherited ones included. A null manager fails
        // with NullPointerException at getClass, before any lookup.
        Method mMethod = mSemPersonaManager.getClass().getMethod("getNonSecureAppList");
        return (List<String>) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * Void wrapper. Any value the target returns is discarded, and an exception thrown inside the
	 * target arrives wrapped in InvocationTargetException.
	 */
	public static void clearNonSecureAppList(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("clearNonSecureAppList");
        mMethod.invoke(mSemPersonaManager);
    }
	
	/**
	 * Reads a public static field as int. getInt widens byte, short and char fields, so a short
	 * field holding 5 yields 5. A long or non-numeric field raises IllegalArgumentException.
	 */
	public static int getMIN_PERSONA_ID() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        // The null argument to getInt is accepted only for a static field; an instance field would
        // raise NullPointerException here.
        return mClass.getField("MIN_PERSONA_ID").getInt(null);
	}
	
	/**
	 * getMethod matches parameter types exactly, so the id is described as int.class and the
	 * context as Context.class. At invoke time the boxed Integer is unboxed back to int.
	 */
	public static String getContainerName(SemPersonaManager mSemPersonaManager, int mUserId, Context mContext) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getContainerName", int.class, Context.class);
        return (String) mMethod.invoke(mSemPersonaManager, mUserId, mContext);
    }
	
	/**
	 * The byte array from the target is returned as is, and a null result stays null.
	 */
	public static byte[] getContainerIcon(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getContainerIcon", int.class);
        return (byte[]) mMethod.invoke(mSemPersonaManager, mUserId);
    }
	
	/**
	 * Resolved with a single int.class parameter, so an overload declared with Integer would not
	 * match this lookup.
	 */
	public static byte[] getKnoxIcon(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getKnoxIcon", int.class);
        return (byte[]) mMethod.invoke(mSemPersonaManager, mUserId);
    }
	
	/**
	 * No-argument call. A return value that is not a String raises ClassCastException at the cast.
	 */
	public static String getPasswordHint(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getPasswordHint");
        return (String) mMethod.invoke(mSemPersonaManager);
    }
	
	/**
	 * The persona id and pin pass straight through unchecked, so a null pin reaches the target as
	 * null.
	 */
	public static void setKnoxBackupPin(SemPersonaManager mSemPersonaManager, int mPersonaId, String mBackupPin) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod;

        mMethod = mSemPersonaManager.getClass().getMethod("setKnoxBackupPin", int.class, String.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, mBackupPin);
    }
	
	/**
	 * Instance overload that resolves on the manager's runtime class. A static overload with the
	 * same int, boolean signature appears further down and is invoked with a null receiver.
	 */
	public static void notifyKeyguardShow(SemPersonaManager mSemPersonaManager,int mPersonaId, boolean isShown) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("notifyKeyguardShow", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, isShown);
    }
	
	/**
	 * Arguments go in the order package name, then persona id, matching the String, int lookup.
	 * Swapping the types in the lookup would raise NoSuchMethodException.
	 */
	public static Bitmap getKnoxIconChanged(SemPersonaManager mSemPersonaManager, String packageName, int personaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getKnoxIconChanged", String.class, int.class);
        return (Bitmap) mMethod.invoke(mSemPersonaManager, packageName, personaId);
    }
	
	/**
	 * The cast to boolean unboxes a Boolean. A null result raises NullPointerException, and any
	 * other result type raises ClassCastException. Every boolean wrapper in this class follows
	 * this rule.
	 */
	public static boolean exists(SemPersonaManager mSemPersonaManager,int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("exists", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }
	
	/**
	 * One int parameter; the boolean result is unboxed under the same rule as exists.
	 */
	public static boolean isEnabledFingerprintIndex(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("isEnabledFingerprintIndex", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }
	
	/**
	 * Returns the int array from the target directly; a null result is returned as null.
	 */
	public static int[] getFingerprintIndex(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getFingerprintIndex", int.class);
        return (int[]) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }
	
	/**
	 * Unchecked cast like getNonSecureAppList: elements are not checked to be Strings until they
	 * are read.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getFingerprintHash(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getFingerprintHash", int.class);
        return (List<String>) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }
	
	/**
	 * The persona id and password are passed in the int, String order of the lookup, and the
	 * target's boolean is unboxed.
	 */
	public static boolean adminLockPersona(SemPersonaManager mSemPersonaManager, int mPersonaId, String password) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("adminLockPersona", int.class, String.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId, password);
    }
	
	/**
	 * Field.get returns the static value boxed as Object, which is cast to String; a field holding
	 * another type raises ClassCastException.
	 */
	public static String getPERSONA_POLICY_SERVICE() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("PERSONA_POLICY_SERVICE").get(null);
	}
	
	/**
	 * One-int overload. getMethod tells it apart from the two-int overload below by its parameter
	 * list alone.
	 */
	public static void setKnoxSecurityTimeout(SemPersonaManager mSemPersonaManager, int mTimeout) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setKnoxSecurityTimeout", int.class);
        mMethod.invoke(mSemPersonaManager, mTimeout);
    }
	
	/**
	 * Two-int overload: the persona id goes first and the timeout second, in that order in both
	 * the lookup and the call.
	 */
	public static void setKnoxSecurityTimeout(SemPersonaManager mSemPersonaManager, int personaId, int mTimeout) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setKnoxSecurityTimeout", int.class, int.class);
        mMethod.invoke(mSemPersonaManager, personaId, mTimeout);
    }
	
	/**
	 * Single int argument; the boolean result follows the unboxing rule described at exists.
	 */
	public static boolean launchPersonaHome(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("launchPersonaHome", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }
	
	/**
	 * Returns raw bytes for the given user id, with no conversion.
	 */
	public static byte[] getECIcon(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getECIcon", int.class);
        return (byte[]) mMethod.invoke(mSemPersonaManager, mUserId);
    }
	
	/**
	 * Boolean query taking one user id.
	 */
	public static boolean isECContainer(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("isECContainer", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mUserId);
    }

	/**
	 * Argument order is source container id, source path, destination container id, destination
	 * path. The Integer result is unboxed to int, and a null result raises NullPointerException.
	 */
	public static int copyFileBNR(SemPersonaManager mSemPersonaManager, int mSrcContainerId, String mSrcFilePath, int mDestContainerId, String mDestFilePath) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("copyFileBNR", int.class, String.class, int.class, String.class);
        return (int) mMethod.invoke(mSemPersonaManager, mSrcContainerId, mSrcFilePath, mDestContainerId, mDestFilePath);
    }

	/**
	 * Static no-argument form. isSecureFolderId(int) near the end resolves a different signature
	 * of the same name.
	 */
	public static boolean isSecureFolderId() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
	IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isSecureFolderId");
        return (boolean) mMethod.invoke(null);
    }

	/**
	 * The path comes before the container id, matching the String, int lookup.
	 */
	public static boolean deleteFile(SemPersonaManager mSemPersonaManager, String mPath, int mContainerId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("deleteFile", String.class, int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPath, mContainerId);
    }
	
	/**
	 * Reads a static int field by name, with the widening rule described at getMIN_PERSONA_ID.
	 */
	public static int getCONTAINER_LWC_TYPE() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return mClass.getField("CONTAINER_LWC_TYPE").getInt(null);
	}
	
	/**
	 * Reads a static int field by name, the same way as getCONTAINER_LWC_TYPE.
	 */
	public static int getCONTAINER_DEFAULT_TYPE() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return mClass.getField("CONTAINER_DEFAULT_TYPE").getInt(null);
	}
	
	/**
	 * Three parameters, resolved in the order int, int, boolean; the Integer, Integer and Boolean
	 * arguments are unboxed to match.
	 */
	public static void setShownHelp(SemPersonaManager mSemPersonaManager, int mPersonaId, int mContainerType, boolean mValue) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setShownHelp", int.class, int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, mContainerType, mValue);
    }
	
	/**
	 * Returns the String result for one persona id.
	 */
	public static String getKnoxNameChangedAsUser(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getKnoxNameChangedAsUser", int.class);
        return (String) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }

	/**
	 * Returns the String result for one user id.
	 */
	public static String getECName(SemPersonaManager mSemPersonaManager,int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getECName", int.class);
        return (String) mMethod.invoke(mSemPersonaManager, mUserId);
    }

	/**
	 * Reads a static String[] field. A field that holds another type raises ClassCastException at
	 * the cast.
	 */
	public static String[] getExcludedPackages() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("excludedPackages").get(null);
	}

	/**
	 * Reads the chinaStorePackages field, the same field that getChinaStorePackages reads; the two
	 * methods differ only in the case of their names.
	 */
	public static String[] getchinaStorePackages() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("chinaStorePackages").get(null);
	}

	/**
	 * Static String[] field read with the same cast rule.
	 */
	public static String[] getExcludedPackagesForMyKnox() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("excludedPackagesForMyKnox").get(null);
	}
	
	/**
	 * Static String[] field read with the same cast rule.
	 */
	public static String[] getMdmPackages() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("mdmPackages").get(null);
	}

	/**
	 * Static String[] field read with the same cast rule.
	 */
	public static String[] getApprovedPackages() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("approvedPackages").get(null);
	}
	
	/**
	 * Passes one package name; any value returned by the target is dropped.
	 */
	public static void addPackageToNonSecureAppList(SemPersonaManager mSemPersonaManager, String mPackageName) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("addPackageToNonSecureAppList", String.class);
        mMethod.invoke(mSemPersonaManager, mPackageName);
    }

	/**
	 * The lookup needs the AppType Class object, so it is loaded by name and given as the first
	 * parameter type. The type argument must be a constant of that enum, such as one from
	 * getAppType, or invoke raises IllegalArgumentException.
	 */
	public static void addAppForPersona(SemPersonaManager mSemPersonaManager, Enum<?> type, String packageName,
			int personaId) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException {

		Method mMethod = mSemPersonaManager.getClass().getMethod("addAppForPersona",
				Class.forName(APP_TYPE_FULL_NAME), String.class, int.class);

		mMethod.invoke(mSemPersonaManager, type, packageName, personaId);
	}

	/**
	 * Uses the same AppType, String, int signature and the same enum constraint as
	 * addAppForPersona.
	 */
	public static void removeAppForPersona(SemPersonaManager mSemPersonaManager, Enum<?> type, String packageName,
			int personaId) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException {

		Method mMethod = mSemPersonaManager.getClass().getMethod("removeAppForPersona",
				Class.forName(APP_TYPE_FULL_NAME), String.class, int.class);

		mMethod.invoke(mSemPersonaManager, type, packageName, personaId);
	}

	/**
	 * The Integer result is unboxed; a null result raises NullPointerException.
	 */
	public static int getKnoxSecurityTimeout(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
	SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getKnoxSecurityTimeout");
        return (int) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * No-argument boolean query on the manager instance.
	 */
	public static boolean getIsQuickAccessUIEnabled(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
        SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getIsQuickAccessUIEnabled");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }
	
	/**
	 * Takes a user id and a boolean flag, resolved in the order int, boolean.
	 */
	public static void setIsFingerAsSupplement(SemPersonaManager mSemPersonaManager, int mUserId, boolean isFingerprintAsSupplement) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setIsFingerAsSupplement", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mUserId, isFingerprintAsSupplement);
    }
	
	/**
	 * Reads the same static field as getchinaStorePackages.
	 */
	public static String[] getChinaStorePackages() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String[]) mClass.getField("chinaStorePackages").get(null);
	}

    /**
     * Passes the persona id and flags as two ints, in the order of the lookup.
     */
    public static void showKeyguard(SemPersonaManager mSemPersonaManager,int mPersonaId, int mFlags) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Method mMethod;
        mMethod = mSemPersonaManager.getClass().getMethod("showKeyguard", int.class, int.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, mFlags);
    }

    /**
     * Returns the int array from the target, or null if it returns null.
     */
    public static int[] getPersonaIds(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Method mMethod;
        mMethod = mSemPersonaManager.getClass().getMethod("getPersonaIds");
        return (int[]) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * The persona id and context string are passed in int, String order.
     */
    public static void setFidoRpContext(SemPersonaManager mSemPersonaManager, int mPersonaId, String mRpContext) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Method mMethod;
        mMethod = mSemPersonaManager.getClass().getMethod("setFidoRpContext", int.class, String.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId,mRpContext);
    }

    /**
     * Takes three arguments in the order persona id, token, timeout, resolved as int, String, int.
     */
    public static void resetPersonaPassword(SemPersonaManager mSemPersonaManager, int mPersonaId, String mPwdResetToken, int mTimeout) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Method mMethod;
        mMethod = mSemPersonaManager.getClass().getMethod("resetPersonaPassword", int.class, String.class, int.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, mPwdResetToken, mTimeout);
    }

    /**
     * The Integer result is unboxed.
     */
    public static int getFingerCount(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getFingerCount");
        return (int) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * No-argument boolean query.
     */
    public static boolean getIsFingerAsSupplement(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getIsFingerAsSupplement");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * Returns the String for the given profile id.
     */
    public static String getFidoRpContext(SemPersonaManager mSemPersonaManager,int profileId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getFidoRpContext", int.class);
        return (String) mMethod.invoke(mSemPersonaManager, profileId);
    }

    /**
     * No-argument boolean query on the manager instance.
     */
    public static boolean isFingerLockscreenActivated(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("isFingerLockscreenActivated");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * One persona id; nothing is returned.
     */
    public static void onKeyguardBackPressed(SemPersonaManager mSemPersonaManager, int personaId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("onKeyguardBackPressed", int.class);
        mMethod.invoke(mSemPersonaManager, personaId);
    }

    /**
     * Returns the String for the given persona id.
     */
    public static String getPersonaSamsungAccount(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getPersonaSamsungAccount", int.class);
        return (String) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsIrisTimeout(SemPersonaManager mSemPersonaManager, int mUserId,boolean isIrisTimeout) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setIsIrisTimeout", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mUserId, isIrisTimeout);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsIrisReset(SemPersonaManager mSemPersonaManager, int mUserId,boolean isIrisReset) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setIsIrisReset", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mUserId, isIrisReset);
    }
    
    /**
     * Static wrapper: resolves showScrim(boolean) on the class loaded by name and invokes it with
     * a null receiver, so no manager instance is needed.
     */
    public static void showScrim(boolean isSecureFolder) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("showScrim", boolean.class);
        mMethod.invoke(null, isSecureFolder);
    }

    /**
     * Instance overload resolved on the manager's runtime class. A static no-argument overload
     * near the end resolves the same name on the class loaded by name instead.
     */
    public static void hideScrim(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("hideScrim");
        mMethod.invoke(mSemPersonaManager);
    }

    /**
     * Boolean query for one persona id.
     */
    public static boolean getKeyguardShowState(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getKeyguardShowState", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId);
    }

    /**
     * Returns the target's boolean for the given persona id and pin, with the pin passed through
     * unchanged.
     */
    public static boolean verifyKnoxBackupPin(SemPersonaManager mSemPersonaManager,int mPersonaId, String mBackupPin) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

            Method mMethod = mSemPersonaManager.getClass().getMethod("verifyKnoxBackupPin", int.class, String.class);
            return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId, mBackupPin);
    }

    /**
     * The persona id and account string are passed in int, String order.
     */
    public static void setPersonaSamsungAccount(SemPersonaManager mSemPersonaManager,int mPersonaId, String mSamsungAccount) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setPersonaSamsungAccount", int.class, String.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId, mSamsungAccount);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsFingerReset(SemPersonaManager mSemPersonaManager, int mUserId,boolean isFingerReset) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setIsFingerReset", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mUserId, isFingerReset);
    }

    /**
     * Passes one int; the parameter name repeats the method name, but the value is simply
     * forwarded.
     */
    public static void setFingerCount(SemPersonaManager mSemPersonaManager, int setFingerCount) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setFingerCount", int.class);
        mMethod.invoke(mSemPersonaManager, setFingerCount);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsAdminLockedJustBefore(SemPersonaManager mSemPersonaManager, int mUserId,boolean isAdminLockedJustBefore) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setIsAdminLockedJustBefore", int.class, boolean.class);
        mMethod.invoke(mSemPersonaManager, mUserId, isAdminLockedJustBefore);
    }

    /**
     * The index list is resolved as int[].class. Because several arguments are passed, invoke gets
     * them as a three-element array with the int array as its last element.
     */
    public static void setFingerprintIndex(SemPersonaManager mSemPersonaManager, int mPersonaId,boolean mEnable,int[] mList) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setFingerprintIndex",
                int.class,
                boolean.class,
                int[].class);
        mMethod.invoke(mSemPersonaManager, mPersonaId,mEnable,mList);
    }

    /**
     * The lookup names List.class, the declared parameter type, not the runtime class of the list.
     * getMethod matches only exact declared types, so ArrayList.class here would raise
     * NoSuchMethodException.
     */
    public static void setFingerprintHash(SemPersonaManager mSemPersonaManager, int mPersonaId,List<String> mList) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setFingerprintHash",
                int.class,
                List.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId,mList);
    }

    /**
     * The package list is resolved as List.class; the boolean result is unboxed.
     */
    public static boolean installApplications(SemPersonaManager mSemPersonaManager,int mPersonaId,List<String> mPackages) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("installApplications", int.class, List.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, mPersonaId, mPackages);
    }

	/**
	 * Returns whatever object the target hands back, untyped; the caller must cast it.
	 */
	public static Object getPersonaService(SemPersonaManager mSemPersonaManager, String mName)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getPersonaService", String.class);
		return mMethod.invoke(mSemPersonaManager, mName);
	}

	/**
	 * Static call taking a Context; the boolean result is unboxed.
	 */
	public static boolean isSecureFolderExist(Context mContext) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
		Method mMethod = mClass.getMethod("isSecureFolderExist", Context.class);
		return (boolean) mMethod.invoke(null, mContext);
	}

	/**
	 * Static call taking a Context; a null Integer result raises NullPointerException at the
	 * unboxing cast.
	 */
	public static int getSecureFolderId(Context mContext) throws ClassNotFoundException, NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
		Method mMethod = mClass.getMethod("getSecureFolderId", Context.class);
		return (int) mMethod.invoke(null, mContext);
	}

	/**
	 * One user id; nothing is returned.
	 */
	public static void removeKnoxAppsinFota(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("removeKnoxAppsinFota", int.class);
        mMethod.invoke(mSemPersonaManager, mUserId);
    }

	/**
	 * One persona id; nothing is returned.
	 */
	public static void setupComplete(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("setupComplete", int.class);
        mMethod.invoke(mSemPersonaManager, mPersonaId);
    }

	/**
	 * Static String field read by name.
	 */
	public static String getKNOX_SWITCH1_PKG() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("KNOX_SWITCH1_PKG").get(null);
	}

    /**
     * Static String field read by name.
     */
    public static String getKNOX_SWITCH2_PKG() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("KNOX_SWITCH2_PKG").get(null);
    }

	/**
	 * Static String field read by name.
	 */
	public static String getKNOX_SWITCH_COMPONENT2() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("KNOX_SWITCH_COMPONENT2").get(null);
	}

	/**
	 * Static String field read by name.
	 */
	public static String getKNOX_SWITCH_COMPONENT1() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("KNOX_SWITCH_COMPONENT1").get(null);
	}

	/**
	 * No-argument boolean query on the manager instance.
	 */
	public static boolean isKioskContainerExistOnDevice(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("isKioskContainerExistOnDevice");
		return (boolean) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * Static String field read by name, with the same cast rule as the other String field readers.
	 */
	public static String getINTENT_ACTION_CONTAINER_REMOVAL_STARTED() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("INTENT_ACTION_CONTAINER_REMOVAL_STARTED").get(null);
	}

	/**
	 * Static String field read by name.
	 */
	public static String getINTENT_CATEGORY_OBSERVER_CONTAINERID() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("INTENT_CATEGORY_OBSERVER_CONTAINERID").get(null);
	}

	/**
	 * One persona id; nothing is returned.
	 */
	public static void lockPersona(SemPersonaManager mSemPersonaManager, int mPersonaId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("lockPersona", int.class);
		mMethod.invoke(mSemPersonaManager, mPersonaId);
    }

    /**
     * The Integer result is unboxed.
     */
    public static int getForegroundUser(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("getForegroundUser");
        return (int) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * Static String field read by name.
	 */
	public static String getBRIDGE_COMPONENT1() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("BRIDGE_COMPONENT1").get(null);
	}

	/**
	 * Static String field read by name.
	 */
	public static String getBRIDGE_COMPONENT2() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("BRIDGE_COMPONENT2").get(null);
	}

	/**
	 * Static String field read by name.
	 */
	public static String getKNOX_SWITCHER_PKG() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
	IllegalArgumentException {
        Class mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField("KNOX_SWITCHER_PKG").get(null);
	}

	/**
	 * No-argument boolean query.
	 */
	public static boolean isFOTAUpgrade(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("isFOTAUpgrade");
		return (boolean) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * Returns the list as List<?>, so callers get its elements only as Object.
	 */
	@SuppressWarnings("unchecked")
	public static List<?> getPersonas(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getPersonas");
		return (List<?>) mMethod.invoke(mSemPersonaManager);
    }

	/**
	 * Overload taking a boolean; getMethod tells it apart from the no-argument getPersonas by its
	 * parameter list.
	 */
	@SuppressWarnings("unchecked")
	public static List<?> getPersonas(SemPersonaManager mSemPersonaManager,boolean excludeDying) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getPersonas", boolean.class);
		return (List<?>) mMethod.invoke(mSemPersonaManager, excludeDying);
    }

	/**
	 * Returns the list for one user id, untyped like getPersonas.
	 */
	@SuppressWarnings("unchecked")
	public static List<?> getPersonasForUser(SemPersonaManager mSemPersonaManager, int userId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getPersonasForUser", int.class);
		return (List<?>) mMethod.invoke(mSemPersonaManager, userId);
    }
	
	/**
	 * Returns the state manager untyped. Each state wrapper below calls this first and returns its
	 * default without a second call when the result is null.
	 */
	public static Object getStateManager(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getStateManager", int.class);
		return mMethod.invoke(mSemPersonaManager, mUserId);
    }
	
	/**
	 * Returns the info object untyped for one user handle.
	 */
	public static Object getPersonaInfo(SemPersonaManager mSemPersonaManager, int mUserHandle) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method mMethod;
		mMethod = mSemPersonaManager.getClass().getMethod("getPersonaInfo", int.class);
		return mMethod.invoke(mSemPersonaManager, mUserHandle);
    }

	/**
	 * Turns the version string into a version object through KnoxContainerVersionReflection.get.
	 * That object's runtime class is then the parameter type of the static lookup, so a null
	 * object raises NullPointerException at getClass.
	 */
	public static boolean isKnoxVersionSupported(final String version)
			throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {

		Class<?> cname = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
		Object obj = KnoxContainerVersionReflection.get(version);
		Method method = cname.getMethod("isKnoxVersionSupported", obj.getClass());
		return (boolean) method.invoke(null, obj);
	}

	/**
	 * Fetches the state manager for the user and returns false without further calls if it is
	 * null. Otherwise it resolves inState on the nested class loaded by name and invokes it with
	 * the given state.
	 */
	public static boolean inState(SemPersonaManager mSemPersonaManager,int mUserId, SemPersonaState state) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		boolean inState = false;
		Object mStateManager = getStateManager(mSemPersonaManager, mUserId);
		if(mStateManager!=null) {
			Class<?> mClass = Class.forName(STATE_MANAGER_FULL_NAME);
			// The parameter type is loaded by name rather than taken from the imported class; the
			// lookup matches only if the state class equals the one the target declares.
			Method mMethod = mClass.getMethod("inState", Class.forName("com.samsung.android.knox.SemPersonaState"));
			inState = (boolean) mMethod.invoke(mStateManager, state);
		}
		return inState;
    }

    /**
     * Returns null when no state manager is returned; otherwise it returns getState's result cast
     * to SemPersonaState, where a null from the target also comes back as null.
     */
    public static SemPersonaState getState(SemPersonaManager mSemPersonaManager, int mUserId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            ClassNotFoundException {
        SemPersonaState state = null;
        Object mStateManager = getStateManager(mSemPersonaManager, mUserId);
        if(mStateManager!=null) {
            Method mMethod = Class.forName(STATE_MANAGER_FULL_NAME).getMethod("getState");
            state = (SemPersonaState) mMethod.invoke(mStateManager);
        }
        return state;
    }

    /**
     * Turns the event string into an event object through PersonaNewEventReflection.get and passes
     * it to fireEvent, whose event type is loaded by name. Returns the target's result, or null
     * when no state manager exists.
     */
    public static Object fireEvent(SemPersonaManager mSemPersonaManager,int mUserId, final String event) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		Object obj = null;
		Object mStateManager = getStateManager(mSemPersonaManager, mUserId);
		if(mStateManager!=null) {
			Class<?> mClass = Class.forName(STATE_MANAGER_FULL_NAME);
			Method mMethod = mClass.getMethod("fireEvent",
					Class.forName("android.content.pm.PersonaNewEvent"));
			obj = mMethod.invoke(mStateManager, PersonaNewEventReflection.get(event));
		}
		return obj;
    }

	/**
	 * Needs both a state manager and a non-null attribute name. If either is missing the call is
	 * skipped and false is returned, so false alone does not show whether the target ran.
	 */
	public static boolean setAttribute(SemPersonaManager mSemPersonaManager,int mUserId, String mAttributeName, boolean mEnabled)
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
	ClassNotFoundException {

		boolean setResult = false;
		Object mStateManager = getStateManager(mSemPersonaManager, mUserId);

		if(mStateManager!=null && mAttributeName!=null) {
			Class<?> mClass = Class.forName(STATE_MANAGER_FULL_NAME);
			Method mMethod = mClass.getMethod("setAttribute", Class.forName("android.content.pm.PersonaAttribute"), boolean.class);
			// The attribute name is converted by PersonaAttributeReflection.get, then passed with
			// the boolean in the order of the lookup.
			setResult = (boolean) mMethod.invoke(mStateManager, PersonaAttributeReflection.get(mAttributeName), mEnabled);
		}

		return setResult;
	}
	
	/**
	 * Uses the same guards as setAttribute; a skipped call returns BOOLEAN_DEFAULT_VALUE, which is
	 * false.
	 */
	public static boolean isAttribute(SemPersonaManager mSemPersonaManager,int mUserId, String mAttributeName)
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
	ClassNotFoundException {
		
		boolean isAttribute = BOOLEAN_DEFAULT_VALUE;
		Object mStateManager = getStateManager(mSemPersonaManager, mUserId);
		
		if(mStateManager!=null && mAttributeName!=null) {
			Class<?> mClass = Class.forName(STATE_MANAGER_FULL_NAME);
			Method mMethod = mClass.getMethod("isAttribute", Class.forName("android.content.pm.PersonaAttribute"));
			isAttribute = (boolean) mMethod.invoke(mStateManager, PersonaAttributeReflection.get(mAttributeName));
		}
		
		return isAttribute;
	}

	/**
	 * The time is passed as long and resolved with long.class; an overload declared with int would
	 * not match.
	 */
	public static void setLastKeyguardUnlockTime(SemPersonaManager mSemPersonaManager,
                                                 int mUserId, long lastKeyguardUnlockTime) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
	    Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("setLastKeyguardUnlockTime",
                int.class, long.class
        );
        mMethod.invoke(mSemPersonaManager, mUserId, lastKeyguardUnlockTime);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsUnlockedAfterTurnOn(SemPersonaManager mSemPersonaManager,
                                                int mUserId, boolean isUnlockBefore) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("setIsUnlockedAfterTurnOn",
                int.class, boolean.class
        );
        mMethod.invoke(mSemPersonaManager, mUserId, isUnlockBefore);
    }

    /**
     * The user id and flag are resolved as int, boolean.
     */
    public static void setIsFingerTimeout(SemPersonaManager mSemPersonaManager,
                                          int mUserId, boolean isFingerTimeout) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("setIsFingerTimeout",
                int.class, boolean.class
        );
        mMethod.invoke(mSemPersonaManager, mUserId, isFingerTimeout);
    }

    /**
     * Takes only a boolean and no user id, unlike the other flag setters.
     */
    public static void setIsFingerIdentifyFailed(SemPersonaManager mSemPersonaManager,
                                                 boolean isFingerIdentifyFailed) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("setIsFingerIdentifyFailed",
                boolean.class
        );
        mMethod.invoke(mSemPersonaManager, isFingerIdentifyFailed);
    }

    /**
     * Reads any public static field, named by the caller, as a String. The fixed-name getters
     * above are the same read with a built-in name.
     */
    public static String getStringFieldValue(final String mFieldName)
    throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return (String) mClass.getField(mFieldName).get(null);
    }

    /**
     * Static call taking a package name; the boolean result is unboxed.
     */
    public static boolean isPossibleAddToPersonal(final String mPkgName)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isPossibleAddToPersonal", String.class);
        return (boolean) mMethod.invoke(null, mPkgName);
    }

    /**
     * Instance overload taking a persona id. The Context overload further down is a static call on
     * the class loaded by name.
     */
    public static boolean isKioskModeEnabled(SemPersonaManager mSemPersonaManager, int personaId) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("isKioskModeEnabled", int.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, personaId);
    }

    /**
     * No-argument boolean query.
     */
    public static boolean getIsUnlockedAfterTurnOn(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
        SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("getIsUnlockedAfterTurnOn");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }
    /**
     * No-argument boolean query.
     */
    public static boolean getIsFingerReset(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
        SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("getIsFingerReset");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }
    /**
     * No-argument boolean query.
     */
    public static boolean getIsFingerIdentifyFailed(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("getIsFingerIdentifyFailed");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * No-argument boolean query.
     */
    public static boolean getIsAdminLockedJustBefore(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("getIsAdminLockedJustBefore");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * The persona id and container type are resolved as int, int and passed in that order.
     */
    public static void convertContainerType(SemPersonaManager mSemPersonaManager,
                                            int personaId, int containerType) throws NoSuchMethodException,
    SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("convertContainerType",
                int.class, int.class
        );
        mMethod.invoke(mSemPersonaManager, personaId, containerType);
    }

    /**
     * Static no-argument call; the version object is returned untyped.
     */
    public static Object getKnoxContainerVersion()
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method method = cname.getMethod("getKnoxContainerVersion");
        return method.invoke(null);
    }

    /**
     * Returns the interface object untyped.
     */
    public static Object getRCPInterface(SemPersonaManager mSemPersonaManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = mSemPersonaManager.getClass();
        Method method = cname.getMethod("getRCPInterface");
        return method.invoke(mSemPersonaManager);
    }

    /**
     * The callback type is the imported SemUnlockAction class itself, not one loaded by name.
     */
    public static void doWhenUnlock(SemPersonaManager mSemPersonaManager,
                                    int personaId, SemUnlockAction r)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = mSemPersonaManager.getClass();
        Method method = cname.getMethod("doWhenUnlock",
                int.class, SemUnlockAction.class
        );
        method.invoke(mSemPersonaManager, personaId, r);
    }

    /**
     * Reads any public static field, named by the caller, as int. It uses the same getInt widening
     * as getMIN_PERSONA_ID: byte, short and char fields convert, and other types raise
     * IllegalArgumentException.
     */
    public static int getIntegerFieldValue(final String mFiledNamee)
    throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        return mClass.getField(mFiledNamee).getInt(null);
    }

    /**
     * The only wrapper that checks the manager for null. A null manager returns false with no
     * lookup, where the other instance wrappers fail at getClass.
     */
    public static boolean startActivityThroughPersona(SemPersonaManager mSemPersonaManager,final Intent mIntent) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        boolean result = false;
        if(mSemPersonaManager!=null) {
            Method mMethod = mSemPersonaManager.getClass().getMethod("startActivityThroughPersona",
                    Intent.class);
            result = (boolean) mMethod.invoke(mSemPersonaManager, mIntent);
        }
        return result;
    }

    /**
     * The package list is resolved as List.class, and the Integer result is unboxed to int.
     */
    public static int unInstallSystemApplications(SemPersonaManager mSemPersonaManager, final int mPersonaId,
                                                  List<String> mPackages) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod(
                "unInstallSystemApplications", int.class, List.class);
        return (int) mMethod.invoke(mSemPersonaManager, mPersonaId, mPackages);
    }

    /**
     * Two-argument overload returning the target's boolean. The three-argument overload near the
     * end looks up a different signature.
     */
    public static boolean broadcastIntentThroughPersona(SemPersonaManager mSemPersonaManager, final Intent intent) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("broadcastIntentThroughPersona",
                Intent.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, intent);
    }

    /**
     * No-argument boolean query.
     */
    public static boolean isBlurCompatible(SemPersonaManager mSemPersonaManager) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("isBlurCompatible");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * The list is resolved as List.class and passed through as is.
     */
    public static void updateShowKeyguardExceptionalList(SemPersonaManager mSemPersonaManager, final List<String> mArrayList)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("updateShowKeyguardExceptionalList", List.class);
        mMethod.invoke(mSemPersonaManager, mArrayList);
    }

    /**
     * Same List.class lookup as updateShowKeyguardExceptionalList, for a different target method.
     */
    public static void updateSecureFolderImmediateLockExceptionalList(SemPersonaManager mSemPersonaManager, final List<String> mArrayList)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method mMethod = mSemPersonaManager.getClass().getMethod(
                "updateSecureFolderImmediateLockExceptionalList", List.class);
        mMethod.invoke(mSemPersonaManager, mArrayList);
    }

    /**
     * SecurityException and IllegalArgumentException are unchecked, so they still propagate even
     * though they are not declared. The six arguments follow the order of the lookup.
     */
    public static boolean bindCoreServiceAsUser(SemPersonaManager mSemPersonaManager,
                         final ComponentName admin, final Intent serviceIntent,
                         final ServiceConnection conn, final int flags, final UserHandle targetUser)
                         throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
                         IllegalAccessException {
        Method mMethod = mSemPersonaManager.getClass().getMethod("bindCoreServiceAsUser",
                ComponentName.class, Intent.class, ServiceConnection.class, int.class, UserHandle.class);
        return (boolean) mMethod.invoke(mSemPersonaManager, admin, serviceIntent, conn, flags, targetUser);
    }

    /**
     * Static call returning an Intent for one user id, or null if the target returns null.
     */
    public static Intent createConfirmProfileCredentialIntent(int userid)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("createConfirmProfileCredentialIntent", int.class);
        return (Intent) mMethod.invoke(null, userid);
    }

    /**
     * Static call returning a ComponentName for one user id.
     */
    public static ComponentName getAdminComponentName(int mUserId) throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("getAdminComponentName", int.class);
        return (ComponentName) mMethod.invoke(null, mUserId);
    }

    /**
     * Passes three ints in the order container id, visibility flag, stack id, matching the lookup.
     */
    public static boolean isKnoxWindowExist(int containerId, int visibleFlag, int stackId)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isKnoxWindowExist", int.class, int.class, int.class);
        return (boolean) mMethod.invoke(null, containerId, visibleFlag, stackId);
    }

    /**
     * Static call with a user id and an int attribute value; clearAttributes further down has the
     * same shape.
     */
    public static boolean setAttributes(int userId, int attr) throws ClassNotFoundException,
            NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("setAttributes", int.class, int.class);
        return (boolean) mMethod.invoke(null, userId, attr);
    }

    /**
     * Static overload of notifyKeyguardShow that needs no manager instance.
     */
    public static void notifyKeyguardShow(int userId, boolean show) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("notifyKeyguardShow", int.class, boolean.class);
        mMethod.invoke(null, userId, show);
    }

    /**
     * Static overload of hideScrim that needs no manager instance.
     */
    public static void hideScrim() throws ClassNotFoundException, NoSuchMethodException, SecurityException,
        IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("hideScrim");
        mMethod.invoke(null);
    }

    /**
     * Static call returning raw bytes for a user id and resource type string.
     */
    public static byte[] getCustomResource(int userId, String resourceType) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("getCustomResource", int.class, String.class);
        return (byte[]) mMethod.invoke(null, userId, resourceType);
    }

    /**
     * Passes the Context first, then the user handle and the event code as ints.
     */
    public static void sendContainerEvent(Context c, int userHandle, int containerEvent)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("sendContainerEvent", Context.class,
                int.class, int.class);
        mMethod.invoke(null, c, userHandle, containerEvent);
    }

    /**
     * Static boolean query for one user handle.
     */
    public static boolean isDoEnabled(int userHandle) throws ClassNotFoundException, NoSuchMethodException,
        SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isDoEnabled", int.class);
        return (boolean) mMethod.invoke(null, userHandle);
    }

    /**
     * Static no-argument call returning a ComponentName.
     */
    public static ComponentName getKnoxAdminReceiver() throws ClassNotFoundException, NoSuchMethodException,
        SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("getKnoxAdminReceiver");
        return (ComponentName) mMethod.invoke(null);
    }

    /**
     * Static call returning an Intent for one user id.
     */
    public static Intent createLockdownIntent(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("createLockdownIntent", int.class);
        return (Intent) mMethod.invoke(null, userId);
    }

    /**
     * Static boolean query for one user id.
     */
    public static boolean isLegacyClId(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isLegacyClId", int.class);
        return (boolean) mMethod.invoke(null, userId);
    }

    /**
     * Static boolean query for one user id.
     */
    public static boolean isSamsungWorkspace(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isSamsungWorkspace", int.class);
        return (boolean) mMethod.invoke(null, userId);
    }

    /**
     * Static call for one user id; nothing is returned.
     */
    public static void setFocusedLauncherId(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("setFocusedLauncherId", int.class);
        mMethod.invoke(null, userId);
    }

    /**
     * Static boolean query for one user id.
     */
    public static boolean isPremiumContainer(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isPremiumContainer", int.class);
        return (boolean) mMethod.invoke(null, userId);
    }

    /**
     * Static call for one user id; nothing is returned.
     */
    public static void hideMultiWindows(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
                InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("hideMultiWindows", int.class);
        mMethod.invoke(null, userId);
    }

    /**
     * Same int, int shape as setAttributes, resolving clearAttributes instead.
     */
    public static boolean clearAttributes(int userId, int attr) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("clearAttributes", int.class, int.class);
        return (boolean) mMethod.invoke(null, userId, attr);
    }

    /**
     * Instance no-argument boolean query resolved on the manager's runtime class.
     */
    public static boolean isSecureFolderKeyguardShown(SemPersonaManager mSemPersonaManager)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("isSecureFolderKeyguardShown");
        return (boolean) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * The Integer result is unboxed.
     */
    public static int getFocusedLauncherId(SemPersonaManager mSemPersonaManager) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("getFocusedLauncherId");
        return (int) mMethod.invoke(mSemPersonaManager);
    }

    /**
     * One container id; nothing is returned.
     */
    public static void sendRequestKeyStatus(SemPersonaManager mSemPersonaManager, int containerId)
        throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = mSemPersonaManager.getClass();
        Method mMethod = mClass.getMethod("sendRequestKeyStatus", int.class);
        mMethod.invoke(mSemPersonaManager, containerId);
    }

    /**
     * Static call with arguments in the order package name, installed flag, user id, resolved as
     * String, boolean, int.
     */
    public static boolean setPackageSettingInstalled(String packageName, boolean installed, int userid)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("setPackageSettingInstalled", String.class, boolean.class, int.class);
        return (boolean) mMethod.invoke(null, packageName, installed, userid);
    }

    /**
     * Static boolean query for one user id.
     */
    public static boolean isBBCContainer(int userid)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isBBCContainer",
                int.class);
        return (boolean) mMethod.invoke(null, userid);
    }

    /**
     * Static Context overload of isKioskModeEnabled; no manager instance is used.
     */
    public static boolean isKioskModeEnabled(Context ctx)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isKioskModeEnabled", Context.class);
        return (boolean) mMethod.invoke(null, ctx);
    }

    /**
     * Static int overload of isSecureFolderId, separate from the no-argument form earlier.
     */
    public static boolean isSecureFolderId(int userId)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isSecureFolderId", int.class);
        return (boolean) mMethod.invoke(null, userId);
    }

    /**
     * Unlike the two-argument overload, this resolves the method on the class loaded by name and
     * invokes it on the given manager. The manager must be an instance of that class, or invoke
     * raises IllegalArgumentException. Any return value is dropped.
     */
    public static void broadcastIntentThroughPersona(SemPersonaManager mSemPersonaManager,
                                                     Intent intent, int userId)
        throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("broadcastIntentThroughPersona", Intent.class, int.class);
        mMethod.invoke(mSemPersonaManager, intent, userId);
    }

    /**
     * Static no-argument boolean query.
     */
    public static boolean isDeviceOrProfileOwnerEnabled()
        throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("isDeviceOrProfileOwnerEnabled");
        return (boolean) mMethod.invoke(null);
    }

    /**
     * Static call for one user id; nothing is returned.
     */
    public static void refreshLockTimer(int userId) throws ClassNotFoundException,
        NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> mClass = Class.forName(SEM_PERSONA_MANAGER_FULL_NAME);
        Method mMethod = mClass.getMethod("refreshLockTimer", int.class);
        mMethod.invoke(null, userId);
    }
}
