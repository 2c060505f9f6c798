package com.samsung.knox.securefolder.backuprestore.datatransfer;

/**
 * ThreadPool asks isAvailable before each task runs; DataTransferManager asks isProcessible before
 * accepting a request.
 */
interface DataTransferCallback {
    /**
     * If data connection status is available, return true
     * @return whether data connection status is available
     */
    boolean isAvailable();

    /**
     * If this manager can process data transfer, return true
     * @return whether data transfer of this manager is available
     */
    boolean isProcessible();
}
