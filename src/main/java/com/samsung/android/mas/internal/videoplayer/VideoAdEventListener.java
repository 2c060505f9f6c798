/*
 * Receives integer ad event codes from VideoAdEventHandler.
 */
package com.samsung.android.mas.internal.videoplayer;

public interface VideoAdEventListener {
    void onAdEvent(int eventType);
}
