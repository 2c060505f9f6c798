/*
 * Exposes package-manager operations on a supplied PackageManager instance, together with a fixed
 * table mapping constant names to integers. Most methods look up the method by name and parameter
 * types on the instance's runtime class, invoke it and cast the result; a few call the method
 * directly. installPackage instead scans the public methods for one whose shape fits the given
 * observer. Nothing is shared between calls apart from constants.
 */
package android.content.pm.reflection;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PackageManagerReflection {
	
	private static final String PACKAGE_MANAGER_FULL_NAME = "android.content.pm.PackageManager";
	/**
	 * Returned by getIntegerFieldValue for a name it does not know.
	 */
	private static final int INTEGER_DEFAULT_VALUE = -1;
	private static final String LOG_TAG = PackageManagerReflection.class.getSimpleName();
	
	
	/**
	 * Answers from a hard-coded switch rather than reading any field. For example,
	 * "INSTALL_INTERNAL" yields 16, while an unknown name such as "FOO" is logged and yields -1.
	 * Values are not unique, since two names map to 1 and two map to 2, so a result cannot be
	 * turned back into a name. A null fieldName throws NullPointerException at the switch.
	 */
	public static int getIntegerFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
		int mFieldValue = INTEGER_DEFAULT_VALUE;
		switch (fieldName) {
		case "SKIP_CURRENT_PROFILE":
			mFieldValue = 2;
			break;
		case "INSTALL_SUCCEEDED":
			mFieldValue = 1;
			break;
		case "INSTALL_SKIP_VERIFICATION":
			mFieldValue = 16777216;
			break;
		case "ICON_TRAY_SQUICLE_MODE":
			mFieldValue = 1;
			break;
		case "INSTALL_REPLACE_EXISTING":
			mFieldValue = 2;
			break;
		case "INSTALL_FAILED_CONTAINER_ERROR":
			mFieldValue = -18;
			break;
		case "DELETE_SYSTEM_APP":
			mFieldValue = 4;
			break;
		case "INSTALL_INTERNAL":
			mFieldValue = 16;
			break;
		default:
			Log.i(LOG_TAG, "ERROR: No matching field value : " + fieldName + " , hence returning default value.");
			break;
		}
		return mFieldValue;
	}
	
	public static boolean shouldPackIntoIconTray(PackageManager mPackageManager, String mPackageName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		Method mMethod = mClass.getMethod("shouldPackIntoIconTray", new Class[]{String.class});
		Object mObject = mMethod.invoke(mPackageManager, mPackageName);
		// The cast unboxes the Boolean that invoke returns for the primitive result.
		return (Boolean)mObject;
	}
	
	public static void installPackage(PackageManager mPackageManager, Uri packageURI, Object observer, int flags, String installerPackageName) throws PackageManager.NameNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		// The observer's runtime class is matched against the declared parameter type, so any
		// implementation of it is accepted, and a null observer throws NullPointerException here.
		Class<?> mObserverClass = observer.getClass();
		Method mMethod = null;
		// The first match in getMethods order wins. A method matches only with exactly four
		// parameters in the order Uri, observer type, int, String.
		for (Method m : mClass.getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (m.getName().equals("installPackage") && p.length == 4 && p[0] == Uri.class && p[1].isAssignableFrom(mObserverClass) && p[2] == int.class && p[3] == String.class) {
				mMethod = m;
				break;
			}
		}
		// Thrown with the method name when no overload fits, the same exception getMethod would
		// raise.
		if (mMethod == null) {
			throw new NoSuchMethodException("installPackage");
		}
		mMethod.invoke(mPackageManager, packageURI, observer, flags, installerPackageName);
	}
	
	public static int installExistingPackage(PackageManager mPackageManager, String mPackageName) throws PackageManager.NameNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		// Uses the String-only overload. The declared NameNotFoundException is never thrown
		// directly, because a failure inside the invoked method arrives as
		// InvocationTargetException.
		Method mMethod = mClass.getMethod("installExistingPackage", new Class[]{String.class});
		Object mObject = mMethod.invoke(mPackageManager, mPackageName);
		return (Integer)mObject;
	}
	
	public static Resources getResourcesForApplicationAsUser(PackageManager mPackageManager, String appPackageName, int userID) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		Method mMethod = mClass.getMethod("getResourcesForApplicationAsUser", new Class[]{String.class, int.class});
		// The result is cast to Resources; a null return passes through unchanged.
		return (Resources)mMethod.invoke(mPackageManager, appPackageName, userID);
	}

	public static void addCrossProfileIntentFilter(PackageManager mPackageManager, IntentFilter filter, int sourceUserId, int targetUserId, int flags) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Direct call, so exceptions from the platform method propagate unwrapped.
		mPackageManager.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags);
	}

    public static void clearCrossProfileIntentFilters(PackageManager mPackageManager, int sourceUserId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        mPackageManager.clearCrossProfileIntentFilters(sourceUserId);
    }
	
	public static ResolveInfo resolveActivityAsUser(PackageManager mPackageManager, Intent intent, int flag, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return (ResolveInfo)mPackageManager.resolveActivityAsUser(intent, flag, userId);
	}

	public static void deletePackageAsUser(PackageManager mPackageManager, String packageName, IPackageDeleteObserver observer,
			int flags, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Argument order here is flags before userId, matching the direct call's declaration.
        mPackageManager.deletePackageAsUser(packageName, observer, flags, userId);	
	}
	
	
	
	public static int installExistingPackageAsUser(PackageManager mPackageManager, String packageName, int mPersonaId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, PackageManager.NameNotFoundException {
		// mPersonaId is passed as the user id argument.
		return mPackageManager.installExistingPackageAsUser(packageName, mPersonaId);
	}
	
	public static int getPackageUidAsUser(PackageManager mPackageManager, String packageName, int userHandle) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, PackageManager.NameNotFoundException {
		
		Class<?> mClass = mPackageManager.getClass();
		// Looked up with (String, int). A NameNotFoundException from the platform method reaches
		// the caller wrapped in InvocationTargetException, not as the declared type.
		Method mMethod = mClass.getMethod("getPackageUidAsUser", new Class[]{String.class, int.class});
		Object mObject = mMethod.invoke(mPackageManager, packageName, userHandle);
		
		return (Integer)mObject;
	}
	
	public static List<PackageInfo> getInstalledPackagesAsUser(PackageManager mPackageManager, int flags, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, PackageManager.NameNotFoundException {
		
		Class<?> mClass = mPackageManager.getClass();
		Method mMethod = mClass.getMethod("getInstalledPackagesAsUser", new Class[]{int.class, int.class});
		Object mObject = mMethod.invoke(mPackageManager, flags, userId);
		
		// Unchecked cast to a typed list; element types are not checked here.
		return (List<PackageInfo>)mObject;
	}

	public static List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager mPackageManager, Intent homeIntent, int flags, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, PackageManager.NameNotFoundException {
		
		Class<?> mClass = mPackageManager.getClass();
		// Uses the three-argument (Intent, int, int) form, which has no resolved-type parameter.
		Method mMethod = mClass.getMethod("queryIntentActivitiesAsUser", new Class[]{Intent.class, int.class, int.class});
		Object mObject = mMethod.invoke(mPackageManager, homeIntent, flags, userId);
		
		return (List<ResolveInfo>)mObject;
	}
	
	public static PackageInfo getPackageInfoAsUser(PackageManager mPackageManager, String packageName, int flags, int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, PackageManager.NameNotFoundException {
		
		Class<?> mClass = mPackageManager.getClass();
		// Looked up with (String, int, int); the cast lets a null return through.
		Method mMethod = mClass.getMethod("getPackageInfoAsUser", new Class[]{String.class, int.class, int.class});
		Object mObject = mMethod.invoke(mPackageManager, packageName, flags, userId);
		
		return (PackageInfo)mObject;
	}

	public static void deletePackage(PackageManager mPackageManager, String packageName, IPackageDeleteObserver observer,
			int flags) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		// The parameter type is IPackageDeleteObserver itself, so getMethod finds only a
		// declaration with exactly that type. A null observer is passed through as is.
		Method mMethod = mClass.getMethod("deletePackage", new Class[]{String.class, IPackageDeleteObserver.class, int.class});
		mMethod.invoke(mPackageManager, packageName, observer, flags);

	}

	public static void clearApplicationUserData(PackageManager mPackageManager, String packageName, IPackageDataObserver observer) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<?> mClass = mPackageManager.getClass();
		// Looked up with the exact (String, IPackageDataObserver) signature. A null observer is
		// passed to the platform method as is.
		Method mMethod = mClass.getMethod("clearApplicationUserData", new Class[]{String.class, IPackageDataObserver.class});
		mMethod.invoke(mPackageManager, packageName, observer);

	}

}
