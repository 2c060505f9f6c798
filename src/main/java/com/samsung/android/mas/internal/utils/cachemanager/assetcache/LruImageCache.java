/*
 * Keeps raw image bytes on disk in a DiskLruCache, with one file per key and the key string used
 * unchanged. The constructor opens the cache under mDiskCacheLock, then clears mDiskCacheStarting
 * and wakes waiters. Reads block until that flag is cleared. If external storage is unavailable or
 * opening fails, mDiskLruCache stays null. After that, writes and removes do nothing, reads return
 * null and the size is 0. Reads hand back a FileInputStream over the entry's file.
 */
package com.samsung.android.mas.internal.utils.cachemanager.assetcache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.samsung.android.mas.internal.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LruImageCache {
    /**
     * Record file kept at the root of the external cache directory and only ever appended to.
     */
    static final String ODTC_INFO_FILENAME = ".ODTC_info";
    private static final String TAG = "LruImageCache";
    /**
     * Entries are opened with one value each, so index 0 is the only file per key.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

    private DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true and is cleared at the end of initDiskCache even when opening fails, so readers
     * never wait indefinitely.
     */
    private boolean mDiskCacheStarting = true;
    private ImageCacheParams mCacheParams;

    public static class ImageCacheParams {
        final Context mContext;
        /**
         * Null when external storage is unavailable, and set to null after a failed open so later
         * init attempts skip opening.
         */
        private File diskCacheDir;
        /**
         * The default also holds 5 MB; LruCacheManager sets the same value explicitly.
         */
        int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

        public ImageCacheParams(@NonNull Context context, @NonNull String diskCacheDirectoryName) {
            mContext = context;
            diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
        }
    }

    public LruImageCache(@NonNull ImageCacheParams cacheParams) {
        init(cacheParams);
    }

    private void init(@NonNull ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        initDiskCache();
    }

    /**
     * Opens the cache only when none is open, with app version 1, one value per entry and the
     * configured byte limit. The record callback runs only when the directory did not exist before
     * this call.
     */
    private void initDiskCache() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                        setDiskTypeCallback(diskCacheDir);
                    }

                    try {
                        mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                        Log.d(TAG, "Disk cache initialized");
                    } catch (final IOException e) {
                        // Clearing the directory prevents repeated open attempts on a location
                        // that already failed.
                        mCacheParams.diskCacheDir = null;
                        Log.e(TAG, "initDiskCache - " + e);
                    }
                }
            }
            // Runs on every path out of the block, so waiting readers are always released.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    // For micro/mini/nano cache directories, appends a record of the directory and its size to the ODTC info file.
    private void setDiskTypeCallback(File cacheDir) {
        // The record has the form "<path> <size> 1" plus a newline, e.g. "<dir>/mini 5242880 1"
        // for the default size.
        FileOutputStream fOut = null;
        final String cacheDirPath = cacheDir.getAbsolutePath();
        if (cacheDirPath.contains("micro") || cacheDirPath.contains("mini") || cacheDirPath.contains("nano")) {
            try {
                fOut = new FileOutputStream(new File(mCacheParams.mContext.getExternalCacheDir(),
                        ODTC_INFO_FILENAME), true);
                final String odtcRecord = cacheDirPath + " " + mCacheParams.diskCacheSize + " "
                        + "1" + '\n';
                fOut.write(odtcRecord.getBytes());
            } catch (final FileNotFoundException e) {
                Log.e(TAG, "initDiskCache: " + cacheDirPath + "\n" + e.getMessage());
            } catch (final IOException e) {
                Log.e(TAG, "initDiskCache: " + cacheDirPath + ": write failed.\n" + e.getMessage());
            } finally {
                closeSilently(fOut);
            }
        }
    }

    /**
     * Close errors are logged rather than thrown, so a failed close cannot interrupt the caller.
     */
    void closeSilently(FileOutputStream fOut) {
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                Log.e(TAG, e);
            }
        }
    }

    /**
     * A key that already has an entry is left untouched: its file is only opened and closed. A new
     * key is written through an editor and committed. If edit returns null, the write is skipped,
     * and any exception is logged instead of thrown.
     */
    public void addBitmapToCache(@Nullable String key, @Nullable byte[] data) {
        Log.d(TAG, "addBitmapToCache, key : " + key);
        if (key == null || data == null) {
            Log.d(TAG, "addBitmapToCache, params null. return!");
            return;
        }

        if (mDiskLruCache != null) {
            final String hashKey = key;
            OutputStream out = null;
            try {
                DiskLruCache.Value snapshot = mDiskLruCache.get(hashKey);
                if (snapshot == null) {
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(hashKey);
                    if (editor != null) {
                        out = new FileOutputStream(editor.getFile(DISK_CACHE_INDEX));
                        out.write(data);
                        editor.commit();
                        out.close();
                    }
                } else {
                    new java.io.FileInputStream(snapshot.getFile(DISK_CACHE_INDEX)).close();
                }
            } catch (final Exception e) {
                Log.e(TAG, "addBitmapToCache - " + e);
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits on mDiskCacheLock until startup has finished; an interrupt is logged and the loop
     * keeps waiting. Returns null on a miss, a read error or a missing file, and otherwise a
     * stream the caller must close.
     */
    @Nullable
    public InputStream getBitmapFromDiskCache(@NonNull String key) {

        final String hashKey = key;
        Log.d(TAG, "getBitmapFromDiskCache, hashKey : " + hashKey);
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        if (mDiskLruCache != null) {
            DiskLruCache.Value snapshot;
            try {
                snapshot = mDiskLruCache.get(hashKey);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            if (snapshot != null) {
                Log.d(TAG, "Disk cache hit");
                try {
                    return new java.io.FileInputStream(snapshot.getFile(DISK_CACHE_INDEX));
                } catch (FileNotFoundException e) {
                    return null;
                }
            } else {
                Log.d(TAG, "snapshot is null");
            }
        }
        return null;
    }

    /**
     * Holds the startup lock while removing, so removal never overlaps cache initialization;
     * removal errors are only logged.
     */
    public void removeBitmapFromDiskCache(@NonNull String key) {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                final String hashKey = key;
                try {
                    mDiskLruCache.remove(hashKey);
                } catch (final IOException e) {
                    Log.e(TAG, "remove - " + e);
                }
            }
        }
    }

    /**
     * A null result here leaves the disk cache unopened for the life of the object.
     */
    @Nullable
    private static File getDiskCacheDir(@NonNull Context context, @NonNull String uniqueName) {
        // External storage may be unavailable
        final File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        final String cachePath =
                externalCacheDir.getPath();
        // For example, the name "thumbs" gives <external cache dir>/thumbs.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Returns 0 when no cache is open, and clamps a negative size reported by DiskLruCache to 0.
     */
    public long getCurrentDiskCacheSize() {
        long size = 0;
        if (mDiskLruCache != null) {
            size = mDiskLruCache.size();
            if (size < 0) {
                Log.e(TAG, "DiskLruCache returns Negative Value = " + size);
                size = 0;
            }
        }
        return size;
    }
}
