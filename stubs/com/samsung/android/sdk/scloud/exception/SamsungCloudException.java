// Stand-in for the cloud platform SDK (com.samsung.android.sdk.scloud), which can't be had: called members only.
package com.samsung.android.sdk.scloud.exception;

public class SamsungCloudException extends Exception {

    public SamsungCloudException(String message) {
        super(message);
    }
}
