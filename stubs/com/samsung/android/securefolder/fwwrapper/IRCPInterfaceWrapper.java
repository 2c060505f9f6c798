// Stand-in for the device vendor framework: the framework wrapper's cross-profile file copy and move. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.os.RemoteException;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.android.knox.SemRemoteContentManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Copies (or moves) each source file to the destination path at the same index, on the stand-in
 * device's storage (SemRemoteContentManager.hostFile), on a worker thread. The callback hears
 * onDone or onFail for each file and onComplete with the list and the success count; the return
 * value is the id of the transfer.
 */
public class IRCPInterfaceWrapper {

    private static final AtomicLong nextId = new AtomicLong(1);

    public static boolean isFileExist(SemPersonaManager persona, String filePath, int containerId)
            throws RemoteException {
        return persona.getRCPInterface().isFileExist(filePath, containerId);
    }

    /**
     * Unlike the vendor framework's cross-profile transfer, the stub ignores persona,
     * srcContainerId and sourceClassName. It copies within this device's storage through
     * SemRemoteContentManager.hostFile, reports each IOException as onFail with code -1, and only
     * passes destContainerId back to the callback.
     */
    public static long copyFiles(SemPersonaManager persona, int srcContainerId, List<String> srcFilePaths,
            int destContainerId, List<String> destFilePaths, SemRcpCallback callback) throws RemoteException {
        return transfer(srcFilePaths, destContainerId, destFilePaths, callback, false);
    }

    public static long moveFiles(SemPersonaManager persona, int srcContainerId, List<String> srcFilePaths,
            int destContainerId, List<String> destFilePaths, SemRcpCallback callback) throws RemoteException {
        return transfer(srcFilePaths, destContainerId, destFilePaths, callback, true);
    }

    public static long copyFiles2(SemPersonaManager persona, int srcContainerId, List<String> srcFilePaths,
            int destContainerId, List<String> destFilePaths, SemRcpCallback callback, String sourceClassName)
            throws RemoteException {
        return transfer(srcFilePaths, destContainerId, destFilePaths, callback, false);
    }

    public static long moveFiles2(SemPersonaManager persona, int srcContainerId, List<String> srcFilePaths,
            int destContainerId, List<String> destFilePaths, SemRcpCallback callback, String sourceClassName)
            throws RemoteException {
        return transfer(srcFilePaths, destContainerId, destFilePaths, callback, true);
    }

    private static long transfer(List<String> srcFilePaths, int destContainerId, List<String> destFilePaths,
            SemRcpCallback callback, boolean move) {
        long id = nextId.getAndIncrement();
        List<String> sources = new ArrayList<>(srcFilePaths);
        List<String> destinations = new ArrayList<>(destFilePaths);
        new Thread(() -> {
            int success = 0;
            for (int i = 0; i < sources.size(); i++) {
                File src = SemRemoteContentManager.hostFile(sources.get(i));
                File dest = SemRemoteContentManager.hostFile(destinations.get(i));
                try {
                    if (dest.getParentFile() != null) {
                        dest.getParentFile().mkdirs();
                    }
                    if (move) {
                        Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    success++;
                    if (callback != null) callback.onDone(sources.get(i), destContainerId);
                } catch (IOException e) {
                    if (callback != null) callback.onFail(sources.get(i), destContainerId, -1);
                }
            }
            if (callback != null) callback.onComplete(sources, destContainerId, success);
        }, "rcp-transfer-" + id).start();
        return id;
    }
}
