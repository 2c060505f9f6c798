package com.samsung.android.mas.ads;

import android.content.Context;

import com.samsung.android.mas.internal.AdLoaderInternal;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;

/**
 * Creates Objects used to load native ad(s).
 **/

public final class AdLoader {
	private static final String TAG = "AdLoader";

	private AdLoaderInternal mAdLoaderInternal = null;
	private final Builder mBuilder ;

	/**
	 * The builder reference is kept after construction. reRegisterAdListener reads the listener
	 * from it again later.
	 */
	private AdLoader(Builder builder) {
		mBuilder = builder;
		// The context is non-null here, because build() refuses to construct without a context and
		// a listener.
		mAdLoaderInternal = new AdLoaderInternal(mBuilder.mContext);
		mAdLoaderInternal.setAdListener(mBuilder.mAdListener);
		mAdLoaderInternal.setAssetDownloadNeeded(mBuilder.mAssetDownloadNeeded);
		mAdLoaderInternal.setAdFromCache(mBuilder.mAdFromCache);
	}

	/**
	 * Request the load of native ad(s) based on the information provided in
	 * {@link AdRequestInfo}. An AdRequestInfo hold necessary information
	 * required for this loadAd request.
	 *
	 * @param adRequestInfo the ad request info
	 * @return success or error code
	 */
	public int loadAd(AdRequestInfo adRequestInfo) {
		LogS.d(TAG, "Requesting for ad...");

		// A null request is rejected before it reaches the internal loader and returns 101. All
		// other codes, including AD_ERROR_NONE, come from requestLoadAd.
		if (adRequestInfo == null) {
			Log.e(TAG, "AdRequestInfo is null. return!");
			return AdError.AD_REQUEST_ERROR_INVALID_REQUEST_INFO;
		}

		return mAdLoaderInternal.requestLoadAd(adRequestInfo);
	}

	/**
	 * Deregister Ad listener.
	 */
	public void deRegisterAdListener() {
		Log.d(TAG, "de-registering Ad Listener");
		// The pending request is cancelled before the listener is cleared. reRegisterAdListener
		// restores only the listener, not the refresh handler stopped here.
		mAdLoaderInternal.cancelRequest(true);
		mAdLoaderInternal.setAdListener(null);
		mAdLoaderInternal.stopAdRefreshHandler();
	}

	/**
	 * Re-register Ad listener. Can be used if the ad listener has been
	 * de-registered
	 */
	public void reRegisterAdListener() {
		Log.d(TAG, "re-registering Ad Listener");
		// This reads the builder's current field, so a listener set on the Builder after build()
		// is the one registered here.
		mAdLoaderInternal.setAdListener(mBuilder.mAdListener);
	}

	/**
	 * Cancel the requested ad loading.
	 */
	public void cancelRequest() {
		mAdLoaderInternal.cancelRequest(true);
	}

	/**
	 * Builder that takes in the required and optional attributes in order to
	 * construct an {@code AdLoader}.
	 **/

	public static class Builder {
		private final Context mContext;
		private Object mAdListener = null;
		/**
		 * Defaults are download assets and do not use the cache.
		 */
		private boolean mAssetDownloadNeeded = true;
		private boolean mAdFromCache = false;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * Sets a {@code Listener} instance for monitoring status and events
		 * associated with the ad request.
		 *
		 * @param nativeIconAdListener {@link NativeIconAdListener}
		 * <p>
		 * <div color="red" style="padding:5px;border:2px solid red" >
		 *            <b>Deprecated</b>
		 * <li> Use {@link #setNativeAppIconAdListener(NativeAppIconAd.NativeAppIconAdListener)
		 * listener} instead.</li>
		 * </div>
		 * @return {@link Builder}
		 */
		@Deprecated
		public Builder setNativeIconAdListener(NativeIconAdListener nativeIconAdListener) {
			// All three listener setters write this one field, so the last call wins.
			this.mAdListener = nativeIconAdListener;
			return this;
		}

		/**
		 * Sets a {@code Listener} instance for monitoring status and events
		 * associated with the ad request.
		 * 
		 * @param listener
		 *            {@link NativeAppIconAd.NativeAppIconAdListener}
		 * @return the builder
		 */
		public Builder setNativeAppIconAdListener(NativeAppIconAd.NativeAppIconAdListener listener) {
			this.mAdListener = listener;
			return this;
		}

		/**
		 * Sets a {@code Listener} instance for monitoring status and events
		 * associated with the ad request.
		 * 
		 * @param listener
		 *            {@link NativeVideoAd.NativeVideoAdListener}
		 * @return the builder
		 */
		public Builder setNativeVideoAdListener(NativeVideoAd.NativeVideoAdListener listener) {
			mAdListener = listener;
			return this;
		}

		/**
		 * No longer has any effect.
		 * 
		 * @param needRefresh
		 * @return the builder
		 */
		@Deprecated
		public Builder setAutoRefresh(boolean needRefresh) {
			// The argument is ignored.
			return this;
		}

		/**
		 * No longer has any effect.
		 * 
		 * @param needRefreshAd
		 * @return the builder
		 */
		@Deprecated
		public Builder setRefreshOption(boolean needRefreshAd) {
			return this;
		}

		/**
		 * Whether assets are downloaded before the ad is delivered. Defaults to true.
		 * 
		 * @param downloadNeeded
		 * @return the builder
		 */
		public Builder setAssetDownloadNeeded(boolean downloadNeeded) {
			mAssetDownloadNeeded = downloadNeeded;
			return this;
		}

		/**
		 * If true, the SDK may return a cached ad. Disabled by default.
		 *
		 * @param adFromCache
		 * @return the builder
		 */
		public Builder setAdFromCache(boolean adFromCache) {
			this.mAdFromCache = adFromCache;
			return this;
		}

		/**
		 * Returns an {@link AdLoader} object with the above set parameters,
		 * or null if no listener or context was given.
		 **/
		public AdLoader build() {
			// Returns null instead of throwing, so callers must check the result before use.
			if (mAdListener == null || mContext == null) {
				return null;
			}

			return new AdLoader(this);
		}
	}

}
