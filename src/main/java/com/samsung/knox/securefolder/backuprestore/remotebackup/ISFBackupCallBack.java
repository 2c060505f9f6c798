/*
 * Defines the callback as a hand-written Binder interface in the shape AIDL generates: Proxy turns
 * each call into a Parcel (interface token, then the arguments in a fixed order) sent to the
 * remote binder, and Stub.onTransact reads the same values back in the same order and calls the
 * receiver's method. Both sides must agree on the descriptor, the transaction codes and the
 * argument order, so any change must be made in Proxy and onTransact together. The last three
 * methods have empty default bodies, so a receiver may ignore them, while Proxy overrides them so
 * they still cross the process boundary.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the remote backup client registers through ISFBNRRemoteBackup.registerCallBack.
 * Written for this build (no copy of it stands in the tree) from its callers: the delegator reports
 * progress, completion, failure and cancel through it. Transaction codes follow the declaration
 * order, as AIDL numbers them.
 */
public interface ISFBackupCallBack extends IInterface {
    void onBackupProgress(long progress) throws RemoteException;

    void onBackupComplete() throws RemoteException;

    void onOPFailed(String operationType, int error_code) throws RemoteException;

    void onCancelComplete() throws RemoteException;

    /** The Java version's reports: a category's local backup started, an operation started, the cloud usage. */
    default void onLocalBackup(String categoryPath) throws RemoteException {
    }

    default void onOPStart(int status, String category) throws RemoteException {
    }

    default void onGetUsage(RemoteDataUsage dataUsage) throws RemoteException {
    }

    /**
     * Receiver side: a class that extends Stub implements the callback methods, and its binder is
     * what gets registered; incoming transactions arrive through onTransact.
     */
    abstract class Stub extends Binder implements ISFBackupCallBack {
        /**
         * Sent as the interface token by Proxy and checked by enforceInterface, so a parcel
         * written for another interface is rejected rather than misread.
         */
        static final String DESCRIPTOR = "com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBackupCallBack";
        /**
         * Codes 1 to 7 follow the declaration order; a new method should take the next free code
         * at the end so that existing callers keep their numbers.
         */
        static final int TRANSACTION_onBackupProgress = 1;
        static final int TRANSACTION_onBackupComplete = 2;
        static final int TRANSACTION_onOPFailed = 3;
        static final int TRANSACTION_onCancelComplete = 4;
        static final int TRANSACTION_onLocalBackup = 5;
        static final int TRANSACTION_onOPStart = 6;
        static final int TRANSACTION_onGetUsage = 7;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the arguments in exactly the order the matching Proxy method wrote
            // them, then writes writeNoException so the caller's readException returns normally.
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onBackupProgress:
                    data.enforceInterface(DESCRIPTOR);
                    onBackupProgress(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBackupComplete:
                    data.enforceInterface(DESCRIPTOR);
                    onBackupComplete();
                    reply.writeNoException();
                    return true;
                // The string is read before the int because Proxy.onOPFailed writes operationType
                // first; swapping the reads would misalign the parcel.
                case TRANSACTION_onOPFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String operationType = data.readString();
                    onOPFailed(operationType, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancelComplete:
                    data.enforceInterface(DESCRIPTOR);
                    onCancelComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onLocalBackup:
                    data.enforceInterface(DESCRIPTOR);
                    onLocalBackup(data.readString());
                    reply.writeNoException();
                    return true;
                // status is read first, then category, mirroring Proxy.onOPStart.
                case TRANSACTION_onOPStart: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    onOPStart(status, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetUsage:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether an object follows: non-zero means a
                    // RemoteDataUsage is unparcelled from the rest of the data, 0 gives null.
                    onGetUsage(data.readInt() != 0 ? RemoteDataUsage.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Unknown codes go to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** A local callback is returned as it is; a remote one is wrapped in a proxy. */
        public static ISFBackupCallBack asInterface(IBinder obj) {
            // A null binder gives a null callback instead of a proxy around nothing.
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub itself,
            // so calls go straight to it with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISFBackupCallBack) {
                return (ISFBackupCallBack) local;
            }
            return new Proxy(obj);
        }

        /**
         * Sender side: every method builds a data parcel through data(), appends its arguments and
         * passes it to transact, which sends it and frees it.
         */
        private static class Proxy implements ISFBackupCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one call and waits for the reply; both parcels come from the pool and are
             * recycled in finally, even when the call throws.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes a two-way call, so the calling thread blocks until the
                    // receiver's method has returned.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side an exception the receiver wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Every outgoing parcel starts with the interface token, which the receiving
             * enforceInterface checks.
             */
            private Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onBackupProgress(long progress) throws RemoteException {
                Parcel data = data();
                data.writeLong(progress);
                transact(TRANSACTION_onBackupProgress, data);
            }

            @Override
            public void onBackupComplete() throws RemoteException {
                transact(TRANSACTION_onBackupComplete, data());
            }

            @Override
            public void onOPFailed(String operationType, int error_code) throws RemoteException {
                Parcel data = data();
                data.writeString(operationType);
                data.writeInt(error_code);
                transact(TRANSACTION_onOPFailed, data);
            }

            @Override
            public void onCancelComplete() throws RemoteException {
                transact(TRANSACTION_onCancelComplete, data());
            }

            @Override
            public void onLocalBackup(String categoryPath) throws RemoteException {
                Parcel data = data();
                data.writeString(categoryPath);
                transact(TRANSACTION_onLocalBackup, data);
            }

            @Override
            public void onOPStart(int status, String category) throws RemoteException {
                Parcel data = data();
                data.writeInt(status);
                data.writeString(category);
                transact(TRANSACTION_onOPStart, data);
            }

            @Override
            public void onGetUsage(RemoteDataUsage dataUsage) throws RemoteException {
                Parcel data = data();
                // Writes the presence flag 1 before the object, matching the non-zero check in
                // onTransact.
                data.writeInt(1);
                dataUsage.writeToParcel(data, 0);
                transact(TRANSACTION_onGetUsage, data);
            }
        }
    }
}
