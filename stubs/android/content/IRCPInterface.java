// Stand-in for the device vendor framework: the remote content (cross-profile file) interface. Called members only.
// Beside isFileExist, its members hand on to the cross-profile file service stand-in, which copies on disk; the
// binder-side callback gets no progress.
package android.content;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.knox.SemIRCPCallback;
import com.samsung.android.knox.SemRemoteContentManager;

import java.util.List;

public interface IRCPInterface {

    boolean isFileExist(String filePath, int containerId) throws RemoteException;

    default void cancel(long threadId) throws RemoteException {
        new SemRemoteContentManager().cancelCopyChunks(threadId);
    }

    default String getErrorMessage(int errorId) throws RemoteException {
        return "error " + errorId;
    }

    default Bundle getFileInfo(String path, int containerId) throws RemoteException {
        return new SemRemoteContentManager().getFileInfo(path, containerId);
    }

    /** Copies each source to its destination; the answer is the number of files that failed. */
    default long copyFiles(int srcContainerId, List<String> srcFilePaths, int destContainerId,
            List<String> destFilePaths, SemIRCPCallback callback) throws RemoteException {
        long failed = 0;
        for (int i = 0; i < srcFilePaths.size(); i++) {
            if (new SemRemoteContentManager().copyFile(srcContainerId, srcFilePaths.get(i), destContainerId,
                    destFilePaths.get(i)) != 0) {
                failed++;
            }
        }
        return failed;
    }

    default long copyFiles2(int srcContainerId, List<String> srcFilePaths, int destContainerId,
            List<String> destFilePaths, SemIRCPCallback callback, String sourceClassName) throws RemoteException {
        return copyFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths, callback);
    }

    /** A copy, then the sources that were copied are deleted. */
    default long moveFiles(int srcContainerId, List<String> srcFilePaths, int destContainerId,
            List<String> destFilePaths, SemIRCPCallback callback) throws RemoteException {
        long failed = 0;
        SemRemoteContentManager manager = new SemRemoteContentManager();
        for (int i = 0; i < srcFilePaths.size(); i++) {
            if (manager.copyFile(srcContainerId, srcFilePaths.get(i), destContainerId, destFilePaths.get(i)) == 0) {
                manager.deleteFile(srcFilePaths.get(i), srcContainerId);
            } else {
                failed++;
            }
        }
        return failed;
    }

    default long moveFiles2(int srcContainerId, List<String> srcFilePaths, int destContainerId,
            List<String> destFilePaths, SemIRCPCallback callback, String sourceClassName) throws RemoteException {
        return moveFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths, callback);
    }

    /** The uri's path names the one file to move; it keeps its path in the destination. */
    default long moveUnlimitedFiles(int srcContainerId, int destContainerId, Uri uri, SemIRCPCallback callback)
            throws RemoteException {
        List<String> paths = java.util.Collections.singletonList(uri.getPath());
        return moveFiles(srcContainerId, paths, destContainerId, paths, callback);
    }
}
