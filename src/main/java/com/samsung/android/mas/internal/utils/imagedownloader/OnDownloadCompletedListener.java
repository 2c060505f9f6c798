/*
 * Callback pair for one image batch: completion or failure.
 */
package com.samsung.android.mas.internal.utils.imagedownloader;

public interface OnDownloadCompletedListener {
    void onCompleted();

    void onFailed();
}
