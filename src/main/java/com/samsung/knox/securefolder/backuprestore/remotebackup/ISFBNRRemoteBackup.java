/*
 * Defines a Binder interface for starting, cancelling and querying a remote backup and for
 * registering and removing backup callbacks, together with the service-side Stub that unpacks
 * incoming calls. A client writes the interface token and arguments into a Parcel. Stub.onTransact
 * checks the token, reads the arguments in a fixed order and calls the matching abstract method,
 * which a concrete service implements. It then writes a no-exception header followed by any
 * result. The nested _Parcel helpers encode the returned RemoteBackupItem list as a count followed
 * by a presence marker for each element.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ISFBNRRemoteBackup
        extends IInterface {
    boolean startBackup(List<String> apps, boolean backupUninstalledApps);

    void cancelBackup()
            throws RemoteException;

    int getBackupStatus();

    List<RemoteBackupItem> getBackupItems();

    boolean isSFBNRSupported();

    void getCloudUsage();

    boolean registerCallBack(ISFBackupCallBack cb, String packageName, boolean callFromIntegration)
            throws RemoteException;

    boolean unRegisterCallBack(String packageName)
            throws RemoteException;

    /**
     * _Parcel writes lists of Parcelable objects in the count-then-marker layout that a matching
     * reader on the client side must follow.
     */
    abstract class _Parcel
    {
        public static <T extends Parcelable> void writeParcelableList(Parcel parcel, List<T> p)
        {
            // The flag value 1 is passed to every element's writeToParcel.
            writeTypedList(parcel, p, 1);
        }

        private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> list, int parcelableFlags)
        {
            // A null list is written as count -1, so a reader can tell it apart from an empty
            // list, which writes count 0.
            if (list == null)
            {
                parcel.writeInt(-1);
                return;
            }
            // Example: the list [item, null] writes 2, then 1 followed by the fields of item, then
            // 0.
            int N = list.size();
            parcel.writeInt(N);
            for (int i = 0; i < N; i++) {
                writeTypedObject(parcel, list.get(i), parcelableFlags);
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T val, int parcelableFlags)
        {
            // Each element is preceded by 1 when it is present or 0 when it is null, so null
            // entries take up a single int.
            if (val != null)
            {
                parcel.writeInt(1);
                val.writeToParcel(parcel, parcelableFlags);
            }
            else
            {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Stub is the receiving side: subclasses supply the eight interface methods, and onTransact
     * maps each transaction code to one of them.
     */
    public static abstract class Stub extends Binder implements ISFBNRRemoteBackup
    {
        /**
         * The codes run from 1 to 8 but are not in declaration order. A client must send exactly
         * these numbers, because a mismatch routes the call to a different method.
         */
        static final int TRANSACTION_cancelBackup = 6;
        static final int TRANSACTION_getBackupItems = 1;
        static final int TRANSACTION_getBackupStatus = 7;
        static final int TRANSACTION_getCloudUsage = 4;
        static final int TRANSACTION_isSFBNRSupported = 8;
        static final int TRANSACTION_registerCallBack = 2;
        static final int TRANSACTION_startBackup = 5;
        static final int TRANSACTION_unRegisterCallBack = 3;

        public Stub()
        {
            // attachInterface registers this object under the descriptor, so a lookup with the
            // same descriptor in the same process can return it directly instead of going through
            // a Parcel.
            attachInterface(this, "com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBNRRemoteBackup");
        }

        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // User transaction codes carry the interface token
            if (code >= 1 && code <= 16777215)
            {
                // 16777215 is IBinder.LAST_CALL_TRANSACTION. enforceInterface throws if the token
                // the caller wrote does not match this descriptor, so no method runs for a
                // mismatched caller.
                data.enforceInterface("com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBNRRemoteBackup");
            }
            // INTERFACE_TRANSACTION lies outside the user range, so it is answered with the
            // descriptor without any token check.
            if (code == INTERFACE_TRANSACTION)
            {
                reply.writeString("com.samsung.knox.securefolder.backuprestore.remotebackup.ISFBNRRemoteBackup");
                return true;
            }
            switch (code)
            {
                case TRANSACTION_getBackupItems:
                {
                    List<RemoteBackupItem> _result = getBackupItems();
                    // The no-exception header must come before the payload, because the client
                    // reads that header first and only then reads the result.
                    reply.writeNoException();
                    _Parcel.writeParcelableList(reply, _result);
                    return true;
                }
                case TRANSACTION_registerCallBack:
                {
                    // Arguments are read in the order the client wrote them: binder, string, int.
                    // Reading them in another order would misread every later value.
                    ISFBackupCallBack _arg0_Cb = ISFBackupCallBack.Stub.asInterface(data.readStrongBinder());
                    String _arg0_Package = data.readString();
                    // Booleans travel as ints, and any nonzero value is read as true.
                    boolean _arg0_CallFromIntegration = data.readInt() != 0;
                    boolean _result = registerCallBack(_arg0_Cb, _arg0_Package, _arg0_CallFromIntegration);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unRegisterCallBack:
                {
                    String _arg0_Package = data.readString();
                    boolean _result = unRegisterCallBack(_arg0_Package);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCloudUsage:
                {
                    // getCloudUsage returns nothing, so only the header is written to the reply.
                    getCloudUsage();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startBackup:
                {
                    // createStringArrayList yields null when the sender wrote a count of -1, so
                    // startBackup can receive a null list.
                    List<String> _arg0_Apps = data.createStringArrayList();
                    boolean _arg1_BackupUninstalledApps = data.readInt() != 0;
                    boolean _result = startBackup(_arg0_Apps, _arg1_BackupUninstalledApps);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cancelBackup:
                {
                    cancelBackup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBackupStatus:
                {
                    int _result = getBackupStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSFBNRSupported:
                {
                    boolean _result = isSFBNRSupported();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles the system
            // transactions and returns false for unknown codes.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
