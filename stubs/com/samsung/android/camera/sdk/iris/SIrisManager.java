// Stand-in for the device vendor's iris SDK: the iris manager. The stand-in device has no iris scanner, so no irises
// are enrolled. Called members only.
package com.samsung.android.camera.sdk.iris;

import android.content.Context;

public class SIrisManager {

    private static final SIrisManager instance = new SIrisManager();

    public static SIrisManager getSIrisManager(Context context) {
        return instance;
    }

    public boolean hasEnrolledIrises() {
        return false;
    }

    private int irisViewType;

    public void setIrisViewType(int viewType) {
        irisViewType = viewType;
    }

    /** With no iris scanner, an authentication never reports back. */
    public void authenticate(CryptoObject crypto, android.os.CancellationSignal cancel, int flags,
            AuthenticationCallback callback, android.os.Handler handler, android.view.View irisView) {
    }

    public static class CryptoObject {
    }

    public static class AuthenticationResult {
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }
}
