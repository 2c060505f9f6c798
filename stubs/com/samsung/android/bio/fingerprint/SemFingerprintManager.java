// Stand-in for the device vendor framework: the fingerprint manager. Called members only.
package com.samsung.android.bio.fingerprint;

import android.content.Context;

/** The stand-in device has no fingerprints enrolled. */
public class SemFingerprintManager {

    public static SemFingerprintManager createInstance(Context context) {
        return new SemFingerprintManager();
    }

    public boolean hasEnrolledFingerprints() {
        return false;
    }

    /** What an authentication callback receives; the fingerprint is read from it by reflection. */
    public static class AuthenticationResult {
    }

    /** No fingerprint is enrolled on the stand-in device. */
    public java.util.List<String> getEnrolledFingerprintNames() {
        return new java.util.ArrayList<>();
    }

    /** The stand-in device has no sensor, so an authentication never reports back. */
    public void authenticate(CryptoObject crypto, android.os.CancellationSignal cancel, AuthenticationCallback callback,
            android.os.Handler handler, int userId, android.os.Bundle attr) {
    }

    public Characteristics getCharacteristics() {
        return new Characteristics();
    }

    public static class CryptoObject {
    }

    /** Sensor position 0: the stand-in device has no fingerprint sensor. */
    public static class Characteristics {
        public int getSensorPosition() {
            return 0;
        }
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
