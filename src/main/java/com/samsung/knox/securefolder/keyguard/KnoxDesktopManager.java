/*
 * Binds, as UserHandleWrapper.SEM_OWNER, to a keyguard service in another package and passes
 * keyguard events both ways. Each notify method forwards to the remote IKnoxDesktopBar only while
 * mDesktopBar is set, and otherwise does nothing. Incoming binder calls reach DesktopCallback,
 * which posts a message to handler H on the main thread. H then calls the matching method on the
 * KnoxKeyguardViewHost given to setKeyguardBouncer, or logs and drops the event if none is set.
 * mDesktopBar is set on connect and cleared on disconnect, binder death, binding death and stop,
 * so notify calls only take effect after startSystemUIDesktopService has connected.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.reflection.ContextReflection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.IKnoxDesktopBar;
import com.samsung.android.knox.IKnoxDesktopBarCallback;

public class KnoxDesktopManager {

    /**
     * Single shared instance created on first use by getInstance; the Context from that first call
     * is the one kept for every later caller.
     */
    private static KnoxDesktopManager sInstance;
    private Context mContext;
    /**
     * The same connection object is used to bind, rebind and unbind; stop clears it so a second
     * stop does not unbind again.
     */
    private ServiceConnection mConnection;
    /**
     * Proxy to the bound service; null means not connected, and every outgoing notify method
     * checks it before calling.
     */
    private IKnoxDesktopBar mDesktopBar;
    /**
     * Callback object registered with the remote service; a new one is created on each connect.
     */
    private IKnoxDesktopBarCallback mIDesktopCallback;
    private final String TAG = "KnoxDesktopManager";
    /**
     * Bound to the main looper, so every KnoxKeyguardViewHost call made from H runs on the main
     * thread even though the AIDL callbacks arrive on binder threads.
     */
    private Handler mHandler;
    /**
     * Message codes for H; each relayed callback kind posts one of these codes.
     */
    private static final int MSG_BACKKEY_EVENT = 1;
    private static final int MSG_AUTHENTICATED = 2;
    private static final int MSG_LOCKOUT = 3;
    private static final int MSG_SAMSUNACCOUNT = 4;
    private static final int MSG_UNINSTALL = 5;
    /**
     * Receiver of incoming events; while it is null, H logs and drops every event.
     */
    private KnoxKeyguardViewHost mKnoxKeyguardBouncer;

    /**
     * Makes each remove-then-post pair in DesktopCallback atomic, so two binder threads cannot
     * interleave them.
     */
    private final Object mLock = new Object();

    /**
     * Private, so instances come only from getInstance.
     */
    private KnoxDesktopManager(Context ctx) {
        mHandler = new H(Looper.getMainLooper());
        mContext = ctx;
    }

    /**
     * Not synchronized; the first call creates the instance, and later calls return it whatever
     * Context they pass.
     */
    public static KnoxDesktopManager getInstance(Context ctx) {
        if (null == sInstance) {
            sInstance = new KnoxDesktopManager(ctx);
        }
        return sInstance;
    }

    /**
     * Passing null makes H drop later events with a log line instead of forwarding them.
     */
    void setKeyguardBouncer(KnoxKeyguardViewHost bouncer) {
        mKnoxKeyguardBouncer = bouncer;
    }

    private final class H extends Handler {
        private H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case forwards to the view host on the main thread; any other message code is
            // ignored.
            switch (msg.what) {

                case MSG_BACKKEY_EVENT:
                    if (mKnoxKeyguardBouncer == null)
                        Log.d(TAG, "mKnoxKeyguardBouncer is null");
                    else
                        mKnoxKeyguardBouncer.notifyBackKeyEvent();
                    break;
                case MSG_AUTHENTICATED:
                    if (mKnoxKeyguardBouncer == null)
                        Log.d(TAG, "mKnoxKeyguardBouncer is null");
                    else
                        mKnoxKeyguardBouncer.notifyAuthenticated();
                    break;

                case MSG_LOCKOUT:
                    if (mKnoxKeyguardBouncer == null)
                        Log.d(TAG, "mKnoxKeyguardBouncer is null");
                    else
                        mKnoxKeyguardBouncer.notifylockout();
                    break;

                case MSG_SAMSUNACCOUNT:
                     if (mKnoxKeyguardBouncer == null)
                        Log.d(TAG, "mKnoxKeyguardBouncer is null");
                    else
                      mKnoxKeyguardBouncer.callaccount();
                    break;

                case MSG_UNINSTALL:
                     if (mKnoxKeyguardBouncer == null)
                        Log.d(TAG, "mKnoxKeyguardBouncer is null");
                    else
                     mKnoxKeyguardBouncer.calluninstall();

                    break;
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the system starts the service if it is not running; a failed
     * bind is only printed and leaves mDesktopBar null.
     */
    public void startSystemUIDesktopService() {
        Log.d(TAG, "startKnoxDesktopService");

        // An explicit component, so only this one service in that package can match the intent.
        Intent intent = new Intent()
                .setComponent(
                    new ComponentName(
                        "com.samsung.android.knox.containerdesktop",
                        "com.samsung.android.knox.containerdesktop.sfkeyguard.KeyguardService"
                    )
                );

        // A fresh connection for each start; onBindingDied reuses this object and the captured
        // intent to rebind.
        mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(TAG, "onServiceConnected");
                if (service != null) {
                    // asInterface wraps the binder in a proxy for the AIDL interface.
                    mDesktopBar = IKnoxDesktopBar.Stub.asInterface(service);
                    if (mDesktopBar != null) {
                        mIDesktopCallback = new DesktopCallback();
                        try {
                            // Registers the callback so the remote side can send events back; a
                            // RemoteException here is ignored, and then no callbacks arrive for
                            // this connection.
                            mDesktopBar.setDesktopBarCallback(mIDesktopCallback);
                        } catch (RemoteException e) {}
                    }

                    try {
                        // When the remote process dies, mDesktopBar is cleared, so notify calls do
                        // nothing until a new connection arrives.
                        mDesktopBar.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                Log.d(TAG, "SystemUI desktop application terminated");
                                mDesktopBar = null;
                            }
                        }, 0);
                    } catch (RemoteException e) {}
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.i(TAG, "onServiceDisconnected");
                // Only the proxy is cleared; the binding stays registered, so the system can call
                // onServiceConnected again once the service restarts.
                mDesktopBar = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.i(TAG, "onBindingDied");
                // Unbinding happens whenever a connection is registered. The rebind happens only in
                // dual mode and reuses the same intent and connection. Outside dual mode the
                // binding stays down until start is called again.
                if (mConnection != null) {
                    mDesktopBar = null;
                    try {
                        mContext.unbindService(mConnection);
                    } catch (Exception e) {
                        Log.e(TAG,"Exception in unbindService");
                    }
                }
                if (Utils.isDualMode(mContext)) {
                    Log.d(TAG, "reconnect");
                    try {
                        ContextReflection.bindServiceAsUser(
                                mContext,
                                intent,
                                mConnection,
                                Context.BIND_AUTO_CREATE,
                                UserHandleWrapper.SEM_OWNER
                        );
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };

        try {
            ContextReflection.bindServiceAsUser(
                    mContext,
                    intent,
                    mConnection,
                    Context.BIND_AUTO_CREATE,
                    UserHandleWrapper.SEM_OWNER
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The proxy is cleared first, so notify calls stop at once. Unbinding a connection that is not
     * registered throws IllegalArgumentException, which is logged and ignored.
     */
    public void stopSystemUIDesktopService() {
        Log.d(TAG, "stopSystemUIDesktopService");
        mDesktopBar = null;
        if (mConnection != null && mContext != null) {
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception in unbindService");
            }
            // Cleared so that a repeated stop skips the unbind.
            mConnection = null;
        }
    }

    /**
     * Does nothing while not connected; a RemoteException is logged, not thrown, and the other
     * notify methods below follow the same pattern.
     */
    public void notifyBackKeyEvent() {
        if (mDesktopBar != null) {
            try {
                mDesktopBar.notifyBackKeyEvent();
            } catch (RemoteException e) {
                Log.e(TAG, "notifyBackKeyEvent failed", e);
            }
        }
    }

    public void notifyAuthenticated() {
        if (mDesktopBar != null) {
            try {
                mDesktopBar.notifyAuthenticated();
            } catch (RemoteException e) {
                Log.e(TAG, "notifyAuthenticated failed", e);
            }
        }
    }

    /**
     * Both values are passed through unchanged; the remote side interprets timeout.
     */
    public void notifyBiometricLockoutChanged(boolean isLockedout, int timeout) {
        if (mDesktopBar != null) {
            try {
                mDesktopBar.notifyBiometricLockoutChanged(isLockedout, timeout);
            } catch (RemoteException e) {
                Log.e(TAG, "notifyBiometricLockoutChanged failed", e);
            }
        }
    }

    public void notifyDismissKeyguard() {
        if (mDesktopBar != null) {
            try {
                mDesktopBar.notifyDismissKeyguard();
            } catch (RemoteException e) {
                Log.e(TAG, "notifyDismissKeyguard failed", e);
            }
        }
    }

    public void send_notifylockout() {
        if (mDesktopBar != null) {
            try {
                mDesktopBar.notifyLockout();
            } catch (RemoteException e) {
                Log.e(TAG, "notifyLockout failed", e);
            }
        }
    }

    /**
     * Runs on binder threads. Each relayed method drops any pending message of its code before
     * posting a new one, so a burst of the same callback before H runs gives one delivery.
     * Example: two notifyLockout calls before the main thread gets to them leave one MSG_LOCKOUT,
     * so notifylockout runs once.
     */
    private class DesktopCallback extends IKnoxDesktopBarCallback.Stub {
        public DesktopCallback() {
        }

        /**
         * Empty bodies here and below accept the event and ignore it.
         */
        public void notifyUpdateFailedUnlockAttemptForDeviceDisabled(boolean isDisabling) {
        }

        public void notifySetMaximumFailedPasswordsForDisable(int forMs) {
        }

        public void notifyIBRunningStateChanged(boolean isIBrunning) {
        }

        public void notifyBackKeyEvent() {
            synchronized (mLock) {
                mHandler.removeMessages(MSG_BACKKEY_EVENT);
                mHandler.obtainMessage(MSG_BACKKEY_EVENT).sendToTarget();
            }
        }

        public void notifyAuthenticated() {
            synchronized (mLock) {
                mHandler.removeMessages(MSG_AUTHENTICATED);
                mHandler.obtainMessage(MSG_AUTHENTICATED).sendToTarget();
            }
        }

        /**
         * Posts MSG_BACKKEY_EVENT, so H handles it by calling notifyBackKeyEvent on the view host,
         * and it merges with any pending back-key message.
         */
        public void notifyDismissKeyguard() {
            synchronized (mLock) {
                mHandler.removeMessages(MSG_BACKKEY_EVENT);
                mHandler.obtainMessage(MSG_BACKKEY_EVENT).sendToTarget();
            }
        }

        public void notifyLockout() {
            synchronized (mLock) {
                mHandler.removeMessages(MSG_LOCKOUT);
                mHandler.obtainMessage(MSG_LOCKOUT).sendToTarget();
            }
        }

        /**
         * Posts MSG_SAMSUNACCOUNT, which H turns into callaccount on the view host.
         */
        public void samsung_account() throws RemoteException {
           synchronized (mLock) {
               mHandler.removeMessages(MSG_SAMSUNACCOUNT);
               mHandler.obtainMessage(MSG_SAMSUNACCOUNT).sendToTarget();
           }
        }

        /**
         * Posts MSG_UNINSTALL, which H turns into calluninstall on the view host.
         */
        public void secure_uninstall() throws RemoteException {
            synchronized (mLock) {
                mHandler.removeMessages(MSG_UNINSTALL);
                mHandler.obtainMessage(MSG_UNINSTALL).sendToTarget();
            }
        }
        public void notifyFaceRunningStateChanged(boolean running) {
        }
        public void notifyIrisRunningStateChanged(boolean running) {
        }
    }
}
