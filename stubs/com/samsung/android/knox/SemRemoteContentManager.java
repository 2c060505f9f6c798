// Stand-in for the device vendor framework: the remote content manager that moves files between profiles. Called members only.
package com.samsung.android.knox;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * On the stand-in device every profile sees the same file system, so the container ids only pass
 * through. Device storage paths (/storage/..., /mnt/..., /data/user/...) live under storageRoot on
 * this machine; the forms /mnt/user/<id>/emulated, /mnt/runtime/default/emulated and
 * /mnt/knox/default/emulated name the same /storage/emulated tree. Other paths are used as given.
 * Results: 0 is success, -1 a failed copy.
 */
public class SemRemoteContentManager {

    /** The folder that holds the stand-in device's storage. */
    public static File storageRoot = new File(System.getProperty("java.io.tmpdir"), "stand-in-device");

    /** Destinations of chunked copies still in progress, by session. */
    private static final Map<Long, File> partialCopies = new ConcurrentHashMap<>();

    /** The file on this machine that a device path names. */
    public static File hostFile(String devicePath) {
        String path = devicePath
                .replaceFirst("^/mnt/user/[0-9]+/emulated", "/storage/emulated")
                .replaceFirst("^/mnt/(runtime|knox)/default/emulated", "/storage/emulated");
        if (path.startsWith("/storage/") || path.startsWith("/mnt/") || path.startsWith("/data/user/")) {
            return new File(storageRoot, path);
        }
        return new File(path);
    }

    public int copyChunks(int srcContainerId, String srcFilePath, int destContainerId, String destFilePath,
            long offset, int length, long sessionId, boolean deleteSrc) {
        File src = hostFile(srcFilePath);
        File dest = hostFile(destFilePath);
        if (!src.isFile()) {
            return -1;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (RandomAccessFile in = new RandomAccessFile(src, "r");
             RandomAccessFile out = new RandomAccessFile(dest, "rw")) {
            if (offset == 0) {
                out.setLength(0);
            }
            byte[] buffer = new byte[(int) Math.max(0, Math.min(length, in.length() - offset))];
            in.seek(offset);
            in.readFully(buffer);
            out.seek(offset);
            out.write(buffer);
            if (offset + buffer.length < in.length()) {
                partialCopies.put(sessionId, dest);
            } else {
                partialCopies.remove(sessionId);
            }
            if (deleteSrc && offset + buffer.length >= in.length()) {
                in.close();
                src.delete();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** A cancelled session leaves no partly copied file behind. */
    public void cancelCopyChunks(long sessionId) {
        File partial = partialCopies.remove(sessionId);
        if (partial != null) {
            partial.delete();
        }
    }

    /** A directory source makes the destination directory; a file source is copied whole. */
    public int copyFile(int srcContainerId, String srcFilePath, int destContainerId, String destFilePath) {
        File src = hostFile(srcFilePath);
        File dest = hostFile(destFilePath);
        if (src.isDirectory()) {
            return dest.isDirectory() || dest.mkdirs() ? 0 : -1;
        }
        try {
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public boolean deleteFile(String path, int containerId) {
        return hostFile(path).delete();
    }

    /** Null when the file does not exist. */
    public Bundle getFileInfo(String path, int containerId) {
        File file = hostFile(path);
        if (!file.exists()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("last_modified_date", file.lastModified());
        bundle.putBoolean("is_dir", file.isDirectory());
        bundle.putLong("file_size", file.isDirectory() ? 0 : file.length());
        return bundle;
    }
}
