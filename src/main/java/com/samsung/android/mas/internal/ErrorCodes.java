package com.samsung.android.mas.internal;

import com.samsung.android.mas.ads.AdError;

/**
 * Collection of error codes specifying internal errors which can occur during ad loading sequence
 */
public final class ErrorCodes extends AdError {

    private ErrorCodes() {

    }

    public static final int AD_LOAD_ERROR_REQUEST_CREATION_FAILED = 301;
    public static final int AD_LOAD_ERROR_HTTP_RESPONSE_BAD_REQUEST = 302;
    public static final int AD_LOAD_ERROR_HTTP_RESPONSE_INTERNAL_ERROR = 303;
    public static final int AD_LOAD_ERROR_ASSET_PARSING_FAILED = 304;
    public static final int AD_LOAD_ERROR_ASSET_DOWNLOAD_FAILED = 305;
    public static final int AD_LOAD_ERROR_AD_ID_VALIDATION_FAILED = 306;
    public static final int AD_LOAD_ERROR_REQUEST_TIMED_OUT = 307;
    public static final int AD_LOAD_ERROR_REQUEST_CANCELLED = 308;

    /**
     * function to convert an internal error to an error code which can
     * be shown to the app developers
     *
     * @param errCode internal error code
     * @return valid API error code
     */
    public static int getAPIError(int errCode) {
        int ret = errCode;
        // Codes 301 to 308 collapse to 203 for the app. Every other code, including 0, passes
        // through unchanged.
        switch (errCode) {
            case AD_LOAD_ERROR_REQUEST_CREATION_FAILED:
            case AD_LOAD_ERROR_HTTP_RESPONSE_BAD_REQUEST:
            case AD_LOAD_ERROR_HTTP_RESPONSE_INTERNAL_ERROR:
            case AD_LOAD_ERROR_ASSET_PARSING_FAILED:
            case AD_LOAD_ERROR_ASSET_DOWNLOAD_FAILED:
            case AD_LOAD_ERROR_AD_ID_VALIDATION_FAILED:
            case AD_LOAD_ERROR_REQUEST_TIMED_OUT:
            case AD_LOAD_ERROR_REQUEST_CANCELLED:
                ret = 203;
                break;
            default:
                break;
        }
        return ret;
    }
}
