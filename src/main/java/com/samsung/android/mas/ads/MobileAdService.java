package com.samsung.android.mas.ads;

import android.content.Context;
import androidx.annotation.NonNull;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.utils.Log;

/**
 * Samsung MobileAd Service class
 */
public final class MobileAdService {
	private static final String TAG = "MobileAdService";
	/**
	 * Sdk is successfully initialized.
	 */
	public static final int AD_SERVICE_AVAILABLE = 0;
	/**
	 * Sdk initialization failed, not in ad bucket
	 */
	public static final int AD_SERVICE_NOT_AVAILABLE = -1;
	/**
	 * Sdk initialization is in progress.
	 */
	public static final int AD_SERVICE_INITIALISATION_PENDING = -2;

	/**
	 * Only static members are used, so no instance is ever created.
	 */
	private MobileAdService() {

	}

    /**
     * <b>Must</b> be Initialized before loading ad(s).
     *
     * @param context      activity or Application context
     * @param accessKey    AccessKey as provided by Samsung MobileAds
     * @param secretKey SecretKey as provided by Samsung MobileAds
     */
    public static void initialize(@NonNull Context context,@NonNull String accessKey,@NonNull String secretKey) {
        Log.d(TAG, "initialised called...SDK version - 2.3.0");
        // All initialization is delegated; the keys are passed through without any checks here.
        AdServiceInternal.getInstance().configure(context, accessKey, secretKey);
	}

    /**
     * <div color="red" style="padding:5px;border:2px solid red" >
     *            <b>Deprecated</b>
     * <li> Feature not supported</li>
     * </div>
     */
	@Deprecated
	public static void setCustomDevSettings(String networkMccMnc, String devCsc, String devModel, Context context) {
		Log.d(TAG, "setCustomDevSetting Called...");
		AdServiceInternal.getInstance().setCustomDevSettings(networkMccMnc, devCsc, devModel, context);
	}

    /**
     * <div color="red" style="padding:5px;border:2px solid red" >
     *            <b>Deprecated</b>
     * <li> Feature not supported</li>
     * </div>
     */
	@Deprecated
	public static void resetAllCustomDevSettings(Context context) {
		Log.d(TAG, "resetAllCustomDevSetting Called...");
		// A reset passes nulls through the same setter used to apply the settings.
		AdServiceInternal.getInstance().setCustomDevSettings(null, null, null, context);
	}

    /**
     * <div color="red" style="padding:5px;border:2px solid red" >
     *            <b>Deprecated</b>
     * <li> Feature not supported</li>
     * </div>
     */
	@Deprecated
	public static int getAdServiceAvailability() {
		Log.d(TAG, "getAdServiceAvailability Called...");
		// This default covers the case where isInAdBucket returns false.
		int retVal = AD_SERVICE_NOT_AVAILABLE;
		// The Boolean has three states: null maps to pending (-2), true to available (0), and
		// false to not available (-1).
		final Boolean value = AdServiceInternal.getInstance().isInAdBucket();
		if (value == null) {
			retVal = AD_SERVICE_INITIALISATION_PENDING;
		} else if (value) {
			retVal = AD_SERVICE_AVAILABLE;
		}
		return retVal;
	}


}
