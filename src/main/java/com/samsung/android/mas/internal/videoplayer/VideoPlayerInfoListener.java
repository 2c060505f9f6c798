/*
 * Callbacks that VideoPlayerImpl implements to receive player state, info, errors, video size and
 * buffering progress.
 */
package com.samsung.android.mas.internal.videoplayer;

public interface VideoPlayerInfoListener {
    void onPlayerStateChanged(int state);

    void onPlayerInfo(int what);

    void onPlayerError(int error, int extra);

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);
}
