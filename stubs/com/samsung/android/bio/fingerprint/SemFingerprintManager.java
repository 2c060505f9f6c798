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
}
