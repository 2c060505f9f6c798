package com.samsung.knox.securefolder.backuprestore.auth.core;

/**
 * The outcome of one task run: whether it succeeded and its result code.
 */
public class TaskResult {
    private boolean mSucceeded;
    private int mRcode;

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

    @Override
    public String toString() {
        return "TaskResult{succeeded=" + mSucceeded + ", rcode=" + mRcode + "}";
    }
}
