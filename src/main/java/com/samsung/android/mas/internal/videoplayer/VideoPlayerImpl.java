/*
 * Plays a video ad on a TextureView through an IPlayer, which starts muted and reports back
 * through the VideoPlayerInfoListener callbacks here. handleAdEvent turns player states into ad
 * events for the VideoAdEventHandler. States 4 to 8, and the info, error, size and buffering
 * callbacks, are passed on to the PlaybackInfoListener. Playback needs a Surface: a play() call
 * that comes before the texture exists only sets mPlayWhenSurfaceReady, and
 * onSurfaceTextureAvailable then creates the Surface and repeats the request. release ends both
 * the player and the progress thread and marks this instance unusable.
 */
package com.samsung.android.mas.internal.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.videoplayer.core.IPlayer;
import com.samsung.android.mas.internal.videoplayer.core.MediaPlayerImpl;

public class VideoPlayerImpl extends VideoPlayer implements VideoPlayerInfoListener, TextureView.SurfaceTextureListener {
    private String TAG = "VideoPlayerImpl";
    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_FINISHED = 9;
    public static final int STATE_ERROR = 10;
    private TextureView mTextureView;
    private PlaybackInfoListener mPlaybackInfoListener;
    private Surface mSurface;
    private Context mContext;
    private IPlayer mPlayer;
    private VideoAdEventHandler mVideoAdEventHandler;
    /**
     * Only release sets this to false, and isUsable only reports it; no other method checks it.
     */
    private boolean mUsable = true;
    /**
     * Holds the last state passed to onPlayerStateChanged, which handleAdEvent reads to tell a
     * first state 5 from one that follows state 6.
     */
    private int mCurrentState;
    /**
     * True while a play request waits for a Surface; pause clears it and onSurfaceTextureAvailable
     * consumes it.
     */
    private boolean mPlayWhenSurfaceReady;

    public VideoPlayerImpl(Context context) {
        mContext = context;
        mPlayer = getDefaultPlayer();
        // Muting the player directly, not through mute(), sends no event 10, and no listener is
        // set yet in any case.
        mPlayer.mute();
        mPlayer.setPlayerEventListener(this);
        mVideoAdEventHandler = new VideoAdEventHandler(mPlayer);
    }

    private IPlayer getDefaultPlayer() {
        return new MediaPlayerImpl(mContext);
    }

