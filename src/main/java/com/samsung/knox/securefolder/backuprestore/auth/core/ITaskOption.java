/*
 * Timeout in milliseconds and maximum retry count that TaskHelper applies to each task.
 */
package com.samsung.knox.securefolder.backuprestore.auth.core;

public interface ITaskOption {

    long getTimeout();

    int getMaxRetryCount();

}
