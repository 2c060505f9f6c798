/*
 * Holds the images of one ad request, runs each as a DownloadJob on the shared thread pool and
 * turns the jobs' results into listener callbacks on the main thread. Each successful job removes
 * its image; when the list becomes empty a completion message is posted, while each failure posts
 * a failure message. Both go through a Handler on the main Looper, so the listener runs on the UI
 * thread. Callers add images first, then call downloadImages.
 */
package com.samsung.android.mas.internal.utils.imagedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.adformats.Image;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageDownloadQueue {

    private final static String TAG = "ImageDownloadQueue";
    private static final int DOWNLOAD_FAILED = -1;
    private static final int DOWNLOAD_COMPLETED = 0;
    private static final int ALL_DOWNLOAD_COMPLETED = 0;
    /**
     * One shared instance; releaseQueue detaches it so the next getInstance builds a fresh queue
     * while the caller keeps the old one.
     */
    private static ImageDownloadQueue imageDownloadQueue = null;

    private Handler mHandler = null;
    private ArrayList<Image> imageList = null;
    private OnDownloadCompletedListener listener = null;

    private ImageDownloadQueue() {
        mHandler = createHandler();
    }

    public static synchronized ImageDownloadQueue getInstance() {
        if (imageDownloadQueue == null) {
            imageDownloadQueue = new ImageDownloadQueue();
        }

        return imageDownloadQueue;
    }

    public ImageDownloadQueue releaseQueue() {
        ImageDownloadQueue queue = imageDownloadQueue;
        imageDownloadQueue = null;
        return queue;
    }

    public void add(Image image) {
        if (imageList == null) {
            imageList = new ArrayList<Image>();
        }
        imageList.add(image);
    }

    public void downloadImages(RequestStatus requestStatus, OnDownloadCompletedListener onDownloadCompletedListener, Context appContext) {
        listener = onDownloadCompletedListener;
        Log.d(TAG, "Number of Images to download : " +
                (imageList == null ? 0 : imageList.size()));

        // With nothing to download the listener is called directly on the caller's thread, not
        // through the Handler.
        if (imageList == null || (imageList.size() == 0) ) {
            onDownloadCompletedListener.onCompleted();
        } else {
            ThreadPoolExecutor executor = ThreadPoolManager.getInstance()
                    .getExecutor();
            // Iterates over a copy because jobs on pool threads remove entries from imageList
            // while this loop may still be submitting.
            for (Image image : new ArrayList<Image>(imageList)) {
                DownloadJob job = createJob(image, requestStatus, appContext);
                executor.submit(job);
            }
        }
    }

    /**
     * Only successful jobs call this, so a failed image keeps the list non-empty and completion is
     * not posted for that batch.
     */
    synchronized void remove(Image image) {
        imageList.remove(image);
        if (imageList.isEmpty()) {
            Log.d(TAG, "Downloaded all Images.");
            sendMessage(ALL_DOWNLOAD_COMPLETED);
        }
    }

    synchronized void onDownloadFailed() {
        Log.e(TAG, "Failed to download an image");
        sendMessage(DOWNLOAD_FAILED);
    }

    private void sendMessage(int msg) {
        Message m = mHandler.obtainMessage(msg);
        m.sendToTarget();
    }

    private DownloadJob createJob(Image image, RequestStatus requestStatus,
                                  Context appContext) {
        return new DownloadJob(image, requestStatus, this, appContext);
    }

    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message inputMessage) {

                switch (inputMessage.what) {
                    case ALL_DOWNLOAD_COMPLETED:
                        if (listener != null) {
                            listener.onCompleted();
                        }
                        break;
                    case DOWNLOAD_FAILED:
                        if (listener != null) {
                            listener.onFailed();
                            // Clearing the listener makes the first failure its last callback:
                            // later failure or completion messages find no listener.
                            listener = null;
                        }
                        break;
                    default:
                        break;
                }
            };
        };
    }
}