    @Override
    public void play() {
        Log.d(TAG, "play called.");
        // Without a TextureView nothing is remembered, so play must be called again after
        // setTextureView.
        if (mTextureView == null) {
            Log.e(TAG, "play: TextureView null. return!");
        } else if (!isSurfaceReady()) {
            mPlayWhenSurfaceReady = true;
            Log.e(TAG, "play: Surface not Ready. return!");
        } else {
            mPlayer.play();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause called.");
        // Clears a pending request so that a Surface arriving later does not start playback after
        // the pause.
        mPlayWhenSurfaceReady = false;
        mPlayer.pause();
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop called.");
        mPlayer.stop();
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset called.");
        mPlayer.reset();
    }

    @Override
    public void release() {
        Log.d(TAG, "release called.");
        mPlayer.release();
        mVideoAdEventHandler.release();
        mUsable = false;
    }

    @Override
    public void mute() {
        Log.d(TAG, "mute called.");
        mPlayer.mute();
        // Events 10 and 11 have no case in handleEvent, so they reach the listener and leave
        // progress polling alone.
        sendAdEvent(10);
    }

    @Override
    public void unMute() {
        Log.d(TAG, "unMute called.");
        mPlayer.unMute();
        sendAdEvent(11);
    }

    @Override
    public boolean isPlaying() {
        Log.d(TAG, "isPlaying called.");
        // A request still waiting for its Surface counts as playing.
        return mPlayer.isPlaying() || mPlayWhenSurfaceReady;
    }

    @Override
    public boolean isMute() {
        Log.d(TAG, "isMute called.");
        return mPlayer.isMute();
    }

    @Override
    public boolean isUsable() {
        return mUsable;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setVideoPlayerInfoListener(PlaybackInfoListener playbackInfoListener) {
        mPlaybackInfoListener = playbackInfoListener;
    }

    public void setVideoAdEventListener(VideoAdEventListener videoAdEventListener) {
        mVideoAdEventHandler.setVideoAdEventListener(videoAdEventListener);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        Log.d(TAG, "setTextureView: textureView = " + textureView);
        if (textureView == null) {
            Log.d(TAG, "setTextureView: textureView null. return!");
        } else if (mTextureView != null) {
            Log.d(TAG, "setTextureView: textureView already set. return!");
        } else {
            mTextureView = textureView;
            mTextureView.setSurfaceTextureListener(this);
            // The listener is not told about a texture that already exists, so the callback is run
            // by hand to create the Surface.
            if (mTextureView.isAvailable()) {
                Log.d(TAG, "SurfaceTextureListener: SurfaceTexture already available.");
                onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
                        mTextureView.getHeight());
            }
        }
    }

    public void setVideoAdUrl(String videoAdUrl) {
        // A null or empty URL leaves the data source unchanged, and only a debug message is
        // logged.
        if (videoAdUrl == null || videoAdUrl.isEmpty()) {
            Log.d(TAG, "Error: Can't set url, url string is null or empty");
        } else {
            Uri uri = Uri.parse(videoAdUrl);
            mPlayer.setDataSource(uri);
        }
    }

    private boolean isSurfaceReady() {
        return mSurface != null;
    }

    @Override
    public void duckVolume(boolean duckVolume) {
        mPlayer.duckVolume(duckVolume);
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // handleAdEvent runs before mCurrentState is updated because it compares the new state
        // with the previous one; if the order were swapped, every state 5 would yield event 6.
        handleAdEvent(state);
        mCurrentState = state;
        handleStateChange(state);
    }

    @Override
    public void onPlayerInfo(int what) {
        if (mPlaybackInfoListener == null) {
            Log.d(TAG, "handleBufferingStates: mPlaybackInfoListener is null. return!");
        } else {
            mPlaybackInfoListener.onBufferingUpdate(this, what);
        }
    }

    @Override
    public void onPlayerError(int what, int extra) {
        if (mPlaybackInfoListener == null) {
            Log.e(TAG, "onPlayerError: mPlaybackInfoListener is null. return!");
        } else {
            // Only what is forwarded, and extra is dropped.
            mPlaybackInfoListener.onError(this, what);
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        if (mPlaybackInfoListener == null) {
            Log.e(TAG, "onVideoSizeChanged: mPlaybackInfoListener is null. return!");
        } else {
            mPlaybackInfoListener.onVideoSizeChanged(this, videoWidth, videoHeight);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mPlaybackInfoListener == null) {
            Log.e(TAG, "onBufferingUpdate: mPlaybackInfoListener is null. return!");
        } else {
            mPlaybackInfoListener.onBufferingProgress(this, percent);
        }
    }

    private void sendAdEvent(int event) {
        mVideoAdEventHandler.handleEvent(event);
    }

    // Maps player states to ad events; state 5 after state 6 yields event 14 instead of 6
    private void handleAdEvent(int state) {
        // Example: states 5, 6, 5 give events 6, 12, 14, so the handler starts polling with
        // cleared flags, stops it, and then resumes it with the flags kept. State 4 and any
        // unlisted state send nothing.
        int event = -1;
        switch (state) {
            case 5:
                if (mCurrentState == 6) {
                    event = 14;
                } else {
                    event = 6;
                }
                break;
            case 6:
            case 7:
                event = 12;
                break;
            case 8:
                event = 20;
                break;
        }
        if (event != -1) {
            sendAdEvent(event);
        }
    }

    private void handleStateChange(int state) {
        if (mPlaybackInfoListener == null) {
            Log.e(TAG, "onPlayerStateChanged: mPlaybackInfoListener is null. return!");
        } else {
            // States outside 4 to 8 are not forwarded, and that includes every STATE_ constant
            // declared here.
            switch (state) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    mPlaybackInfoListener.onStateChanged(this, state);
                    break;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        mSurface = new Surface(surfaceTexture);
        mPlayer.setSurface(mSurface);
        // The flag is cleared first, and play() then finds mSurface set and reaches
        // mPlayer.play().
        if (mPlayWhenSurfaceReady) {
            mPlayWhenSurfaceReady = false;
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        // The player is detached before the Surface is released, so it never holds a released
        // Surface; a new one comes with the next onSurfaceTextureAvailable.
        mPlayer.pause();
        mPlayer.setSurface(null);
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
