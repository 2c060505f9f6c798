/*
 * Runs iris authentication on a SemIrisManager that is passed in as a plain Object. The caller's
 * AuthenticationCallbackReflection is wrapped in a SemIrisManager.AuthenticationCallback whose
 * four events are each passed straight through with their arguments. The manager and crypto
 * arguments are cast to their concrete types, and authenticate is then called directly on the
 * manager.
 */
package com.samsung.android.camera.iris.reflection;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;

import com.samsung.android.camera.iris.SemIrisManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Starts iris authentication and forwards the SemIrisManager AuthenticationCallback
 * events to an AuthenticationCallbackReflection.
 */
public class SemIrisManagerCallbackReflection {
	
	private static final String IRIS_MANAGER_FULL_NAME = "com.samsung.android.camera.iris.SemIrisManager";
	private static final String CRYPTO_CLASS_FULL_NAME = "com.samsung.android.camera.iris.SemIrisManager$CryptoObject";
    
	
	/**
	 * Does nothing when mSemIrisManager is null. Otherwise a manager of any other type makes the
	 * cast throw ClassCastException, and crypto must be null or a CryptoObject. A null callback is
	 * accepted here, but the first event would then throw NullPointerException.
	 */
	public static void authenticate(Object mSemIrisManager, Object crypto, CancellationSignal cancel,
	int flags, final AuthenticationCallbackReflection callback, Handler handler, int userId, Bundle attr, View irisView) 
	throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		if (mSemIrisManager != null) {
			SemIrisManager.AuthenticationCallback authCallBack = new SemIrisManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString) {
				callback.onAuthenticationError(errorCode, errString);
			}
			@Override
			public void onAuthenticationHelp(int errorCode, CharSequence errString) {
				callback.onAuthenticationHelp(errorCode, errString);
			}
			@Override
			public void onAuthenticationSucceeded(SemIrisManager.AuthenticationResult result) {
				// The result is handed over as Object, so the receiver must cast it back to
				// SemIrisManager.AuthenticationResult to use it.
				callback.onAuthenticationSucceeded(result);
			}
			@Override
			public void onAuthenticationFailed() {
				callback.onAuthenticationFailed();
			}
		};
		final Class<?> mClass = Class.forName(IRIS_MANAGER_FULL_NAME);
		final Class<?> mCryptoClass = Class.forName(CRYPTO_CLASS_FULL_NAME);
		mClass.getMethod("authenticate",mCryptoClass, CancellationSignal.class, int.class, SemIrisManager.AuthenticationCallback.class, Handler.class, int.class, Bundle.class, View.class);
        SemIrisManager iSemIrisManager = (SemIrisManager) mSemIrisManager;
		SemIrisManager.CryptoObject iCryptoObject = (SemIrisManager.CryptoObject) crypto;
        iSemIrisManager.authenticate(iCryptoObject, cancel, flags, authCallBack, handler, userId, attr, irisView);
		}

    }
	
	/**
	 * Every method has an empty body, so a subclass overrides only the events it needs.
	 * onAuthenticationSucceeded takes Object, which keeps SemIrisManager types out of this
	 * signature.
	 */
	public static abstract class AuthenticationCallbackReflection {
		public void onAuthenticationError(int errorCode, CharSequence errString) {
		}
		public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
		}
		public void onAuthenticationSucceeded(Object result) {
		}
		public void onAuthenticationFailed() {
		}
	}
}
