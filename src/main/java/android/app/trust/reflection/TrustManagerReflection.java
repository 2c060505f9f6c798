/*
 * Bridges trust-manager calls for callers that hold the manager only as an Object.
 * setDeviceLockedForUser finds the public (int, boolean) method on the object's runtime class and
 * invokes it. registerTrustListener wraps a TrustListenerReflectionCallback in a
 * TrustManager.TrustListener that forwards trust and trust-managed changes, ignores the other
 * events, and then registers it.
 */
package android.app.trust.reflection;

import android.app.trust.TrustManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TrustManagerReflection {
	
	public static void setDeviceLockedForUser(Object trustManager, int userId, boolean locked)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,SecurityException {
		 Class <?> cname = trustManager.getClass();
		 // getMethod searches only public methods, inherited ones included. A missing signature
		 // throws NoSuchMethodException, and an exception from the call itself arrives wrapped in
		 // InvocationTargetException.
		 Method method =cname.getMethod("setDeviceLockedForUser",new Class[]{int.class,boolean.class});
		 method.invoke(trustManager,userId,locked);
	}


	public void registerTrustListener(Object trustManager,final TrustListenerReflectionCallback mTrustListener){

		TrustManager.TrustListener trustListener = new TrustManager.TrustListener() {

			@Override
			public void onTrustManagedChanged(boolean managed, int userId) {
				mTrustListener.onTrustManagedChanged(managed,userId);				
			}
			
			@Override
			public void onTrustChanged(boolean enabled, boolean newlyUnlocked, int userId, int flags, java.util.List<String> trustGrantedMessages) {
				// newlyUnlocked and trustGrantedMessages are dropped here; only enabled, userId
				// and flags reach the callback.
				mTrustListener.onTrustChanged(enabled,userId,flags);
			}

			@Override
			public void onTrustError(CharSequence message) {
			}

			@Override
			public void onEnabledTrustAgentsChanged(int userId) {
			}

			@Override
			public void onIsActiveUnlockRunningChanged(boolean isRunning, int userId) {
			}
		};

		// The wrapper is handed to the callback before registration. The following cast throws
		// ClassCastException if trustManager is not a TrustManager.
		mTrustListener.setTrustListener(trustListener);

		((TrustManager)trustManager).registerTrustListener(trustListener);
	}
	
	
	public static abstract class TrustListenerReflectionCallback {

		private TrustManager.TrustListener mTrustListener;

		public void setTrustListener(TrustManager.TrustListener listener) {
			mTrustListener = listener;
		}

		/**
		 * Empty defaults, so a subclass overrides only the events it needs.
		 */
		public void onTrustChanged(boolean enabled, int userId, int flags){};
		public void onTrustManagedChanged(boolean managed, int userId){};
	}

	
}
