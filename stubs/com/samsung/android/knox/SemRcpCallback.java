package com.samsung.android.knox;

import java.util.List;

/**
 * Stand-in for the device vendor framework's remote content (file move) progress callback (not
 * available off the device). Called members only; subclasses override what they report.
 */
public abstract class SemRcpCallback {

    public void onProgress(String srcPathsOrig, int destinationUserId, int progress) {
    }

    public void onComplete(List<String> srcPathsOrigList, int destinationUserId, int successCnt) {
    }

    public void onDone(String srcPathsOrig, int destinationUserId) {
    }

    public void onFail(String srcPathsOrig, int destinationUserId, int errorCode) {
    }

    /** The binder-side callback that forwards to this one. */
    private SemIRCPCallback getChild() {
        return new SemIRCPCallback() {
        };
    }
}
