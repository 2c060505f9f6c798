/*
 * Fetches one ad image on a worker thread. It first looks the image up in a disk cache keyed by an
 * HMAC digest of its URL, and falls back to an HTTP download. The bytes are decoded into a Bitmap
 * that is attached to the Image. Success is reported to the RequestStatus with the elapsed time
 * and to the owning ImageDownloadQueue by removing the image; a path that ends without a bitmap
 * reports failure to both instead. The cancel flag is checked while reading and again before
 * decoding, and a cancelled job ends on the failure path.
 */
package com.samsung.android.mas.internal.utils.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.cachemanager.assetcache.LruCacheManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Built by ImageDownloadQueue and submitted to a thread pool; the queue reference ties each result
 * back to that queue's shared image list.
 */
class DownloadJob implements Runnable {
    private final static String TAG = "DownloadJob";

    private Image image;
    private RequestStatus requestStatus;
    private ImageDownloadQueue queue;
    private Context mContext;

    DownloadJob(Image image, RequestStatus requestStatus, ImageDownloadQueue queue, Context appContext) {
        this.image = image;
        this.requestStatus = requestStatus;
        this.queue = queue;
        mContext = appContext;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // With no queue the job does nothing, not even report failure, because both outcome paths
        // go through the queue.
        if (queue != null) {
            if (image != null && image.getImageUrl() != null) {
                BufferedInputStream bufferedInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {

                    LogS.d(TAG, "Downloading started, url : " +
                            image.getImageUrl());
                    long timeStart = System.currentTimeMillis();

                    InputStream is = null;
                    boolean shouldWriteImage = false;
                    // The disk cache is only read and filled on API 19 (KitKat) and later; older
                    // releases fetch every image from the network.
                    boolean useCache = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                    LruCacheManager cache = null;
                    // The key is the hex HMAC digest of the URL, so a given URL maps to the same
                    // cache entry for the same secret key.
                    String imagekey = AdServiceInternal.getInstance().getMessageDigest().getDigest(image.getImageUrl());
                    if (useCache) {
                        cache = new LruCacheManager(mContext);
                        is = cache.getImageData(imagekey);
                    }

                    // A null stream means a cache miss or no cache; only then is the network used,
                    // and shouldWriteImage marks the bytes as new so a cache hit is not written
                    // back.
                    if (is == null) {
                        LogS.d(TAG, "Image not present in Disk cache. Now Downloading from url...");
                        URL url = new URL(image.getImageUrl());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();
                        // One service-wide timeout bounds both connecting and each read, so a
                        // stalled server surfaces as an IOException handled below.
                        conn.setConnectTimeout(adServiceInternal.getTimeOut());
                        conn.setReadTimeout(adServiceInternal.getTimeOut());
                        conn.connect();
                        is = conn.getInputStream();
                        shouldWriteImage = true;
                    }

                    bufferedInputStream = new BufferedInputStream(is);
                    byteArrayOutputStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];

                    // Copies in 1024-byte chunks with a cancel check before each write, so
                    // cancellation takes effect within one read.
                    for (int len; (len = is.read(buffer)) != -1; ) {
                        if(requestStatus.isCancelled()){
                            Log.e(TAG, "Request is cancelled");
                            byteArrayOutputStream.close();
                            is.close();
                            // Returning here leaves bitmap null, so the finally block still
                            // reports this job as failed.
                            return;
                        }

                        byteArrayOutputStream.write(buffer, 0, len);
                    }

                    byte[] bArray = byteArrayOutputStream.toByteArray();
                    LogS.d(TAG, "Downloaded to byteArray");
                    // Bytes are cached before the second cancel check and before decoding, so a
                    // download that is then cancelled or cannot be decoded still stays on disk.
                    if (useCache && shouldWriteImage) {
                        LogS.e(TAG, "Write Image to disk cache");
                        cache.putImageData(imagekey, bArray);
                    }

                    if(requestStatus.isCancelled()){
                        Log.e(TAG, "Request is cancelled");
                        return;
                    }
                    bitmap = BitmapFactory.decodeByteArray(bArray, 0,
                            bArray.length);

                    if (bitmap == null) {
                        // reported once, by the finally block
                        return;
                    }

                    image.setBitmap(bitmap);
                    long timeEnd = System.currentTimeMillis();
                    long downloadTime = timeEnd - timeStart;
                    // Elapsed time spans the cache lookup or network fetch plus decoding, e.g. a
                    // start at 1000 ms and an end at 1250 ms reports 250.
                    requestStatus.onAssetDownloaded(image.getBidId(), downloadTime);
                    // Removing the image comes last, so a completion message from the queue
                    // follows the bitmap being set and the status being updated.
                    queue.remove(image);

                } catch (IOException e) {
                    Log.e(TAG, e);
                } finally {
                    // bitmap stays null after an IOException, a cancellation, a failed decode or
                    // any exception thrown before it is set, so all of these share this one
                    // failure report.
                    if (bitmap == null) {
                        downloadFailed();
                    }
                    closeSilently(bufferedInputStream);
                    closeSilently(byteArrayOutputStream);
                }

            } else {
                downloadFailed();
            }
        }
    }

    /**
     * Close errors are only logged, so cleanup in finally cannot replace the job's outcome.
     */
    void closeSilently(BufferedInputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e);
        }
    }

    void closeSilently(ByteArrayOutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e);
        }
    }

    /**
     * Failure goes to the queue, which posts a failure message, and to the status as a download
     * time of -1 for the bid instead of an elapsed time.
     */
    private void downloadFailed() {
        queue.onDownloadFailed();
        if (image != null && image.getBidId() != null) {
            requestStatus.onAssetDownloaded(image.getBidId(), -1);
        }
    }
}
