/*
 * A mutable holder for one update-check result: the app id, result code and message, version code
 * and name as strings, the HTTP response message and code, and an optional DownloadInfo. Fields
 * are set only through plain setters with no checks or synchronization. SFUpdateUtils shares an
 * instance across threads by reference under its own lock.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

public class SecureFolderUpdateInfo {
    private String mAppId;
    private String mResultCode;
    private String mResultMsg;
    private String mAppVersionCode;
    private String mAppVersionName;
    private String mHttpResponseMsg;
    /**
     * The default of 1 equals SFUpdateUtils.RESULT_HTTP_FAIL, so a new instance reads as a failed
     * request until a code is set.
     */
    private int mHttpResponseCode = 1;
    /** The download the update fetcher found for this update, or null. */
    private DownloadInfo mDownloadInfo;

    /**
     * Assigns through the setters, so any logic later added to a setter also applies at
     * construction.
     */
    public SecureFolderUpdateInfo(String appId, String resultCode, String resultMsg, String appVersionCode,
                                  String appVersionName, String httpResponseMsg, int httpResponseCode) {
        this.setAppId(appId);
        this.setResultCode(resultCode);
        this.setResultMsg(resultMsg);
        this.setAppVersionCode(appVersionCode);
        this.setAppVersionName(appVersionName);
        this.setHttpResponseMsg(httpResponseMsg);
        this.setHttpResponseCode(httpResponseCode);
    }

    /**
     * Leaves every string null and the HTTP code at 1. Callers reading the strings must handle
     * null until they are filled in.
     */
    public SecureFolderUpdateInfo() {
        this(null, null, null, null, null, null,1);
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public void setResultCode(String mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String mResultMsg) {
        this.mResultMsg = mResultMsg;
    }

    public String getAppVersionCode() {
        return mAppVersionCode;
    }

    public void setAppVersionCode(String mAppVersionCode) {
        this.mAppVersionCode = mAppVersionCode;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public void setAppVersionName(String mAppVersionName) {
        this.mAppVersionName = mAppVersionName;
    }

    public String getHttpResponseMsg() {
        return mHttpResponseMsg;
    }

    public void setHttpResponseMsg(String mHttpResponseMsg) {
        this.mHttpResponseMsg = mHttpResponseMsg;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int mHttpResponseCode) {
        this.mHttpResponseCode = mHttpResponseCode;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.mDownloadInfo = downloadInfo;
    }
}
