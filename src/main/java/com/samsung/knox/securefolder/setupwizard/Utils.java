/*
 * Static helpers for the setup wizard that read device state and apply changes for other users and
 * containers. They read build properties, check free space on the data partition, look up accounts
 * of type com.osp.app.signin, count and name the non-primary users, test biometric features and
 * device integrity, and enable packages or components. Platform calls made by reflection are
 * wrapped so that each failure is logged and a fallback value is returned instead of an exception.
 * The class holds no state of its own apart from mDeviceType, which is read once when the class
 * loads.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.pm.reflection.UserInfoReflection;
import android.os.Environment;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.StatFs;
import android.os.UserManager;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserManagerReflection;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.iccclib.ICCC;
import com.samsung.android.iccclib.ICCCParserException;
import com.samsung.android.iccclib.ICCCResponse;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	public static final String CONTAINER_TYPE_AT_FIRST = "CONTAINER_TYPE_AT_FIRST";
	/**
	 * Threshold compared against getAvailableInternalMemory() in
	 * isEnoughMemoryToCreateContainer(); the unit is whole mebibytes.
	 */
	public static final int MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB = 612; /* megabytes */

    private static final String TAG = "SF::setupwizard.Utils";

	/**
	 * Filled once by the static initializer from ro.build.characteristics.
	 */
	public static String mDeviceType = null;

    /**
     * Fifteen seconds, written in milliseconds.
     */
    private static final long INSTALLATION_WAIT_TIME = 15 * 1000;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;

    private static final String FINGERPRINT_MANAGER_SERVICE = "com.sec.feature.fingerprint_manager_service";
    private static final String IRIS_MANAGER_SERVICE = "com.samsung.android.camera.iris";

    static {
		mDeviceType = SemSystemProperties.get("ro.build.characteristics");
	}
	
	/**
	 * Returns the text of ro.build.PDA up to its first underscore, or the whole value if it has
	 * none; for example "ABC_DEF_1" gives "ABC".
	 */
	public static String deviceVersion() {
		String result;
		String temp = SemSystemProperties.get("ro.build.PDA");
		if (temp.indexOf('_') != -1) {
			result = temp.substring(0, temp.indexOf('_'));
		} else {
			result = temp;
		}
		return result;
	}

	/**
	 * Returns true only when the reflective call to the package service returns without one of the
	 * caught exceptions; the flags argument is 0 and the calling package is given as this app's
	 * own package.
	 */
	public static boolean enablePackageAsUser(Context ctx, String packageName, boolean enabled, int userId) {
    	boolean result = false;

    	try {
    		IPackageManagerReflection.setApplicationEnabledSetting(
					ServiceManagerReflection.getService("package"),
					packageName,
					(enabled?
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED
							: PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
					0,
					userId,
					ctx.getPackageName());
    		result = true;
		} catch (final RemoteException
                | ClassNotFoundException
                | NoSuchMethodException
                | SecurityException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException e) {
			/* Just return false */
			Log.e(TAG, "enablePackageAsUser() Exception=" + Log.getStackTraceString(e));
		}
    	return result;
	}

    public static void saveSamsungAccount(Context context, String samsungAccount) {

        // Stored under key "accountId" in the private "samsungAccount" preferences file; apply()
        // commits in memory at once and writes to disk in the background.
        SharedPreferences sp = context.getSharedPreferences("samsungAccount", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("accountId", samsungAccount);
        ed.apply();

    }
		
	/**
	 * The samsung_signin setting is only logged, so the result depends solely on whether at least
	 * one account of type com.osp.app.signin exists.
	 */
	public static boolean hasSamsungAccount(Context context) {
		boolean rtn_val = false;
		
		int mSamsungSignin = Settings.System.getInt(context.getContentResolver(), "samsung_signin", 0);
		Account[] samsungAccounts = AccountManager.get(context).getAccountsByType("com.osp.app.signin");
		int sa_length = samsungAccounts.length;
		
		Log.d(TAG, "hasSamsungAccount() : mSamsungSignin : " + mSamsungSignin + " sa_length : " + sa_length);
		
		if(sa_length != 0){
			rtn_val = true;
		}
		
		return rtn_val;
	}
	
	/**
	 * Returns the name of the first account of that type, or an empty string when there is none or
	 * any exception is raised.
	 */
	public static String getSamsungAccountName(Context context) {
		String rtn_val = "";
		
		try {
			Account[] samsungAccounts = AccountManager.get(context).getAccountsByType("com.osp.app.signin");
			
			Log.d(TAG, "getSamsungAccountName() : samsungAccounts.length : " + samsungAccounts.length);
			if(samsungAccounts.length > 0)
			{	
				rtn_val = samsungAccounts[0].name;
				Log.d(TAG, "getSamsungAccountName() : " + rtn_val);
			}
		} catch (Exception e) {
			// do nothing
		}
		
		return rtn_val;
	}
	
	public static long getAvailableInternalMemory() {
		long availableMemoryInMB = 0;
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory()
					.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Available bytes are converted to mebibytes with integer division, so fractions are
			// dropped; 200000 free blocks of 4096 bytes give 819200000 bytes, which is 781 MB.
			availableMemoryInMB = availableBlocks * blockSize / (1024*1024);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "getAvailableInternalMemory() Exception=" + Log.getStackTraceString(e));
		}
		return availableMemoryInMB;
	}

	/**
	 * If the size query failed, the reading is 0, so this returns false; with 781 MB available it
	 * returns true because 781 >= 612.
	 */
	public static boolean isEnoughMemoryToCreateContainer() {
		return ((int) getAvailableInternalMemory() >= MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB);
	}
	
	/**
	 * Collects the names of every user other than user 0 that is not a dual-app profile, and
	 * leaves out null names. If a reflective call throws partway through, the names gathered so
	 * far are still returned.
	 */
	public static ArrayList<String> getExistContainerName(Context context) {
		
		ArrayList<String> nameList = new ArrayList<String>();
		try {
			UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            List<UserInfoReflection> array = UserManagerReflection.getUsers(um, true);
			String tempStr = null;

            for (UserInfoReflection ui : array) {
				if (ui.getUserHandle().getIdentifier() != 0 && !ui.isDualAppProfile()) {
					tempStr = UserInfoReflection.getName(um, ui.getUserHandle().getIdentifier());
					if (tempStr != null)
						nameList.add(tempStr);
				}
			}			
		} catch (final NoSuchMethodException
                | SecurityException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException
                | NoSuchFieldException
                | ClassNotFoundException e) {
			Log.e(TAG, "getExistContainerName() Exception=" + Log.getStackTraceString(e));
		}
		
		return nameList;
	}

	/**
	 * Uses the same filter as getExistContainerName() but does not check names, so the count can
	 * be larger than that list when some names are null. It returns 0, or a partial count, if
	 * reflection fails.
	 */
	public static int getNumOfKnox(Context context) {
		int count = 0;
		try {
			UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            List<UserInfoReflection> array = UserManagerReflection.getUsers(um, true);
            for (UserInfoReflection ui : array) {
				if (ui.getUserHandle().getIdentifier() != 0 && !ui.isDualAppProfile()) {
					count++;
				}
			}
		} catch (final NoSuchMethodException
                | SecurityException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException
                | ClassNotFoundException
                | NoSuchFieldException e) {
			Log.e(TAG, "getNumOfKnox() Exception=" + Log.getStackTraceString(e));
		}
		return count;
	}

	/**
	 * Parses a fixed literal, so the result is always 14.
	 */
	public static int checkKnoxContainerVersion() {
		int mResult = 0;
		try {
			String str = "14";
			mResult = Integer.parseInt(str);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "checkKnoxContainerVersion() Exception=" + Log.getStackTraceString(e));
		}
		return mResult;
		
	}
	
	public static String getModelName()
	{
		// Reads the brand-name string from the floating feature configuration.
		String myModel = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SETTINGS_CONFIG_BRAND_NAME");
		return myModel;	
	}

	/**
	 * Enable Switch Activity and its stub activity for
	 * secure folder
	 *
	 * @param ctx
	 * @param personaId
	 */
	public static void updateEnabledState(Context ctx, int personaId) {

		// Exits early when there is no context or no persona service. It also changes nothing
		// while kiosk mode is enabled.
		Log.d(TAG, "SecureUpdateEnabledState() " + personaId);
		int enabled;
		if (ctx == null)
			return;
		final SemPersonaManager mPersona = (SemPersonaManager) ctx
				.getSystemService("persona");
		if (mPersona == null)
			return;
		if (SemPersonaManager.isKioskModeEnabled(ctx)) {
			Log.d(TAG,
					"updateEnabledState -- Do not create shortcut as kiosk container exists on device!!!");
		} else {
			String packageName = null;
			PackageManager pm = ctx.getPackageManager();

			try {
                // If this lookup fails, packageName stays null when it is passed to
                // getApplicationEnabledSetting below; the value read there is only logged.
                packageName = SemPersonaManagerReflection.getKNOX_SWITCHER_PKG();
			} catch (ClassNotFoundException
                    | NoSuchFieldException
                    | IllegalAccessException
                    | IllegalArgumentException e) {
				Log.e(TAG, "updateEnabledState() Exception=" + Log.getStackTraceString(e));
			}
			ComponentName b2cSwitchActivity = new ComponentName(
					"com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.switcher.SwitchSfActivity");
			ComponentName b2cStubActivity = new ComponentName(
					"com.samsung.knox.securefolder",
					"com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");

			enabled = pm.getApplicationEnabledSetting(packageName);

			int comp_enabled;
			int stub_comp_enabled = 0;
			comp_enabled = pm.getComponentEnabledSetting(b2cSwitchActivity);
			// Reading the stub component's state can throw IllegalArgumentException. In that case
			// stub_comp_enabled keeps its initial 0.
			try {
				stub_comp_enabled = pm.getComponentEnabledSetting(b2cStubActivity);
			} catch (IllegalArgumentException e ) {
				Log.e(TAG,"It doesn't need stub component");
			}

			/* Check container and comp_enabled for Switch Activity */
			if (personaId >= 150 && personaId <= 160
					&& (comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
				Log.d(TAG, "enabled = " + enabled);
				Log.d(TAG, "comp_enabled = " + comp_enabled);
				Log.d(TAG, "stub_comp_enabled = " + stub_comp_enabled);

				/* Enable Switch Activty */
				pm.setComponentEnabledSetting(
						b2cSwitchActivity,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);

				if (stub_comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
						stub_comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
					pm.setComponentEnabledSetting(
							b2cStubActivity,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
							PackageManager.DONT_KILL_APP);
				}
			}
		}

	}

	/**
	 * Returns false for a null context; otherwise it reports whether the package manager lists the
	 * fingerprint feature string.
	 */
	public static boolean isSupportFingerprint(Context context) {
		boolean result = false;

		if (context != null) {
			result = context.getPackageManager().hasSystemFeature(FINGERPRINT_MANAGER_SERVICE);
		}

		KnoxLog.d(TAG, "isSupportFingerprint = " + result);

		return result;
	}

	/**
	 * Same as isSupportFingerprint(), but it checks for the iris feature string.
	 */
	public static boolean isSupportIris(Context context) {
		boolean result = false;

		if (context != null) {
			result = context.getPackageManager().hasSystemFeature(IRIS_MANAGER_SERVICE);
		}

		KnoxLog.d(TAG, "isSupportIris = " + result);

		return result;
	}

	public static String getSecureFolderName(Context context) {
		return context.getString(R.string.securefolder_title);
	}

	/**
	 * The device counts as trustable only when the ICCC status query for item SOFT_INTEGRITY
	 * returns 0. A nonzero result or any exception while building or querying ICCC makes it false.
	 */
	public static boolean isDeviceTrustable(Context context) {
		final int SOFT_INTEGRITY = 2;

		boolean isDeviceSecure = true;
		try {
			ICCC icc = (ICCC) new ICCC(context);
			ICCCResponse att = icc.getDeviceStatus(SOFT_INTEGRITY);
			int softIntegrity = att.getResult();
			if (softIntegrity != 0) {
				Log.e(TAG, "softIntegrity check is failed: "
						+ softIntegrity);
				isDeviceSecure = false;
			}
		} catch (RemoteException re) {
			Log.e(TAG, "Error, while checking device Integrity", re);
			isDeviceSecure = false;
		} catch (ICCCParserException e) {
			Log.e(TAG, "Error, while checking device Integrity", e);
			isDeviceSecure = false;
		} catch (SecurityException se) {
			Log.e(TAG, "Error, while checking device Integrity", se);
			isDeviceSecure = false;
		} catch (Exception e) {
			Log.e(TAG, "Error, while checking device Integrity", e);
			isDeviceSecure = false;
		}

		return isDeviceSecure;
	}

}
