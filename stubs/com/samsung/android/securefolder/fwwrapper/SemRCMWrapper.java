// Stand-in for the device vendor framework: the framework wrapper's remote content manager calls (files copied,
// read and deleted across the owner and the private profile), handed on to the "rcp" service's stand-in. Called
// members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.knox.SemRemoteContentManager;

public class SemRCMWrapper {

    private static SemRemoteContentManager rcm(Context context) {
        return (SemRemoteContentManager) context.getSystemService("rcp");
    }

    public static int copyFile(Context context, int srcContainerId, String srcFilePath, int destContainerId,
            String destFilePath) throws RemoteException {
        return rcm(context).copyFile(srcContainerId, srcFilePath, destContainerId, destFilePath);
    }

    public static Bundle getFileInfo(Context context, String path, int containerId) throws RemoteException {
        return rcm(context).getFileInfo(path, containerId);
    }

    public static int copyChunks(Context context, int srcContainerId, String srcFilePath, int destContainerId,
            String destFilePath, long offset, int length, long sessionId, boolean deleteSrc) throws RemoteException {
        return rcm(context).copyChunks(srcContainerId, srcFilePath, destContainerId, destFilePath, offset, length,
                sessionId, deleteSrc);
    }

    public static boolean deleteFile(Context context, String path, int containerId) throws RemoteException {
        return rcm(context).deleteFile(path, containerId);
    }
}
