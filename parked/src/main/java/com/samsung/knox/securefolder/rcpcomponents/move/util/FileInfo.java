/*
 * Holds what is known about one file being moved: its path, source path, name, MIME type, size,
 * URI, last-modified time, an integer operation type and whether it lies on device storage.
 * Callers fill it through setters and read it back through getters, and nothing here checks or
 * links the values. The no-argument constructor starts the path as an empty string and the size as
 * zero, while the two-argument one sets only the path and size. Every other field keeps its Java
 * default (null, 0 or false) until it is set.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.util;

import android.net.Uri;

/**
 * This class is used to save the file information.
 */

public class FileInfo {
    private String mPath;

    private String mSrcPath;

    private String mFileName;

    private String mMimeType; // mime type

    private long mSize;

    private Uri mUri;

    private boolean mIsInStorage;

    private int mOpType;

    private long mLastModified;

    public FileInfo() {
        mPath = "";
        mSize = 0;
        mUri = null;
        mIsInStorage = false;
    }

    public FileInfo(String strPath, long nSize) {
        mPath = strPath;
        mSize = nSize;
    }

    public void setFilePath(String strPath) {
        mPath = strPath;
    }

    public void setFileSize(long nSize) {
        mSize = nSize;
    }

    public void setFileName(String strFileName) {
        mFileName = strFileName;
    }

    public void setMimeType(String strMimeType) {
        mMimeType = strMimeType;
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

    public void setDeviceStorage(boolean isInStorage) {
        mIsInStorage = isInStorage;
    }

    public boolean isDeviceStorage() {
        return mIsInStorage;
    }

    public void setSrcFilePath(String strSrcPath) {
        mSrcPath = strSrcPath;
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

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    public long getLastModified() {
        return mLastModified;
    }

}
