package com.samsung.android.mas.ads;

import android.view.TextureView;

/**
 * The Class VideoPlayer that has the playback controls and video volume mute/unmute options exposed
 * to user for interacting with the video ad.
 */
public abstract class VideoPlayer {

	/**
	 * These are compile-time int constants, so client code compiled against them holds copies of
	 * the values. Renumbering one breaks existing callers without any build error.
	 */
	public static final int STATE_PREPARED = 4;

	public static final int STATE_STARTED = 5;

	public static final int STATE_PAUSED = 6;

	public static final int STATE_STOPPED = 7;

	/**
	 * States run from 4 to 8, apart from the buffering codes 11 and 12, so a single int never
	 * means both a state and a buffering event.
	 */
	public static final int STATE_PLAYBACK_COMPLETED = 8;

	/**
	 * The buffering codes are reported as a start and end pair, 11 then 12, as separate events,
	 * not as a progress value. Progress is reported through onBufferingProgress.
	 */
	public static final int BUFFERING_START = 11;

	public static final int BUFFERING_END = 12;

	/** The state listener helps listen to state transitions for various video player actions. */
    public interface PlaybackInfoListener {

        /**
         * Notifies whenever there is a state change in playback.
         * 
         * @param videoPlayer for which the state changed
         * @param event the new state
         */
        void onStateChanged(VideoPlayer videoPlayer, int event);

        /**
         * Notifies whenever there is an error in playback.
         * 
         * @param videoPlayer  for which the error occurred
         * @param event - error code
         */
        void onError(VideoPlayer videoPlayer, int event);

        /**
         * Notifies whenever there is a buffering update.
         *
         * @param videoPlayer  the video player
         * @param publishEvent - buffering event code
         */
        void onBufferingUpdate(VideoPlayer videoPlayer, int publishEvent);

        /**
         * Notifies whenever the video size changes.
         *
         * @param videoPlayer for which the video size changed
         * @param width - width of the video
         * @param height - height of the video
         */
        void onVideoSizeChanged(VideoPlayer videoPlayer,float width,float height);

        /**
         * Notifies the buffering progress.
         *
         * @param videoPlayer the video player
         * @param progressPercentage the progress percentage
         */
        void onBufferingProgress(VideoPlayer videoPlayer,int progressPercentage);
    }

	/**
	 * Unmute the video i.e enable the audio for the video ad.
	 */
    public abstract void unMute();

	/**
	 * Mute the video i.e disable the audio for the video ad.
	 */
    public abstract void mute();

    /**
     * Check the mute status.
     *
     * @return true, if is mute
     */
    public abstract boolean isMute();

    /**
     * Duck or unduck the volume of the video.
	 *
	 * @param bDuckAudio whether the volume is ducked
     */
    public abstract void duckVolume(boolean bDuckAudio);

    /**
     * Supply the texture view for the video playback.
	 *
     * @param textureView  the texture view.
     */
    public abstract void setTextureView(TextureView textureView);

	/**
	 * Sets the video player info listener.
	 *
	 * @param listener - the listener to notify whenever video state changes
	 */
	public abstract void setVideoPlayerInfoListener(PlaybackInfoListener listener);

	/**
     * Get the Duration of the video ad.
     * 
     * @return the video length
     */
    public abstract long getDuration();

    /**
     * Start the playback.
     */
    public abstract void play();

    /**
     * Stop the video ad.
     */
    public abstract void stop();


    /**
     * Reset the video player.
     */
    public abstract void reset();

    /**
     * Release the video player. Once released it can't be used further.
     */
    public abstract void release();


    /**
     * Check if the VideoPlayer is usable.
	 *
     * @return true, if is usable
     */
    public abstract boolean isUsable();

    /**
     * Pause.
     */
    public abstract void pause();

    /**
     * Check if video in playing state.
	 *
     * @return true, if is playing
     */
    public abstract boolean isPlaying();

    /**
     * Get the Current Playing Position of the video ad since start.
     * 
     * @return the current position since start
     */
    public abstract long getCurrentPosition();

}
