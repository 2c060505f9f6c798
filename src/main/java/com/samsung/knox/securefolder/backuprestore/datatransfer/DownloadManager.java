package com.samsung.knox.securefolder.backuprestore.datatransfer;

import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.common.util.KnoxLog;

/**
 * Manager for download
 */
public class DownloadManager extends DataTransferManager {
    private static DownloadManager instance = null;

    private DownloadManager() {
        // Three core threads, a maximum of 5, and pausing is enabled.
        super(3, 5, true);
    }

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public synchronized static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    @Override
    public void beforeDoPut(ICloudRequest request) {
        KnoxLog.d("KnoxBNR", "DownloadManager : Put!! " + request);
    }

    /**
     * The pool is shut down first, then the singleton is cleared, so the next getInstance builds a
     * manager with a fresh pool.
     */
    public void requestDeInit() {
        super.deInit();
        release();
    }

    private synchronized static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void doNotify() {

    }

    /*
     * Download is available (add some extra condition to disable download)
     * @see com.samsung.knox.securefolder.backuprestore.datatransfer.
     * DataTransferManager#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /*
     * Download is processible (add some extra condition to disable download)
     * @see com.samsung.knox.securefolder.backuprestore.datatransfer.
     * DataTransferManager#isProcessible()
     */
    @Override
    public boolean isProcessible() {
        return true;
    }
}
