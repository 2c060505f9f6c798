/*
 * Wraps one Android MediaPlayer behind IPlayer and tracks its lifecycle as the integer state codes
 * listed in the class comment, held in mPlayerState. Each control method checks that state before
 * calling MediaPlayer, and MediaPlayer's callbacks come back to this same object, which updates
 * the state and forwards events to the VideoPlayerInfoListener. The mPlayWhenPrepared flag lets a
 * play() that arrives before or during preparation start playback later in onPrepared. The
 * listener must be set before the first state change, because onStateInfoUpdate calls it directly.
 * After release() the player field is null, so every later control call logs and returns.
 */
package com.samsung.android.mas.internal.videoplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerInfoListener;

import java.io.IOException;

/**
 * {@code MediaPlayerImpl} is the Android media framework's implementation of the {@link IPlayer}
 * interface and all these functions mostly maps to the MediaPlayer API's.
 * Player states: 1 idle, 2 initialized, 3 preparing, 4 prepared, 5 started, 6 paused,
 * 7 stopped, 8 completed, 9 end, 10 error.
 */

public class MediaPlayerImpl implements IPlayer,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "MediaPlayerImpl";
    /**
     * MediaPlayer.setVolume takes a gain per channel from 0 to 1, so ducking plays at one fifth of
     * full volume.
     */
    private static final float VIDEO_PLAYER_VOLUME_DEFAULT = 1.0f;
    private static final float VIDEO_PLAYER_VOLUME_MUTE = 0.0f;
    private static final float VIDEO_PLAYER_VOLUME_DUCK = 0.2f;

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private VideoPlayerInfoListener mVideoPlayerInfoListener;
    /**
     * Holds one of the state codes from the class comment and changes only through
     * onStateInfoUpdate, except when the constructor sets it.
     */
    private int mPlayerState;
    /**
     * The Uri and Surface are kept so that play() can rebuild the player after a reset from IDLE
     * or ERROR.
     */
    private Uri mDataSourceUri;
    private Surface mSurface;
    /**
     * Set by play() when playback must wait for preparation, and cleared by pause() while
     * preparing, by reset(), and by onPrepared once it has started the player.
     */
    private boolean mPlayWhenPrepared;
    /**
     * Kept apart from the volume so that duckVolume(false) can go back to silence instead of full
     * volume while muted.
     */
    private boolean mMute;

    /**
     * The state is set to IDLE directly, without notifying anyone, because no listener can have
     * been set yet.
     */
    public MediaPlayerImpl(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
        registerListeners();
        mPlayWhenPrepared = false;
        mPlayerState = 1; //IDLE
    }

    /**
     * Sends all six MediaPlayer callbacks to this object; play() calls it again before it reuses
     * the player after a reset.
     */
    private void registerListeners() {
        Log.d(TAG, "registerListeners");
        if (mMediaPlayer == null) {
            Log.e(TAG, "registerListeners: mMediaPlayer is null. return!");
            return;
        }
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void setDataSource(Uri uri) {
        Log.d(TAG, "setDataSource = " + uri);
        if (mMediaPlayer == null) {
            Log.e(TAG, "setDataSource: mMediaPlayer is null. return!");
            return;
        }

        // Accepted only in IDLE; in any other state the call is ignored and the earlier Uri is
        // kept.
        if (mPlayerState != 1) {
            Log.d(TAG, "setDataSource player already initialized, mPlayerState = " + mPlayerState);
            return;
        }

        mDataSourceUri = uri;

        try {
            mMediaPlayer.setDataSource(mContext.getApplicationContext(), mDataSourceUri);
            // The state reaches INITIALIZED only if setDataSource did not throw. After an
            // exception it moves to ERROR through onError, and prepareAsync will refuse to run.
            onStateInfoUpdate(2); //INITIALIZED
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.e(TAG, e);
            // The what and extra values of 1 reach the listener's onPlayerError just as a real
            // MediaPlayer error would.
            onError(mMediaPlayer, 1, 1);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "setSurface: mMediaPlayer is null. return!");
            return;
        }
        mSurface = surface;
        // Stored as well as applied, because a reset detaches it and play() must attach it again.
        mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void prepareAsync() {
        if (mMediaPlayer == null) {
            Log.d(TAG, "Error: Can't Prepare. mediaplayer instance is null!");
            return;
        }

        // Preparing is allowed only from INITIALIZED or STOPPED; the state becomes PREPARING as
        // soon as the async call returns, and onPrepared later moves it to PREPARED.
        switch (mPlayerState) {
            case 2: //INITIALIZED
            case 7: //STOPPED
                try {
                    mMediaPlayer.prepareAsync(); //PREPARING
                    onStateInfoUpdate(3);
                } catch (IllegalStateException e) {
                    Log.d(TAG, e);
                    onError(mMediaPlayer, 1, 1);
                }
                break;

            default:
                Log.e(TAG, "Prepare failed due to wrong MediaPlayer state = " + mPlayerState);
                break;
        }
    }

    @Override
    public void play() {
        Log.d(TAG, "play, Current State = " + mPlayerState);

        if (mMediaPlayer == null) {
            Log.e(TAG, "mMediaPlayer is null. return!");
            return;
        }

        // Trace from ERROR: reset() goes to IDLE and clears the flag, then the IDLE branch
        // registers listeners, sets the data source (INITIALIZED), attaches the surface, sets the
        // flag and prepares (PREPARING), and onPrepared then starts playback. The flag has to be
        // set after reset() because reset() clears it.
        switch (mPlayerState) {
            case 10: //ERROR
                reset();
                //fallthrough
            case 1: //IDLE
                registerListeners();
                setDataSource(mDataSourceUri);
                mMediaPlayer.setSurface(mSurface);
                mPlayWhenPrepared = true;
                prepareAsync();
                break;

            case 2: //INITIALIZED
            case 7: //STOPPED
                mPlayWhenPrepared = true;
                prepareAsync();
                break;

            // Preparation is already running, so only the flag is needed; onPrepared starts the
            // player.
            case 3: //PREPARING
                mPlayWhenPrepared = true;
                break;

            // Playback starts directly here; in STARTED the state does not change, so the listener
            // is not notified again.
            case 6: //PAUSED
            case 4: //PREPARED
            case 8: //COMPLETED
            case 5: //STARTED
                mMediaPlayer.start();
                onStateInfoUpdate(5);
                break;

            default:
                break;
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "pause: mMediaPlayer is null. return!");
            return;
        }
        // Pausing during preparation only cancels the pending start; onPrepared then stops at
        // PREPARED without starting.
        switch (mPlayerState) {
            case 3: //PREPARING
                mPlayWhenPrepared = false;
                break;

            case 5: //STARTED
            case 8: //COMPLETED
            case 6: //PAUSED
                mMediaPlayer.pause();
                onStateInfoUpdate(6);
                break;

            default:
                Log.e(TAG, "Can't pause due to wrong MediaPlayer state = " + mPlayerState);
                break;
        }

    }

    @Override
    public void stop() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "stop: mMediaPlayer is null. return!");
            return;
        }
        // Stopping goes ahead only from PREPARED, STARTED, PAUSED, COMPLETED or STOPPED.
        switch (mPlayerState) {
            case 2: //INITIALIZED
            case 1: //IDLE
            case 3: //PREPARING
            case 10: //ERROR
                Log.e(TAG, "Can't stop due to wrong MediaPlayer state = " + mPlayerState);
                break;

            default:
                mMediaPlayer.stop();
                onStateInfoUpdate(7);
                break;
        }
    }

    @Override
    public void reset() {
        // Cleared before the null check, so a pending start is dropped even when no player exists.
        mPlayWhenPrepared = false;

        if (mMediaPlayer == null) {
            Log.e(TAG, "reset: mMediaPlayer is null. return!");
            return;
        }

        mMediaPlayer.reset(); //IDLE
        onStateInfoUpdate(1);
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // The END state is reported once; a second release finds the state already at 9, so it
        // sends no new notification.
        mMediaPlayer = null; //END
        onStateInfoUpdate(9);
    }

    @Override
    public void mute() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "mute: mMediaPlayer is null. return!");
            return;
        }

        // Volume changes are skipped in ERROR, and mMute is left unchanged there as well.
        if (mPlayerState != 10) {
            mMediaPlayer.setVolume(VIDEO_PLAYER_VOLUME_MUTE, VIDEO_PLAYER_VOLUME_MUTE);
            mMute = true;
        }
    }

    @Override
    public void unMute() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "unMute: mMediaPlayer is null. return!");
            return;
        }

        if (mPlayerState != 10) {
            mMediaPlayer.setVolume(VIDEO_PLAYER_VOLUME_DEFAULT, VIDEO_PLAYER_VOLUME_DEFAULT);
            mMute = false;
        }
    }

    @Override
    public void duckVolume(boolean shouldDuck) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "duckVolume: mMediaPlayer is null. return!");
            return;
        }

        if (mPlayerState != 10) {
            // Example: duck true gives 0.2; duck false gives 0.0 when muted and 1.0 otherwise.
            // Ducking never changes mMute.
            float volume = VIDEO_PLAYER_VOLUME_DUCK;
            if (!shouldDuck) {
                if (isMute()) {
                    volume = VIDEO_PLAYER_VOLUME_MUTE;
                } else {
                    volume = VIDEO_PLAYER_VOLUME_DEFAULT;
                }
            }
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (mMediaPlayer == null) {
            Log.e(TAG, "isPlaying: mMediaPlayer is null. return!");
            return playing;
        }

        if (mPlayerState != 10) {
            // This also returns true while a start is pending, so callers see the player as
            // playing before onPrepared fires.
            playing = (mPlayWhenPrepared || mMediaPlayer.isPlaying());
        }

        return playing;
    }

    @Override
    public boolean isMute() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "isMute: mMediaPlayer is null. return!");
            return false;
        }
        return mMute;
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "getCurrentPosition: mMediaPlayer is null. return!");
            // -1 is returned when there is no player or the player is in ERROR.
            return -1;
        }

        if (mPlayerState != 10) {
            return mMediaPlayer.getCurrentPosition();
        }

        return -1;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer == null) {
            Log.e(TAG, "getDuration: mMediaPlayer is null. return!");
            return -1;
        }

        long duration = -1;
        // Duration is read only from PREPARED onward; before that, or in ERROR, the result is -1.
        switch (mPlayerState) {
            case 3: //PREPARING
            case 10: //ERROR
            case 1: //IDLE
            case 2: //INITIALIZED
                break;

            default:
                duration = mMediaPlayer.getDuration();
                break;
        }
        return duration;
    }

    @Override
    public void setPlayerEventListener(VideoPlayerInfoListener listener) {
        mVideoPlayerInfoListener = listener;
    }

    /**
     * The listener is called only on a real change, so repeating the same state stays silent.
     */
    private void onStateInfoUpdate(int newState) {
        if (mPlayerState != newState) {
            mPlayerState = newState;
            mVideoPlayerInfoListener.onPlayerStateChanged(mPlayerState);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mVideoPlayerInfoListener.onBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        // Completion is ignored in ERROR so that the state stays ERROR and is not replaced by
        // COMPLETED.
        if (mPlayerState == 10) {
            Log.d(TAG, "Ignoring onCompletion callback in ERROR state, return!");
            return;
        }

        onStateInfoUpdate(8);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "onPlayerError, what = " + what + ", extra = " + extra);
        onStateInfoUpdate(10);
        mVideoPlayerInfoListener.onPlayerError(what, extra);
        // Returning false tells MediaPlayer the error was not handled, which leads it to call
        // onCompletion; that is why onCompletion skips the ERROR state.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo, what = " + what + ", extra = " + extra);
        // Only buffering start and end are passed on, as info codes 11 and 12; every other info
        // code is only logged.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mVideoPlayerInfoListener.onPlayerInfo(11);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoPlayerInfoListener.onPlayerInfo(12);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
        // PREPARED is reported before start(), so an auto-started player notifies the listener of
        // 4 and then 5.
        onStateInfoUpdate(4); //PREPARED
        if (mPlayWhenPrepared) {
            Log.d(TAG, "mediaPlayer.start()");
            mediaPlayer.start();
            onStateInfoUpdate(5);
            // Cleared after starting, so a later preparation after stop() starts only if play() is
            // called again.
            mPlayWhenPrepared = false;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged");
        mVideoPlayerInfoListener.onVideoSizeChanged(width, height);
    }
}
