package com.samsung.knox.securefolder.backuprestore.request;

/**
 * One queued backup operation. execute does the work, and its result is followed by either
 * onSuccess or onFailure.
 */
public interface ICloudRequest {
    /**
     * @return true operations got success else false.
     */
    boolean execute();

    /**
     * All the additional task like certain updation will be done laid down here on task
     * completion.
     */
    void onSuccess();

    /**
     * onFailure() is invoked on any failure occurrence in performing on demand work.
     */
    void onFailure();
}
