/*
 * Starts policy application for one container user off the calling thread. The public calls store
 * their arguments and the PolicyEngine instance, and applyPolicesAsync then launches an AsyncTask
 * that runs the engine's steps only in the reboot or app update case.
 */
package com.samsung.knox.securefolder.policyagent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;

import org.koin.java.KoinJavaComponent;

/**
 * Applies policies on a background AsyncTask. Arguments pass through static fields, and each task
 * keeps its own copy of them, taken when the task is created.
 */
public class PolicyHttpClient {
	private static final String TAG = "[Folder]." + PolicyHttpClient.class.getSimpleName();
	private static volatile Context mContext;
	private static PolicyEngine mPolicyEngine;
	private static boolean isRebootCase;
	private static boolean isAppUpdateCase;
	private static int personaId;
	/**
	 * Shorthand for the four-argument form with isSFAppUpdate set to false.
	 */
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
		final boolean rebootCase = isRebootCase;
		final boolean appUpdateCase = isAppUpdateCase;
		final int userId = personaId;
		final PolicyEngine policyEngine = mPolicyEngine;
		// execute uses AsyncTask's default serial executor, so tasks started by successive calls
		// run one after another.
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected Void doInBackground(Void... sParams) {
				long start = System.currentTimeMillis();
				// Outside the reboot and app update cases nothing is applied, and only the
				// duration is logged.
				if (rebootCase || appUpdateCase) {
					Log.d(TAG, "Applying Secure Folder policies at reboot");
					PolicyParser parser = KoinJavaComponent.get(PolicyParser.class);
					// The parser is updated before its lists are read. The steps then run in a
					// fixed order: system app removal, disallowed apps, excluded components,
					// default packages and Bluetooth.
					parser.updatePolicy();
					policyEngine.uninstallSystemApps(userId, parser.getRemovePackageList());
					policyEngine.unInstallDisallowedApps(userId);
					policyEngine.disableComponentInsideContainer(userId);
					policyEngine.installDefaultPackagesAfterFOTA(userId, parser.getDefaultPackageListForFota(), appUpdateCase);
					policyEngine.enableBluetooth(userId);
				}
				Log.d(TAG, "applyPolicesAsync() end. duration=" + (System.currentTimeMillis() - start));
				return null;
			}
		}.execute();
	}
}
