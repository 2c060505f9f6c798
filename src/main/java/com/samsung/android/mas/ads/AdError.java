package com.samsung.android.mas.ads;

/**
 * Error codes describing errors that might occur while making ad requests or
 * loading ads.
 **/
public class AdError {
	/**
	 * <div color="red"> <b>Deprecated</b>
	 * <p>
	 * This field is deprecated. Use <code>AD_ERROR_NONE</code> instead.
	 * </p>
	 * </div>
	 */
	@Deprecated
	public static final int AD_REQUEST_ERROR_NONE = 0;

	/**
	 * {@link AdLoader#loadAd} received an invalid (null) {@link AdRequestInfo}.
	 */
    public static final int AD_REQUEST_ERROR_INVALID_REQUEST_INFO = 101;

	/**
	 * Invalid ad listener.
	 */
    public static final int AD_REQUEST_ERROR_INVALID_LISTENER = 102;

	/**
	 * The SDK is not initialized. Ensure the SDK is initialized before invoking
	 * {@link AdLoader#loadAd}.
	 */
    public static final int AD_REQUEST_ERROR_NOT_INITIALIZED = 103;

	/**
	 * There is an ad request in progress.
	 */
    public static final int AD_REQUEST_ERROR_REQUEST_RUNNING = 104;

	/**
	 * <div color="red" style="padding:3px"> <b>Deprecated</b>
	 * <p>
	 * This field is deprecated. Use <code>AD_ERROR_NONE</code> instead.
	 * </p>
	 * </div>
	 */
	@Deprecated
	public static final int AD_LOAD_ERROR_NONE = 0;

	/**
	 * The device is not in ad bucket. Ads not available.
	 */
    public static final int AD_LOAD_ERROR_NOT_IN_AD_BUCKET = 201;

	/**
	 * A network error occurred.
	 */
    public static final int AD_LOAD_ERROR_NETWORK_ERROR = 202;

	/**
	 * An internal error occurred.
	 */
    public static final int AD_LOAD_ERROR_INTERNAL_ERROR = 203;

	/**
	 * The server did not return any ad(s) for the request from SDK.
	 */
    public static final int AD_LOAD_ERROR_NO_AD_FROM_SERVER = 204;

	/**
	 * The SDK initialization failed.
	 */
    public static final int AD_LOAD_ERROR_INITIALIZATION_FAILED = 205;


    /**
     * Ad error none.
     */
    public static final int AD_ERROR_NONE = 0;

}
