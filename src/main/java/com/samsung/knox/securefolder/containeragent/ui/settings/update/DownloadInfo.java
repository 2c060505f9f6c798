/*
 * Holds the fields of one update-check response together with the HTTP outcome and the downloaded
 * APK file, as a plain mutable bean. DownloadURLParser creates one per result element and fills
 * its string fields through the setters, while the HTTP code, message and file are left for other
 * callers to set. Every value that looks numeric, such as the version code or content size, is
 * kept as raw element text, so callers must parse it themselves.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import java.io.File;

public class DownloadInfo {

    private String mAppId;
    private String mResultCode;
    private String mResultMsg;
    private String mAppVersionCode;
    private String mAppVersionName;
    private String mDownloadURI;
    private String mContentSize;
    private String mProductID;
    private String mProductName;
    private String mSignature;
    /**
     * Downloaded APK file, null unless a caller sets it; the parser never touches it.
     */
    private File mApkFile;
    /**
     * Starts at 1 rather than 0, and the no-arg constructor passes 1 as well, so a fresh instance
     * reports 1 until a real status is stored.
     */
    private int mHttpResponseCode = 1;
    private String mHttpResponseMsg;

    /**
     * Used by the parser: every string field and the file start as null and are then filled one
     * element at a time as the XML is read.
     */
    public DownloadInfo() {
        this(null, null, null, null,
                null, null, null, null,
                null, null, null, null,
                1);
    }

    /**
     * Assigns through the setters instead of the fields, so anything a setter does also applies at
     * construction. The last three arguments are the APK file, the HTTP message and the HTTP code,
     * in that order, which differs from the order the fields are declared in.
     */
    public DownloadInfo(String mAppId, String mResultCode, String mResultMsg,
                        String mAppVersionCode, String mAppVersionName, String mDownloadURI,
                        String mContentSize, String mProductID, String mProductName,
                        String mSignature, File apkFile, String responseMsg, int code) {
        // Each parameter maps to the setter of the same name, so swapping two of the many string
        // arguments at a call site compiles silently but fills the wrong fields.
        this.setAppId(mAppId);
        this.setResultCode(mResultCode);
        this.setResultMsg(mResultMsg);
        this.setAppVersionCode(mAppVersionCode);
        this.setAppVersionName(mAppVersionName);
        this.setDownloadURI(mDownloadURI);
        this.setContentSize(mContentSize);
        this.setProductID(mProductID);
        this.setProductName(mProductName);
        this.setSignature(mSignature);
        this.setDownloadedApkFile(apkFile);
        this.setHttpResponseMsg(responseMsg);
        this.setHttpResponseCode(code);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public String getAppVersionCode() {
        return mAppVersionCode;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public String getDownloadURI() {
        return mDownloadURI;
    }

    public String getContentSize() {
        return mContentSize;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getSignature() {
        return mSignature;
    }


    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setResultCode(String mResultCode) {
        this.mResultCode = mResultCode;
    }

    public void setResultMsg(String mResultMsg) {
        this.mResultMsg = mResultMsg;
    }

    public void setAppVersionCode(String mAppVersionCode) {
        this.mAppVersionCode = mAppVersionCode;
    }

    public void setAppVersionName(String mAppVersionName) {
        this.mAppVersionName = mAppVersionName;
    }

    public void setDownloadURI(String mDownloadURI) {
        this.mDownloadURI = mDownloadURI;
    }

    public void setContentSize(String mContentSize) {
        this.mContentSize = mContentSize;
    }

    public void setProductID(String mProductID) {
        this.mProductID = mProductID;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public File getDownloadedApkFile() {
        return mApkFile;
    }

    public void setDownloadedApkFile(File apkFile) {
        this.mApkFile = apkFile;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int responseCode) {
        this.mHttpResponseCode = responseCode;
    }

    public String getHttpResponseMsg() {
        return mHttpResponseMsg;
    }

    public void setHttpResponseMsg(String responseMsg) {
        this.mHttpResponseMsg = responseMsg;
    }

}
