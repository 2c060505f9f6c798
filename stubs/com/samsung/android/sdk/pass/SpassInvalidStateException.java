// Stand-in for the device vendor's fingerprint (Pass) SDK: the exception for a request in the wrong state, with its
// type. Called members only.
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {
    private final int type;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
