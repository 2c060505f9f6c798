package com.samsung.knox.securefolder.policyagent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;

import org.koin.java.KoinJavaComponent;

/**
 * Applies policies on a background AsyncTask. Arguments reach the task through static fields, and
 * each call overwrites them.
 */
public class PolicyHttpClient {
	private static final String TAG = "[Folder]." + PolicyHttpClient.class.getSimpleName();
	private static volatile Context mContext;
	private static PolicyEngine mPolicyEngine;
	private static boolean isRebootCase;
	private static boolean isAppUpdateCase;
	private static int personaId;
	public static void downloadPolicyAsync(Context context, int userId, boolean isFotaUpdation) {
		downloadPolicyAsync(context, userId, isFotaUpdation, false);
	}
	public static void downloadPolicyAsync(Context context, int userId, boolean isFotaUpdation,
			boolean isSFAppUpdate) {
		mContext = context;
		isRebootCase = isFotaUpdation;
		isAppUpdateCase = isSFAppUpdate;
		personaId = userId;
		mPolicyEngine = PolicyEngine.getInstance(mContext);
		applyPolicesAsync();
	}
	private static void applyPolicesAsync() {
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected Void doInBackground(Void... sParams) {
				long start = System.currentTimeMillis();
				// Nothing is applied except on a reboot/firmware-update or an app-update run. The
				// policy is refreshed first, so the removal, component, reinstall and Bluetooth
				// steps all read the updated policy.
				if (isRebootCase || isAppUpdateCase) {
					Log.d(TAG, "Applying Secure Folder policies at reboot");
					PolicyParser parser = KoinJavaComponent.get(PolicyParser.class);
					parser.updatePolicy();
					mPolicyEngine.uninstallSystemApps(personaId, parser.getRemovePackageList());
					mPolicyEngine.unInstallDisallowedApps(personaId);
					mPolicyEngine.disableComponentInsideContainer(personaId);
					mPolicyEngine.installDefaultPackagesAfterFOTA(personaId, parser.getDefaultPackageListForFota(), isAppUpdateCase);
					mPolicyEngine.enableBluetooth(personaId);
				}
				Log.d(TAG, "applyPolicesAsync() end. duration=" + (System.currentTimeMillis() - start));
				return null;
			}
		}.execute();
	}
}
