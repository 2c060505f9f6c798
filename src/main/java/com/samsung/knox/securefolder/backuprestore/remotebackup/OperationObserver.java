/*
 * Callbacks that report a backup operation's lifecycle: start, per-path local start, progress,
 * failure, completion, cancellation and usage results, each allowed to throw RemoteException.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import android.os.RemoteException;

interface OperationObserver {
    void onGetUsage(RemoteDataUsage dataUsage) throws RemoteException;

    void onLocalOpStart(String path) throws RemoteException;

    void onOpCancelComplete() throws RemoteException;

    void onOpComplete() throws RemoteException;

    void onOpFail(String path, int Error) throws RemoteException;

    void onOpStart(int Status, String Category) throws RemoteException;

    void onProgressUpdate(float percent) throws RemoteException;
}
