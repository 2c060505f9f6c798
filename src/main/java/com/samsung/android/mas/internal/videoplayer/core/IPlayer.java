package com.samsung.android.mas.internal.videoplayer.core;

import android.net.Uri;
import android.view.Surface;

import com.samsung.android.mas.internal.videoplayer.VideoPlayerInfoListener;

/**
 * Interface that defines all supported Player operations. This will be implemented by
 * various Video Players. Currently {@link MediaPlayerImpl} implements this by using Android
 * media framework MediaPlayer.
 */

public interface IPlayer {
    /**
     * Data Source (Uri) that indicates the playable content for this player.
     * @param uri Uri to play.
     */
    void setDataSource(Uri uri);

    /**
     * Surface used for the playable content.
     * @param surface Surface.
     */
    void setSurface(Surface surface);

    /**
     * Player asynchronous preparation method. The player should implement prepare or prepareAsync
     * as per the player being used.
     */
    void prepareAsync();

    /**
     * Open preparation and/or play the player.
     */
    void play();

    /**
     * Pause the player.
     */
    void pause();

    /**
     * Stop the player.
     *
     */
    void stop();

    /**
     * Reset the player to un-initialized state.
     *
     */
    void reset();

    /**
     * Release the player resources.
     */
    void release();

    /**
     * Mute the player, by setting its volume to zero.
     */
    void mute();

    /**
     * Unmute the player by restoring the default volume.
     */
    void unMute();

    /**
     * To reduce the ongoing volume.
     * @param shouldDuck : If it needs ducking the volume.
     */
    void duckVolume(boolean shouldDuck);

    /**
     * API to check if player is currently playing or not.
     * @return boolean value to indicate current state
     */
    boolean isPlaying();

    /**
     * Check if player is in mute state.
     * @return true: if muted; false: unmuted or no player instance.
     */
    boolean isMute();

    /*
     * Get current position of the set data source
     * @return current position in milliseconds
     */
    long getCurrentPosition();

    /*
     * Get duration of the set data source
     * Do not rely on this API before the player is prepared
     * @return duration in milliseconds
     */
    long getDuration();

    /**
     * API to deliver callbacks to the event listener.
     * @param listener the listener to receive callbacks from player.
     */
    void setPlayerEventListener(VideoPlayerInfoListener listener);
}
