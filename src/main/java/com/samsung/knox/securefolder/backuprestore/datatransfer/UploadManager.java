package com.samsung.knox.securefolder.backuprestore.datatransfer;

import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;

/**
 * Manager for upload
 */
public class UploadManager extends DataTransferManager {

    private static UploadManager instance = null;

    private UploadManager() {
        // Three core threads, a maximum of 4, and pausing is enabled.
        super(3, 4, true);
    }

    public synchronized static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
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
    public void beforeDoPut(ICloudRequest request) {
    }

    @Override
    public void doNotify() {
    }

    /*
     * Upload is available (add some extra condition to disable upload)
     * @see com.samsung.knox.securefolder.backuprestore.datatransfer.
     * DataTransferManager#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /*
     * Upload is processible (add some extra condition to disable upload)
     * @see com.samsung.knox.securefolder.backuprestore.datatransfer.
     * DataTransferManager#isProcessible()
     */
    @Override
    public boolean isProcessible() {
        return true;
    }

}
