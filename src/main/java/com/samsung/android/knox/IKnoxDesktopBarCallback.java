/*
 * Defines a one-way Binder callback contract together with the code that carries it between
 * processes. A caller gets an implementation through Stub.asInterface, which returns the local
 * object when the binder lives in the same process and otherwise wraps the binder in a Proxy. Each
 * Proxy method writes the interface token and at most one int argument into a Parcel, then sends
 * it with a fixed transaction code. On the receiving side, Stub.onTransact checks the token, reads
 * the same int back and calls the matching abstract method on the implementation. Booleans travel
 * as 1 or 0, and no callback call waits for or reads a reply.
 */
package com.samsung.android.knox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method here is sent as a one-way transaction, so an implementation cannot hand data back
 * and the caller does not wait for the remote side to finish its work.
 */
public interface IKnoxDesktopBarCallback extends IInterface {
    void notifyAuthenticated() throws RemoteException;

    void notifyBackKeyEvent() throws RemoteException;

    void notifyDismissKeyguard() throws RemoteException;

    void notifyFaceRunningStateChanged(boolean isFaceRunning) throws RemoteException;

    void notifyIBRunningStateChanged(boolean isIBRunning) throws RemoteException;

    void notifyIrisRunningStateChanged(boolean isIrisRunning) throws RemoteException;

    void notifyLockout() throws RemoteException;

    void notifySetMaximumFailedPasswordsForDisable(int num) throws RemoteException;

    void notifyUpdateFailedUnlockAttemptForDeviceDisabled(boolean notifyDevice) throws RemoteException;

    void samsung_account() throws RemoteException;

    void secure_uninstall() throws RemoteException;

    /**
     * Base class for the receiving side: a subclass implements the callback methods, and the
     * Binder framework routes incoming transactions to them through onTransact.
     */
    public static abstract class Stub extends Binder implements IKnoxDesktopBarCallback {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface in onTransact
         * checks it, so both ends must use exactly the same string.
         */
        private static final String DESCRIPTOR = "com.samsung.android.knox.IKnoxDesktopBarCallback";
        /**
         * Each code must equal both the literal the Proxy passes to transact and the case label in
         * onTransact, because neither side refers to these constants.
         */
        static final int TRANSACTION_notifyAuthenticated = 2;
        static final int TRANSACTION_notifyBackKeyEvent = 1;
        static final int TRANSACTION_notifyDismissKeyguard = 3;
        static final int TRANSACTION_notifyFaceRunningStateChanged = 7;
        static final int TRANSACTION_notifyIBRunningStateChanged = 5;
        static final int TRANSACTION_notifyIrisRunningStateChanged = 6;
        static final int TRANSACTION_notifyLockout = 4;
        static final int TRANSACTION_notifySetMaximumFailedPasswordsForDisable = 11;
        static final int TRANSACTION_notifyUpdateFailedUnlockAttemptForDeviceDisabled = 10;
        static final int TRANSACTION_samsung_account = 8;
        static final int TRANSACTION_secure_uninstall = 9;

        /**
         * Client-side wrapper used when the binder belongs to another process; its only state is
         * the remote binder.
         */
        private static class Proxy implements IKnoxDesktopBarCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void notifyBackKeyEvent() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 is the one-way flag, so reply is null and transact returns without
                    // waiting for the receiver to run the method.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            public void notifyAuthenticated() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyDismissKeyguard() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyLockout() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyIBRunningStateChanged(boolean isIBRunning) throws RemoteException {
                int value = 1;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean is encoded as 1 for true and 0 for false, and onTransact treats
                    // any non-zero int as true, so the value arrives unchanged.
                    if (!isIBRunning) {
                        value = 0;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyIrisRunningStateChanged(boolean isIrisRunning) throws RemoteException {
                int value = 1;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!isIrisRunning) {
                        value = 0;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyFaceRunningStateChanged(boolean isFaceRunning) throws RemoteException {
                int value = 1;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!isFaceRunning) {
                        value = 0;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(7, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void samsung_account() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void secure_uninstall() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifyUpdateFailedUnlockAttemptForDeviceDisabled(boolean notifyDevice) throws RemoteException {
                int value = 1;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!notifyDevice) {
                        value = 0;
                    }
                    data.writeInt(value);
                    this.mRemote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void notifySetMaximumFailedPasswordsForDisable(int num) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The count is sent unchanged, including zero or negative values; neither side
                    // checks its range.
                    data.writeInt(num);
                    this.mRemote.transact(11, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface, called with this object in the same
            // process, find it through queryLocalInterface and skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IKnoxDesktopBarCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Example: a binder from another process has no local interface, so each call wraps it
            // in a new Proxy; a Stub from this process is cast and returned, so its methods run as
            // plain calls.
            return (localInterface == null || !(localInterface instanceof IKnoxDesktopBarCallback)) ? new Proxy(binder) : (IKnoxDesktopBarCallback) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // All the boolean cases share this flag; each case returns right after using it, so it
            // starts as false for every transaction.
            boolean arg = false;
            switch (code) {
                case 1:
                    // The token comes before any argument in the Parcel, so enforceInterface must
                    // read it before readInt, or the argument read would pick up the wrong bytes.
                    data.enforceInterface(DESCRIPTOR);
                    notifyBackKeyEvent();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    notifyAuthenticated();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    notifyDismissKeyguard();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    notifyLockout();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Example: the proxy sent 0 for false, so arg stays false; 1 sets it to true.
                    if (data.readInt() != 0) {
                        arg = true;
                    }
                    notifyIBRunningStateChanged(arg);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        arg = true;
                    }
                    notifyIrisRunningStateChanged(arg);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        arg = true;
                    }
                    notifyFaceRunningStateChanged(arg);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    samsung_account();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    secure_uninstall();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        arg = true;
                    }
                    notifyUpdateFailedUnlockAttemptForDeviceDisabled(arg);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    notifySetMaximumFailedPasswordsForDisable(data.readInt());
                    return true;
                // Answers the platform's interface-descriptor query by writing DESCRIPTOR into
                // reply; this is the only case that writes a reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled above go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
