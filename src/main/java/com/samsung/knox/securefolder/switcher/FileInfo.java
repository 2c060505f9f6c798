/*
 * Holds changeable details about one file: path, size, name, MIME type, content Uri, a
 * device-storage flag, source path, an operation type and last-modified time. Each field has its
 * own getter and setter, and none of them checks its value.
 */
package com.samsung.knox.securefolder.switcher;

import android.net.Uri;

public class FileInfo {
    private String mPath;
    private long mSize;
    private String mFileName;
    private String mMimeType;
    private Uri mUri;
    private boolean mIsInStorage;
    private String mSrcPath;
    private int mOpType;
    private long mLastModified;

    /**
     * Starts with an empty path, zero size, null Uri and the storage flag off; name, MIME type and
     * source path stay null, and op type and time stay 0.
     */
    public FileInfo() {
        mPath = "";
        mSize = 0L;
        mUri = null;
        mIsInStorage = false;
    }

    /**
     * Sets only path and size; the other fields keep Java defaults, so the Uri is null and the
     * storage flag false.
     */
    public FileInfo(String filePath, long fileSize) {
        mPath = filePath;
        mSize = fileSize;
    }

    public void setFilePath(String filePath) {
        mPath = filePath;
    }

    public void setFileSize(long size) {
        mSize = size;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getFilePath() {
        return mPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mSize;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setDeviceStorage(boolean isDeviceStorage) {
        mIsInStorage = isDeviceStorage;
    }

    public boolean isDeviceStorage() {
        return mIsInStorage;
    }

    public void setSrcFilePath(String srcPath) {
        mSrcPath = srcPath;
    }

    public String getSrcFilePath() {
        return mSrcPath;
    }

    public void setOpType(int opType) {
        mOpType = opType;
    }

    public int getOpType() {
        return mOpType;
    }

    /**
     * Stores the time as given, with no unit conversion.
     */
    public void setLastModified(long lastModifedTime) {
        mLastModified = lastModifedTime;
    }

    public long getLastModified() {
        return mLastModified;
    }
}
