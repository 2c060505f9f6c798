// Stand-in for the account app's service interface (AIDL): the callback of its requests. Called members only.
package com.solvalor.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISACallback extends IInterface {

    void onReceiveAuthCode(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    void onReceiveAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    void onReceivePasswordConfirmation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    void onReceiveChecklistValidation(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, Bundle resultData) throws RemoteException;

    /** A callback living in this process. */
    abstract class Stub extends Binder implements ISACallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
