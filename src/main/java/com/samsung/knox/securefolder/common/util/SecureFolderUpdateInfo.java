/*
 * Holds one update-check result as strings plus an HTTP response code. Only the no-argument
 * constructor is public, so every instance starts with all strings null and mHttpResponseCode 1,
 * the value of SFUpdateUtils.RESULT_HTTP_FAIL. The setters are private and there are no getters,
 * so the values never change after construction.
 */
package com.samsung.knox.securefolder.common.util;

public class SecureFolderUpdateInfo {

    private String mAppId;
    private String mResultCode;
    private String mResultMsg;
    private String mAppVersionCode;
    private String mAppVersionName;
    private String mHttpResponseMsg;
    private int mHttpResponseCode = 1;

    /**
     * Reachable only through the public constructor; every field is set through its setter.
     */
    private SecureFolderUpdateInfo(String appId, String resultCode, String resultMsg, String appVersionCode,
                      String appVersionName, String httpData, int httpResponseCode) {

        setAppId(appId);
        setResultCode(resultCode);
        setResultMsg(resultMsg);
        setAppVersionCode(appVersionCode);
        setAppVersionName(appVersionName);
        setHttpResponseMsg(httpData);
        setHttpResponseCode(httpResponseCode);
    }

    public SecureFolderUpdateInfo() {
        this(null,null,null,null,null,null, 1);
    }

    private void setAppId(String appId) {
        this.mAppId = appId;
    }

    private void setResultCode(String resultCode) {
        this.mResultCode = resultCode;
    }

    private void setResultMsg(String resultMsg) {
        this.mResultMsg = resultMsg;
    }

    private void setAppVersionCode(String appVersionCode) {
        this.mAppVersionCode = appVersionCode;
    }

    private void setAppVersionName(String appVersionName) {
        this.mAppVersionName = appVersionName;
    }

    private void setHttpResponseMsg(String response) {
        this.mHttpResponseMsg = response;
    }

    private void setHttpResponseCode(int responseCode) {
        this.mHttpResponseCode = responseCode;
    }

}
