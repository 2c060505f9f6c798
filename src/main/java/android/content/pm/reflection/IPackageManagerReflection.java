/*
 * Wraps calls to the package manager's binder interface, many made by looking the method up by
 * name and parameter types on the proxy's runtime class. Every method first calls getInstance,
 * which turns the supplied binder into an IPackageManager once and caches it in a static field;
 * later calls reuse that proxy whatever binder they pass. Where the install or delete signatures
 * differ, a method branches on Build.VERSION.SDK_INT and forwards to an overload with extra
 * arguments. Remote failures surface as RemoteException for direct calls, and wrapped in
 * InvocationTargetException for reflective ones.
 */
package android.content.pm.reflection;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class IPackageManagerReflection {
	
	private static final int INTEGER_DEFAULT_VALUE = -1;
	private static final boolean BOOLEAN_DEFAULT_VALUE = false;
	private static final String STUB_FULL_NAME = "android.content.pm.IPackageManager$Stub";
	/**
	 * Passed as the versionCode when deletePackageAsUser forwards to its six-argument overload on
	 * SDK levels above 25.
	 */
	private static int VERSION_CODE_HIGHEST = -1;
	/**
	 * Cached proxy shared by every method. It stays null until asInterface returns a non-null
	 * proxy.
	 */
	private static IPackageManager mIPackageManager = null;
	
	/**
	 * Only the binder from the first call that yields a proxy is used. If asInterface returns
	 * null, the field stays null and the next call tries again with its own binder.
	 */
	public static Object getInstance(IBinder mIBinder) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (mIPackageManager == null) {
			mIPackageManager = IPackageManager.Stub.asInterface(mIBinder);
		}
		return mIPackageManager;
	}
	
	public static ApplicationInfo getApplicationInfo(IBinder mIBinder, String mPackageName, int mFlags, int mUserId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Called to fill the cached field. If the proxy is still null, the next line throws
		// NullPointerException.
		getInstance(mIBinder);
		return mIPackageManager.getApplicationInfo(mPackageName, mFlags, mUserId);
	}
	
	public static PackageInfo getPackageInfo(IBinder mIBinder, String mPackageName, int mFlags, int mUserId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		return mIPackageManager.getPackageInfo(mPackageName, mFlags, mUserId);
	}
	
	public static void setApplicationEnabledSetting(IBinder mIBinder, String mAppPackageName, int mNewState, int mFlags, int mUserId, String mCallingPackage) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		mIPackageManager.setApplicationEnabledSetting(mAppPackageName, mNewState, mFlags, mUserId, mCallingPackage);
	}
	
	public static int getApplicationEnabledSetting(IBinder mIBinder, String mPackageName, int mUserId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		return mIPackageManager.getApplicationEnabledSetting(mPackageName, mUserId);
	}
	
	public static int getComponentEnabledSetting(IBinder mIBinder, ComponentName componentName, int userId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		return mIPackageManager.getComponentEnabledSetting(componentName, userId);
	}
	
	public static void setComponentEnabledSetting(IBinder mIBinder, ComponentName componentName, int newState, int flags, int userId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		// Looked up by name and exact parameter types (ComponentName, int, int, int). A proxy
		// whose method has another signature throws NoSuchMethodException here.
		mIPackageManager.getClass().getMethod("setComponentEnabledSetting", ComponentName.class, int.class, int.class, int.class).invoke(mIPackageManager, componentName, newState, flags, userId);
	}
	
	public static int installExistingPackageAsUser(IBinder mIBinder, String packageName, int userId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Above SDK 25 the four-argument form is used with flags and reason both 0. For example,
		// SDK_INT 28 forwards to the overload below, while 25 or lower calls the two-argument form
		// here.
		if (Build.VERSION.SDK_INT > 25) {
			return installExistingPackageAsUser(mIBinder, packageName, userId, 0, 0);
		}
		getInstance(mIBinder);
		// invoke returns a boxed Integer, which the cast unboxes.
		return (Integer) mIPackageManager.getClass().getMethod("installExistingPackageAsUser", String.class, int.class).invoke(mIPackageManager, packageName, userId);
	}

	public static int installExistingPackageAsUser(IBinder mIBinder, String packageName, int userId, int installFlags, int installReason) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		Class<?> mClass = mIPackageManager.getClass();
		// All four parameter types must match the proxy's method exactly, or getMethod throws
		// NoSuchMethodException.
		Method mMethod = mClass.getMethod("installExistingPackageAsUser",new Class[]{String.class,int.class, int.class, int.class});
		return (Integer)mMethod.invoke(mIPackageManager,packageName,userId, installFlags, installReason);
	}

	public static void installPackageAsUser(IBinder mIBinder, String originPath, IPackageInstallObserver2 observer, int flags, String installerPackageName, int userId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		mIPackageManager.getClass().getMethod("installPackageAsUser", String.class, IPackageInstallObserver2.class, int.class, String.class, int.class).invoke(mIPackageManager, originPath, observer, flags, installerPackageName, userId);
	}

	public static List<ResolveInfo> queryIntentActivities(IBinder mIBinder, Intent mIntent, String mResolvedType, int mFlags, int mUserId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// This local shadows the static field and holds the same proxy. The null check covers
		// asInterface having returned null.
		Object mIPackageManager = getInstance(mIBinder);
		List<ResolveInfo> list = null;
		if (mIPackageManager != null) {
			Class<?> mClass = mIPackageManager.getClass();
			Method mMethod = mClass.getMethod("queryIntentActivities", new Class[]{Intent.class, String.class, int.class, int.class});
			Object mObject = mMethod.invoke(mIPackageManager, mIntent, mResolvedType, mFlags, mUserId);
			// The remote call returns a list wrapper rather than a List. Its public getList
			// method, found on the wrapper's runtime class, yields the ResolveInfo entries.
			mClass = mObject.getClass();
			mMethod = mClass.getMethod("getList");
			// Unchecked cast: element types are not verified here, so a mismatch shows only when
			// an element is read.
			list = (List<ResolveInfo>)mMethod.invoke(mObject);
		}
		return list;
	}
	
	public static void deletePackageAsUser(IBinder mIBinder, String mPackageName, Object mObserver, int mUserId, int mFlags) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Above SDK 25 the overload taking a version code is used, with VERSION_CODE_HIGHEST (-1).
		// Otherwise the older four-argument form is called.
		if (Build.VERSION.SDK_INT > 25) {
			deletePackageAsUser(mIBinder, mPackageName, VERSION_CODE_HIGHEST, mObserver, mUserId, mFlags);
		} else {
			getInstance(mIBinder);
			// mObserver is cast to IPackageDeleteObserver, so any other non-null type throws
			// ClassCastException before the call.
			mIPackageManager.getClass().getMethod("deletePackageAsUser", String.class, android.content.pm.IPackageDeleteObserver.class, int.class, int.class).invoke(mIPackageManager, mPackageName, (android.content.pm.IPackageDeleteObserver) mObserver, mUserId, mFlags);
		}
	}
	
	public static void deletePackageAsUser(IBinder mIBinder, String mPackageName, int versionCode, Object mObserver, int mUserId, int mFlags) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		if (mIPackageManager != null) {
			Class<?> mClass = mIPackageManager.getClass();
			// The observer parameter type is loaded by name, so its absence throws
			// ClassNotFoundException. Unlike the older branch, mObserver is passed uncast, and
			// invoke rejects an incompatible type with IllegalArgumentException.
			Method mMethod = mClass.getMethod("deletePackageAsUser", new Class[]{String.class, int.class, Class.forName("android.content.pm.IPackageDeleteObserver"), int.class, int.class});
			mMethod.invoke(mIPackageManager,mPackageName, versionCode, mObserver, mUserId, mFlags);
		}
	}

	public static boolean setApplicationHiddenSettingAsUser(IBinder mIBinder, String packageName, boolean hidden, int userId) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, RemoteException {
		getInstance(mIBinder);
		return mIPackageManager.setApplicationHiddenSettingAsUser(packageName, hidden, userId);
	}

	public static void clearCrossProfileIntentFilters(IBinder mIBinder, int sourceId, String ownerPackage) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, RemoteException {
		getInstance(mIBinder);
		Class<?> mClass = mIPackageManager.getClass();
		// Reflective lookup of (int, String). A RemoteException from the service arrives wrapped
		// in InvocationTargetException.
		Method mMethod = mClass.getMethod("clearCrossProfileIntentFilters", new Class[]{int.class, String.class});
		mMethod.invoke(mIPackageManager, sourceId, ownerPackage);
	}

	public static void replacePreferredActivity(IBinder mIBinder, IntentFilter filter, int category, ComponentName[] componentNameArray, ComponentName componentName, int userId) throws RemoteException, ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getInstance(mIBinder);
		mIPackageManager.replacePreferredActivity(filter, category, componentNameArray, componentName, userId);
	}

}
