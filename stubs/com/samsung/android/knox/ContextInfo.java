// Stand-in for the device vendor framework: the caller identity handed to enterprise managers. Called members only.
package com.samsung.android.knox;

public class ContextInfo {

    public final int mCallerUid;
    public final int mContainerId;

    public ContextInfo(int callerUid, int containerId) {
        this.mCallerUid = callerUid;
        this.mContainerId = containerId;
    }
}
