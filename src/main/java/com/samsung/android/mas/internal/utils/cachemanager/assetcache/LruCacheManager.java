/*
 * Gives callers a simple URL-keyed front for the on-disk image cache. The first call to any method
 * builds one LruImageCache in a "thumbs" directory with a 5 MB limit, and later calls reuse it.
 * Each method then forwards to that cache. If the cache is null, get returns null, put and remove
 * do nothing and the size reads 0.
 */
package com.samsung.android.mas.internal.utils.cachemanager.assetcache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mas.internal.utils.Log;

import java.io.InputStream;

public class LruCacheManager {
    private static final String TAG = "LruCacheManager";
    /**
     * 5 * 1024 * 1024 = 5242880 bytes, passed as the disk cache size limit.
     */
    private static int LARGE_CACHE_MAX_BYTES = 5 * 1024 * 1024;

    private LruImageCache mLruImageCache;
    private final Context mContext;

    public LruCacheManager(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The returned stream reads the cached file directly and must be closed by the caller; null
     * means a miss or no cache.
     */
    @Nullable
    public InputStream getImageData(@NonNull String urlKey) {
        Log.d(TAG, "getImageData, key : " + urlKey);
        LruImageCache imageCache = getCache();
        if (null == imageCache) {
            Log.w(TAG, "ImageCache is null");
            return null;
        }
        return imageCache.getBitmapFromDiskCache(urlKey);
    }

    public void putImageData(@NonNull String urlKey, @NonNull byte[] imageData) {
        Log.d(TAG, "putImageData, key : " + urlKey);

        LruImageCache imageCache = getCache();
        if (null == imageCache) {
            Log.w(TAG, "ImageCache is null");
            return;
        }
        imageCache.addBitmapToCache(urlKey, imageData);
    }

    public void removeImageData(@NonNull String urlKey) {
        Log.d(TAG, "removeImageData, key : " + urlKey);
        LruImageCache imageCache = getCache();
        if (null == imageCache) {
            Log.w(TAG, "ImageCache is null");
            return;
        }
        imageCache.removeBitmapFromDiskCache(urlKey);
    }

    public long getCurrentDiskCacheSize() {
        long size = 0;
        LruImageCache imageCache = getCache();
        if (null == imageCache) {
            Log.w(TAG, "getCurrentDiskCacheSize:" + size + ", cache is null");
            return size;
        }
        // Only this method locks on the cache object; the cache guards its own operations with its
        // internal lock.
        synchronized (imageCache) {
            size = imageCache.getCurrentDiskCacheSize();
        }
        return size;
    }

    @Nullable
    private LruImageCache getCache() {
        if (null == mLruImageCache) {
            mLruImageCache = createCache();
        }
        return mLruImageCache;
    }

    /**
     * Each call builds a new cache object over the same directory; only getCache keeps the result
     * in mLruImageCache.
     */
    public synchronized LruImageCache createCache() {
        final LruImageCache.ImageCacheParams cacheParams =
                new LruImageCache.ImageCacheParams(mContext, "thumbs");
        cacheParams.diskCacheSize = LARGE_CACHE_MAX_BYTES;

        LruImageCache lruImageCache = new LruImageCache(cacheParams);
        return lruImageCache;
    }
}
