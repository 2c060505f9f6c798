// Stand-in for the device vendor framework: the framework wrapper's remote content manager calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.knox.SemRemoteContentManager;

/** Hands on to the stand-in SemRemoteContentManager (the "rcp" system service), which copies files on disk. */
public class SemRCMWrapper {

    private static SemRemoteContentManager rcm(Context context) {
        return (SemRemoteContentManager) context.getSystemService("rcp");
    }

    public static Bundle getFileInfo(Context context, String path, int containerId) {
        return rcm(context).getFileInfo(path, containerId);
    }

    public static int copyFile(Context context, int srcContainerId, String srcFilePath, int destContainerId,
            String destFilePath) {
        return rcm(context).copyFile(srcContainerId, srcFilePath, destContainerId, destFilePath);
    }

    public static int copyChunks(Context context, int srcContainerId, String srcFilePath, int destContainerId,
            String destFilePath, long offset, int length, long sessionId, boolean deleteSrc) {
        return rcm(context).copyChunks(srcContainerId, srcFilePath, destContainerId, destFilePath, offset, length,
                sessionId, deleteSrc);
    }
}
