package com.samsung.knox.securefolder.backuprestore.auth.core;

/**
 * The outcome of one task run: whether it succeeded and its result code.
 */
public class TaskResult {
    private boolean mSucceeded;
    private int mRcode;
    private final java.util.Map<String, String> mStringData = new java.util.HashMap<>();

    public boolean isSucceeded() {
        return mSucceeded;
    }

    public void setSucceeded(boolean succeeded) {
        mSucceeded = succeeded;
    }

    public int getRcode() {
        return mRcode;
    }

    public void setRcode(int rcode) {
        mRcode = rcode;
    }

    /** A named text value the task got (e.g. "access_token"); null when it has none. */
    public String getStringData(String key) {
        return mStringData.get(key);
    }

    public void setStringData(String key, String value) {
        mStringData.put(key, value);
    }

    @Override
    public String toString() {
        return "TaskResult{succeeded=" + mSucceeded + ", rcode=" + mRcode + "}";
    }
}
