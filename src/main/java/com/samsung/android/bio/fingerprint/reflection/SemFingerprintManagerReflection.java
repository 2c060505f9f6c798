/*
 * Reads the Fingerprint out of a SemFingerprintManager.AuthenticationResult by calling its public
 * no-argument getFingerprint reflectively, and returns null when the result itself is null.
 */
package com.samsung.android.bio.fingerprint.reflection;

import android.hardware.fingerprint.Fingerprint;

import com.samsung.android.bio.fingerprint.SemFingerprintManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SemFingerprintManagerReflection {
	public static Object getFingerprint(SemFingerprintManager.AuthenticationResult mObj) throws NoSuchMethodException, SecurityException, 
	IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		Fingerprint finger = null;
		if (mObj != null) {
            // The method is looked up on the runtime class, so a subclass's public override is
            // what runs.
            final Method getFingerprint = mObj.getClass().getMethod("getFingerprint");
            if (getFingerprint != null) {
                finger = (Fingerprint) getFingerprint.invoke(mObj);
            }
        }
        return finger;
	}
}
