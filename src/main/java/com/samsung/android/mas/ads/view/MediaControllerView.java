/*
 * Inflates the ad's playback controls and drives the ad's VideoPlayer from them. setVideoAd must
 * run first: it takes the player from the ad, resets the icons, sets the title and attaches the
 * click listeners that the other methods rely on. Play requests need audio focus unless the player
 * is muted, and the ControllerEventListener hears when loading starts or ends. Auto play needs a
 * user-driven flag, the option bits, the current network and a ViewVisibilityManager check all to
 * agree. Player state, buffering and focus callbacks come in through onStateChanged,
 * onBufferingUpdate and onAudioFocusChange, and they update the icons, the progress bar and the
 * loading state.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.NetworkManager;

/**
 * Acts as its own audio focus listener and passes itself to the AudioFocusManager in the
 * constructor.
 */
class MediaControllerView extends FrameLayout implements AudioFocusManager.FocusChangeListener{

    private static final String TAG = "MediaControllerView";

    TextView mAdTitleView;
    TextView mAdLearnMoreView;
    ImageView mVolumeOnOFView;
    ImageView mPlayPauseView;
    ImageView mFullScreenView;
    ProgressBar mPlayProgressView;

    VideoPlayer mVideoPlayer;
    VideoAd mVideoAd;
    ControllerEventListener mControllerEventListener;
    ViewVisibilityManager mAdViewVisibilityManager;
    /**
     * Cleared when the user pauses, after any error and at state 8. Set again when the user
     * presses play. Gates autoPlay together with shouldAutoPlay.
     */
    private boolean mAutoPlayNeeded = true;

    AudioFocusManager mAudioFocusManager;
    /**
     * Bit flags read by shouldAutoPlay. The default of 4 enables auto play on Wi-Fi only.
     */
    private int mAutoPlayOption = 4;

    public MediaControllerView(@NonNull Context context) {
        this(context, null);
    }

