// Stand-in for the device vendor's SDK base: the exception an SDK's initialize throws on a device that doesn't
// support it. Called members only.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
