// Stand-in for the device vendor's integrity check library: the result of one status query. Called members only.
package com.samsung.android.iccclib;

public class ICCCResponse {

    private final int result;

    public ICCCResponse(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