    public MediaControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);

        mAdTitleView = (TextView) findViewById(R.id.ad_titleView);
        mAdLearnMoreView = (TextView) findViewById(R.id.ad_learnMoreView);
        mPlayPauseView = (ImageView) findViewById(R.id.play_pauseView);
        mVolumeOnOFView = (ImageView) findViewById(R.id.volume_onOffView);
        mFullScreenView = (ImageView) findViewById(R.id.fullscreen_view);
        mPlayProgressView = (ProgressBar) findViewById(R.id.progressBarView);

        // The volume button stays disabled until setVideoAd attaches its click listener.
        mVolumeOnOFView.setEnabled(false);
        mFullScreenView.setEnabled(false);

        mAudioFocusManager = new AudioFocusManager(getContext(), this);
    }

    /**
     * Must be called before play, pause, mute or any player callback, because they all use the
     * mVideoPlayer set here.
     */
    public void setVideoAd(VideoAd videoAd) {
        mVideoAd = videoAd;

        initVideoPlayer();

        initButtons();

        mAdTitleView.setText(mVideoAd.getTitle());

        setVolumeOnOffClickListener();
        setPlayPauseClickListener();
        setLearnMoreClickListener();

        mVolumeOnOFView.setEnabled(true);

    }

    void setControllerEventListener(ControllerEventListener controllerEventListener) {
        mControllerEventListener = controllerEventListener;

    }

    void setAdViewVisibilityManager(ViewVisibilityManager viewVisibilityManager) {
        mAdViewVisibilityManager = viewVisibilityManager;
    }


    private void initVideoPlayer() {
        mVideoPlayer = mVideoAd.getVideoPlayer();
    }

    private void initButtons() {
        mPlayPauseView.setImageResource(R.drawable.tw_video_ad_play);
        // Shows the muted icon without reading the player's actual mute state.
        mVolumeOnOFView.setImageResource(R.drawable.tw_video_ad_play_volume_off);
    }

    void play() {

        // A muted player needs no audio focus. Otherwise playback starts only if focus is granted.
        // If focus is refused nothing happens, not even the listener call.
        if(mVideoPlayer.isMute() ||
                mAudioFocusManager.requestAudioFocus()) {

            if (mControllerEventListener != null)
                mControllerEventListener.onPlayClicked();


            // Hides the play/pause button until state 5 or the end of buffering calls
            // setLoading(false).
            setLoading(true);
            mVideoPlayer.play();
        }
    }

    void autoPlay() {
        Log.d(TAG, "Checking if auto play required");
        // Plays only when the player is not already playing, the user hasn't paused, the option
        // bits and network allow it, and the view is at least half shown. mAdViewVisibilityManager
        // must be set before this runs.
        if(!mVideoPlayer.isPlaying() &&
                isAutoPlayNeeded() &&
                mAdViewVisibilityManager.isVisible()) {

            play();
        }
    }

    void pause() {
        Log.d(TAG, "autoPause called");
        setLoading(false);
        mVideoPlayer.pause();
        // Releases focus, so a later unmuted play has to request it again.
        mAudioFocusManager.abandonAudioFocus();
    }

    void mute() {
        mVideoPlayer.mute();
        mVolumeOnOFView.setImageResource(R.drawable.tw_video_ad_play_volume_off);
        // A muted player holds no focus, which matches play's rule that muted playback skips the
        // focus request.
        mAudioFocusManager.abandonAudioFocus();
    }

    void unMute() {
        // If focus is refused the player stays muted and the icon keeps showing mute.
        if (mAudioFocusManager.requestAudioFocus()) {

            mVideoPlayer.unMute();
            mVolumeOnOFView.setImageResource(R.drawable.tw_video_ad_play_volume_on);
        }
    }

    private void setVolumeOnOffClickListener() {
        mVolumeOnOFView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's real mute state, not on the icon.
                if (mVideoPlayer.isMute()) {
                    unMute();
                } else {
                    mute();
                }
            }
        });
    }

    private void setPlayPauseClickListener() {
        mPlayPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mVideoPlayer.isPlaying()) {
                    pause();
                    mAudioFocusManager.abandonAudioFocus();
                    // Remembers the user's pause so that autoPlay, for example from a focus
                    // callback, won't restart the video.
                    mAutoPlayNeeded = false;
                } else {
                    // Pressing play allows auto play again.
                    mAutoPlayNeeded =true;
                    play();
                }
            }
        });
    }

    void setAutoPlayOption(int playOption) {
        mAutoPlayOption = playOption;
    }

    // Bit 0x10 disables auto play; bit 4 allows it on Wi-Fi, bit 8 on mobile data.
    private boolean shouldAutoPlay() {
        // Example: option 4 gives true on Wi-Fi and false on mobile data. 12 (4|8) plays on either
        // network. 0x14 gives false even on Wi-Fi, because the 0x10 check wins. With neither
        // network connected the result is false.
        boolean shouldPlay = false;

        // A new NetworkManager is made on each call, so the network state is read fresh every
        // time.
        NetworkManager networkManager = new NetworkManager(getContext());

        if ((mAutoPlayOption & 0x10) != 0) {
            shouldPlay = false;
        } else {

            if ((mAutoPlayOption & 4) != 0 &&
                    networkManager.isWifiConnected()) {
                shouldPlay = true;
            }

            if (((mAutoPlayOption & 8) != 0) &&
                    networkManager.isMobileDataConnected()) {
                shouldPlay = true;
            }
        }

        return shouldPlay;
    }

    boolean isAutoPlayNeeded() {
        // Short-circuits, so the network is checked only while the flag is set.
        return mAutoPlayNeeded && shouldAutoPlay();
    }

    private void setLearnMoreClickListener() {
        mAdLearnMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records the click on the VideoAd.
                mVideoAd.setClickEvent(true);
            }
        });
    }

    void onStateChanged(final int state) {

        // Once state 5 arrives, the duration sizes the progress bar so that updateProgress
        // positions fit within it. Loading then ends and the pause icon is shown.
        if (state == 5) {

            if (mPlayProgressView != null) {
                mPlayProgressView.setMax((int) mVideoPlayer.getDuration());
            }

            setLoading(false);

            mPlayPauseView.setImageResource(R.drawable.tw_video_ad_pause);
        }

        if (state == 6) {
            mPlayPauseView.setImageResource(R.drawable.tw_video_ad_play);
        }

        // State 8 fills the bar and stops later autoPlay calls from restarting the ad.
        if (state == 8) {
            mPlayPauseView.setImageResource(R.drawable.tw_video_ad_play);
            mAutoPlayNeeded = false;
            mPlayProgressView.setProgress(mPlayProgressView.getMax());
        }

    }

    void onError(int error) {
        // After any error, auto play stays off until the user presses play.
        mAutoPlayNeeded = false;
    }

    void onBufferingUpdate(int state) {
        // Codes 11 and 12 turn the loading state on and off. Any other code is ignored.
        if (state == 11) {

            Log.d(TAG, "Buffering starts");

            setLoading(true);
        }
        if (state == 12) {

            Log.d(TAG, "Buffering Ends");

            setLoading(false);
        }
    }

    void onBufferingProgress(int buffPercent) {

    }

    void onVideoSizeChanged(float width, float height) {

    }

    /**
     * Notifies the listener first, then hides the play/pause button while loading and shows it
     * again otherwise.
     */
    void setLoading(Boolean isLoading) {

        if (mControllerEventListener != null) {
            mControllerEventListener.onLoading(isLoading);
        }

        if(isLoading)  {
            mPlayPauseView.setVisibility(INVISIBLE);
        } else {
            mPlayPauseView.setVisibility(VISIBLE);
        }

    }

    void updateProgress(int pos) {
        if (mPlayProgressView != null) {
            mPlayProgressView.setProgress(pos);
        }
    }

    void setShowAdProgress(boolean showAdProgress) {
        // A shown view becomes VISIBLE and a hidden one becomes GONE, so a hidden view takes no
        // layout space.
        ViewVisibilityManager.setViewVisibility(
                this, mPlayProgressView, showAdProgress);
    }

    void setUseFullScreen(boolean useFullScreen) {
        ViewVisibilityManager.setViewVisibility(
               this, mFullScreenView, useFullScreen);
    }

    void setShowAdTitle(boolean showAdTitle) {
        ViewVisibilityManager.setViewVisibility(
                this, mAdTitleView, showAdTitle);
    }

    void setShowLearnMore(boolean showLearnMore) {
        ViewVisibilityManager.setViewVisibility(
                this, mAdLearnMoreView, showLearnMore);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Case 1 restores full volume and retries autoPlay, which still checks the flag, the
        // options and visibility. Case 3 lowers the volume. Other codes are ignored.
        switch (focusChange) {

            case 1:
                mVideoPlayer.duckVolume(false);
                autoPlay();
                break;

            case 2:
                // Audio focus is kept here, so the gain callback can resume playback.
                setLoading(false);
                mVideoPlayer.pause();
                break;

            case 3:
                mVideoPlayer.duckVolume(true);
                break;
        }
    }

    /**
     * Called from setLoading to mirror the loading state, and from play whenever playback starts,
     * whether the user or autoPlay started it.
     */
    interface ControllerEventListener {

        void onLoading(boolean isLoading);

        void onPlayClicked();
    }

}
