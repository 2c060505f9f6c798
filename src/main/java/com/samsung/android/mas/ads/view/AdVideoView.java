/*
 * Hosts a video ad inside a FrameLayout: it inflates the texture, controller and overlay views,
 * reads XML flags that toggle overlays, and connects a VideoAd's player to those views. setVideoAd
 * or onAttachedToWindow runs initComponents once the view is attached, which fetches the player,
 * registers listeners, starts auto-play and hooks scroll changes. Player callbacks drive a Handler
 * that refreshes the remaining-time text every 500 ms and hides the controller 4 s after it is
 * shown. Scroll, window focus and visibility events pause or resume playback, and an error flag
 * shared by these paths suspends progress updates and scroll-driven play until the user presses
 * play.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.utils.Log;

import java.util.Locale;

/**
 * This Class is to play the Video Ads which are set from {@link #setVideoAd(VideoAd)}
 * <p>
 */
public final class AdVideoView extends FrameLayout {
    /**
     * Auto-play flags are distinct bits (4, 8, 16), so callers may OR them together before passing
     * them to setAutoPlayOptions.
     */
    public static final int AUTO_PLAY_ON_WIFI = 4;
    public static final int AUTO_PLAY_ON_MOBILE_DATA = 8;
    public static final int AUTO_PLAY_NONE = 16;
    private static final String TAG = "AdVideoView";
    private static final int HIDE_MEDIA_CONTROLLER = 102;
    private static final int UPDATE_PROGRESS = 101;
    /**
     * Delay in milliseconds between successive UPDATE_PROGRESS messages.
     */
    private static final int PROGRESS_UPDATE_TIME = 500;
    /**
     * Milliseconds the controller stays visible after showMediaController(true) before
     * HIDE_MEDIA_CONTROLLER hides it.
     */
    private static final int MEDIA_CONTROLLER_SHOW_TIME = 4000;
    private AdMenuItemClickListener<AdVideoView> mAdMenuItemClickListener;
    private PopupMenu mPopupMenu;
    /**
     * Set by onError and cleared by onPlayClicked or by a new initComponents; while true, the
     * scroll listener does nothing and the progress loop stops rescheduling itself.
     */
    private boolean mIsErrorState = false;
    /**
     * One listener instance is kept so that initComponents and onDetachedFromWindow remove exactly
     * the one that was registered.
     */
    private final CustomOnScrollChangedListener mScrollChangedListener = new CustomOnScrollChangedListener();
    VideoAd mVideoAd;
    VideoPlayer mVideoPlayer;
    // Managers
    ViewVisibilityManager mVisibilityManager;
    // Views
    MediaTextureView mMediaTextureView;
    MediaControllerView mMediaControllerView;
    // Overlay views
    private TextView mDurationText;
    private ImageView mAboutAdView;
    private TextView mAdBadge;
    private ProgressBar mLoadingProgressBar;
    private TextView mPlaybackErrorText;
    // Handler to update progressbar and hide controllers
    private Handler mProgressHandler;
    /**
     * Limits sendImpressionEvent to one impression per initComponents call, since initComponents
     * resets it to false.
     */
    private boolean mIsImpressionDone;

    public AdVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view before the lookups below, so every overlay field
        // depends on ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.ad_video_view, this);

        mMediaTextureView = (MediaTextureView) findViewById(R.id.adMediaTextureView);
        mMediaControllerView = (MediaControllerView) findViewById(R.id.adMediaControllerView);
        mDurationText = (TextView) findViewById(R.id.video_duration_text);
        mAboutAdView = (ImageView) findViewById(R.id.video_Ad_about);
        mAdBadge = (TextView) findViewById(R.id.video_Ad_Badge);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        mPlaybackErrorText = (TextView) findViewById(R.id.playbackErrorText);

        // Loading and error overlays start hidden; onLoading and setPlayBackError toggle them
        // later.
        mLoadingProgressBar.setVisibility(INVISIBLE);
        mPlaybackErrorText.setVisibility(INVISIBLE);

        mAboutAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup menu is built lazily on the first click, anchored to the about icon,
                // and reused afterwards.
                if (mPopupMenu == null) {
                    createPopupMenu(context, v);
                }
                showPopupMenu();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking anywhere on the view toggles the controller: a hidden controller is
                // shown with a 4 s auto-hide, a visible one is hidden at once.
                int visibility = mMediaControllerView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE;

                if (visibility == View.VISIBLE) {
                    showMediaController(true);
                } else {
                    hideMediaController();
                }
            }
        });

        //init handlers to update progress and hide controllers
        mProgressHandler = new ProgressHandler();
        //For setting properties of adVideoView.
        checkVisibilityCustomization(context, attrs, defStyleAttr);
    }

    /**
     * Reads the AdVideoView styleable attributes from XML, falling back to the defaults below
     * (info icon, duration and progress shown; badge, learn-more, title and full screen off), and
     * applies each through its public setter. The TypedArray is recycled in finally so it is
     * returned even if a setter throws.
     */
    private void checkVisibilityCustomization(Context context, AttributeSet attrs, int defStyleAttr) {
        Boolean useFullScreen = false;
        Boolean showAdBadge = false;
        Boolean showAdInfoAbout = true;
        Boolean showVideoDuration = true;
        Boolean showLearnMore = false;
        Boolean showAdTitle = false;
        Boolean showAdProgress = true;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.AdVideoView, defStyleAttr, 0);
        try {
            useFullScreen = typedArray.getBoolean(R.styleable.AdVideoView_useFullScreen, useFullScreen);
            showAdBadge = typedArray.getBoolean(R.styleable.AdVideoView_showAdBadge, showAdBadge);
            showAdInfoAbout = typedArray.getBoolean(R.styleable.AdVideoView_showAdInfo, showAdInfoAbout);
            showVideoDuration = typedArray.getBoolean(R.styleable.AdVideoView_showVideoDuration, showVideoDuration);
            showLearnMore = typedArray.getBoolean(R.styleable.AdVideoView_showLearnMore, showLearnMore);
            showAdTitle = typedArray.getBoolean(R.styleable.AdVideoView_showAdTitle, showAdTitle);
            showAdProgress = typedArray.getBoolean(R.styleable.AdVideoView_showAdProgress, showAdProgress);

            setShowAdBadge(showAdBadge);
            setShowAdInfo(showAdInfoAbout);
            setShowAdDuration(showVideoDuration);
            setShowLearnMore(showLearnMore);
            setShowAdTitle(showAdTitle);
            setUseFullScreen(useFullScreen);
            setShowAdProgress(showAdProgress);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * @param visibility true to show Ad Badge, false otherwise.
     */
    public void setShowAdBadge(boolean visibility) {
        // The three overlay setters delegate to ViewVisibilityManager.setViewVisibility with this
        // view; the remaining setters forward the flag to the controller view.
        ViewVisibilityManager.setViewVisibility(this, mAdBadge, visibility);
    }

    /**
     * @param visibility true to show Ad About Info, false otherwise.
     */
    public void setShowAdInfo(boolean visibility) {
        ViewVisibilityManager.setViewVisibility(this, mAboutAdView, visibility);
    }

    /**
     * @param visibility true to show Ad Duration, false otherwise.
     */
    public void setShowAdDuration(boolean visibility) {
        ViewVisibilityManager.setViewVisibility(this, mDurationText, visibility);
    }

    /**
     * @param visibility true to show Ad Progress bar, false otherwise.
     */
    public void setShowAdProgress(boolean visibility) {
        mMediaControllerView.setShowAdProgress(visibility);
    }

    /**
     * @param visibility true to play ad in full screen, false otherwise.
     */
    public void setUseFullScreen(boolean visibility) {
        mMediaControllerView.setUseFullScreen(visibility);
    }

    /**
     * @param visibility true to show Ad Title, false otherwise.
     */
    public void setShowAdTitle(boolean visibility) {
        mMediaControllerView.setShowAdTitle(visibility);
    }

    /**
     * @param visibility true to show Learn More Button, false otherwise.
     */
    public void setShowLearnMore(boolean visibility) {
        mMediaControllerView.setShowLearnMore(visibility);
    }

    /**
     * @param autoPlayOptions options used to auto Play Video. Accepts one or more of {@link #AUTO_PLAY_NONE},
     *                        {@link #AUTO_PLAY_ON_MOBILE_DATA} and {@link #AUTO_PLAY_ON_WIFI}
     */
    public void setAutoPlayOptions(int autoPlayOptions) {
        // The bit mask is passed to the controller unchanged; no check of the bits is made here.
        mMediaControllerView.setAutoPlayOption(autoPlayOptions);
    }

    /**
     * The listener may be null; the menu click handler tests for it before each callback.
     */
    public void setAdMenuItemClickListerner(AdMenuItemClickListener<AdVideoView> adMenuItemClickListener) {
        this.mAdMenuItemClickListener = adMenuItemClickListener;
    }

    private void createPopupMenu(final Context context, View v) {
        mPopupMenu = new PopupMenu(context, v);
        mPopupMenu.inflate(R.menu.ad_information_menu);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Any menu choice first pauses playback, even when no ad is set and the handler
                // returns early.
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
                if (mVideoAd == null) {
                    return false;
                }
                if (item.getItemId() == R.id.menu_about_ad) {
                    mVideoAd.openPolicyPage(context);
                    if (mAdMenuItemClickListener != null) {
                        mAdMenuItemClickListener.onAboutAdItemClicked(AdVideoView.this);
                    }
                } else if (item.getItemId() == R.id.menu_hide_this_ad) {
                    // hideThisAd returns a timeout that is handed to the listener together with
                    // this view.
                    long timeout = mVideoAd.hideThisAd();
                    if (mAdMenuItemClickListener != null) {
                        mAdMenuItemClickListener.onHideAdItemClicked(timeout, AdVideoView.this);
                    }
                }
                // Every branch returns false, reporting the click to PopupMenu as not consumed.
                return false;
            }
        });
    }

    private void showPopupMenu() {
        // Only reached from the about-icon click after the lazy creation, so mPopupMenu is set by
        // then.
        mPopupMenu.show();
    }

    /**
     * This Method is to set the Video Ad which needs to be played in the {@link AdVideoView}.
     *
     * @param videoAd VideoAd which shall be played.
     */
    public void setVideoAd(VideoAd videoAd) {
        // A null ad is ignored and leaves any current ad and player untouched.
        if (videoAd != null) {
            if (mVideoPlayer != null) {
                // Before switching ads, pending progress ticks are dropped and the old player is
                // stopped and released, so its updates no longer reach the views.
                if (mProgressHandler.hasMessages(UPDATE_PROGRESS)) {
                    mProgressHandler.removeMessages(UPDATE_PROGRESS);
                }
                mVideoPlayer.stop();
                mVideoPlayer.release();
            }
            this.mVideoAd = videoAd;
            // API 19 and later use the View method, older releases ViewCompat. When detached, only
            // the ad is stored and onAttachedToWindow runs initComponents later.
            if (Build.VERSION.SDK_INT >= 19 ? isAttachedToWindow() : ViewCompat.isAttachedToWindow(this)) {
                initComponents();
                // An impression is sent now only if the view is already visible; otherwise the
                // scroll listener sends it once the view becomes visible.
                if (mVisibilityManager.isVisible()) {
                    sendImpressionEvent();
                }
            }
        }
    }

    private void initComponents() {
        // The player is fetched first because the scroll listener, handler and callbacks all
        // dereference mVideoPlayer.
        initVideoPlayer();
        mMediaTextureView.setVideoAd(mVideoAd);
        mMediaControllerView.setVideoAd(mVideoAd);
        mMediaControllerView.setControllerEventListener(new CustomControllerEventListener());
        showMediaController(true);
        if (mDurationText != null) {
            if (mVideoAd.getDuration() != null) {
                // Example: a duration of "00:01:30" becomes 90000 ms, and with position 0 the text
                // reads "1:30".
                mDurationText.setText(getDurationText(getDurationInLong(mVideoAd.getDuration()), 0L));
            } else {
                mDurationText.setText("");
            }
        }
        // Reset for the new ad: a fresh impression may be sent, and an error from a previous ad no
        // longer blocks playback.
        mIsImpressionDone = false;
        mIsErrorState = false;
        // The visibility manager is created before autoPlay and before the scroll listener is
        // registered, since both read it.
        mVisibilityManager = new ViewVisibilityManager(this);
        mMediaControllerView.setAdViewVisibilityManager(mVisibilityManager);
        mMediaControllerView.autoPlay();
        // Removing first keeps the listener registered once even though initComponents runs from
        // setVideoAd and again on each attach.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    private void sendImpressionEvent() {
        if (!mIsImpressionDone) {
            mVideoAd.setImpressionEvent();
            mIsImpressionDone = true;
        }
    }

    private void hideMediaController() {
        mMediaControllerView.setVisibility(INVISIBLE);
    }

    private void showMediaController(boolean updateProgress) {
        mMediaControllerView.setVisibility(VISIBLE);
        // Any pending hide is cancelled first; with true a new 4 s hide is scheduled, with false
        // the controller stays visible until toggled or shown again.
        mProgressHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
        if (updateProgress) {
            mProgressHandler.sendEmptyMessageDelayed(HIDE_MEDIA_CONTROLLER, MEDIA_CONTROLLER_SHOW_TIME);
        }
    }

    private class CustomOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            // Runs on every scroll in the window's view tree; it is registered only after
            // initComponents has set both mVisibilityManager and mVideoPlayer.
            if (!mIsErrorState) {
                // Becoming visible sends the impression (once) and resumes play if stopped;
                // becoming hidden pauses a playing video.
                if (mVisibilityManager.isVisible()) {
                    sendImpressionEvent();
                    if (!mVideoPlayer.isPlaying()) {
                        mMediaControllerView.autoPlay();
                    }
                } else {
                    if (mVideoPlayer.isPlaying()) {
                        mMediaControllerView.pause();
                    }
                }
            }
        }
    }

    private void initVideoPlayer() {
        // Each VideoAd supplies its own player; the listener set here routes its callbacks to both
        // media views and to the progress handler.
        mVideoPlayer = mVideoAd.getVideoPlayer();
        mVideoPlayer.setVideoPlayerInfoListener(new CustomPlaybackInfoListener());
    }

    private class CustomPlaybackInfoListener implements VideoPlayer.PlaybackInfoListener {

        @Override
        public void onStateChanged(VideoPlayer mp, int state) {
            mMediaTextureView.onStateChanged(state);
            mMediaControllerView.onStateChanged(state);
            // player state codes reported by VideoPlayer
            if (state == 5) {
                // State 5 starts the progress loop with an immediate tick, after which ticks
                // repeat every 500 ms.
                mProgressHandler.sendEmptyMessage(UPDATE_PROGRESS);
            }
            if (state == 6) {
                // State 6 stops the progress loop.
                mProgressHandler.removeMessages(UPDATE_PROGRESS);
            }
            if (state == 8) {
                // State 8 stops the loop and shows the controller without scheduling its
                // auto-hide, so it remains on screen.
                mProgressHandler.removeMessages(UPDATE_PROGRESS);
                showMediaController(false);
            }
        }

        @Override
        public void onError(VideoPlayer mp, int error) {
            // On error the loading spinner is cleared and the error text shown; the flag stops
            // further progress ticks and scroll-driven play until onPlayClicked resets it.
            mMediaControllerView.setLoading(false);
            setPlayBackError(true);
            mIsErrorState = true;

            mMediaTextureView.onError(error);
            mMediaControllerView.onError(error);
        }

        @Override
        public void onBufferingProgress(VideoPlayer mp, int percent) {

            mMediaTextureView.onBufferingProgress(percent);
            mMediaControllerView.onBufferingProgress(percent);
        }

        @Override
        public void onVideoSizeChanged(VideoPlayer mp, float width, float height) {
            mMediaTextureView.onVideoSizeChanged(width, height);
            mMediaControllerView.onVideoSizeChanged(width, height);
        }

        @Override
        public void onBufferingUpdate(VideoPlayer mp, int percent) {
            mMediaControllerView.onBufferingUpdate(percent);
            mMediaTextureView.onBufferingUpdate(percent);
        }
    }

    private class CustomControllerEventListener implements MediaControllerView.ControllerEventListener {
        @Override
        public void onLoading(boolean loading) {
            Log.d(TAG, "onLoading, loading = " + loading);
            if (loading) {
                mLoadingProgressBar.setVisibility(VISIBLE);
            } else {
                mLoadingProgressBar.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onPlayClicked() {
            // Pressing play clears the error text and flag, so progress updates and scroll-driven
            // play resume, and shows the controller with its 4 s auto-hide.
            setPlayBackError(false);
            mIsErrorState = false;
            showMediaController(true);
        }
    }

    private class ProgressHandler extends Handler {

        private ProgressHandler() {
            // Bound to the Looper of the constructing thread, normally the UI thread for a view,
            // so messages run where the views may be touched.
            super(Looper.myLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // The tick reschedules itself only while not in error and a player exists, so
                    // an error ends the loop; removeMessages calls elsewhere end it otherwise.
                    if (!mIsErrorState && mVideoPlayer != null) {
                        long currentPosition = mVideoPlayer.getCurrentPosition();
                        if (mDurationText != null) {
                            mDurationText.setText(getDurationText(mVideoPlayer.getDuration(), currentPosition));
                        }
                        // The position in milliseconds is narrowed to int for the controller's
                        // progress bar.
                        mMediaControllerView.updateProgress((int) currentPosition);
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, PROGRESS_UPDATE_TIME);
                    }
                    break;

                case HIDE_MEDIA_CONTROLLER:
                    if (mMediaControllerView != null) {
                        hideMediaController();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /*
     * Formats the time remaining from the current position as M:SS.
     */
    private String getDurationText(long mediaDuration, long currentPosition) {

        // Remaining whole seconds, truncated. Example: duration 95000 and position 20000 give 75
        // s, so min 1, sec 15 and "1:15"; 3725 s gives "62:05", since minutes are not split into
        // hours.
        long durInSec = (mediaDuration - currentPosition) / 1000;
        int min = 0;
        if (durInSec >= 60) {
            min = (int) durInSec / 60;
        }
        int sec = (int) durInSec % 60;

        return String.format(Locale.US, "%d:%02d", min, sec);
    }

    /**
     * Expects "HH:MM:SS" with at least three numeric fields; fewer parts raise
     * ArrayIndexOutOfBoundsException and non-digits NumberFormatException. Example: "01:02:03"
     * gives 3600 + 120 + 3 = 3723 s, returned as 3723000 ms.
     */
    private long getDurationInLong(String strDuration) {
        // Split HH:MM:SS into it's component parts
        String[] parts = strDuration.split(":");
        long hours = Long.parseLong(parts[0]) * 3600;
        long minutes = Long.parseLong(parts[1]) * 60;
        long seconds = Long.parseLong(parts[2]);

        long totalSeconds = hours + minutes + seconds;
        return totalSeconds*1000;
    }

    private void setPlayBackError(boolean show) {

        Log.d(TAG, "setPlayBackError, setError = " + show);
        if (show) {
            mPlaybackErrorText.setVisibility(VISIBLE);
        } else {
            mPlaybackErrorText.setVisibility(INVISIBLE);
        }
    }

    // Android event methods

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach reruns initComponents when an ad is set, fetching the player again and
        // re-arming auto-play and the scroll listener that onDetachedFromWindow removed.
        if (mVideoAd != null) {
            initComponents();
            if (mVisibilityManager.isVisible()) {
                sendImpressionEvent();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scroll listener is removed and pending progress ticks dropped before the player is
        // stopped and released, so neither path reaches the released player afterwards.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
        if (mVideoPlayer != null) {
            if (mProgressHandler.hasMessages(UPDATE_PROGRESS)) {
                mProgressHandler.removeMessages(UPDATE_PROGRESS);
            }
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus events are ignored until a player has been set; regaining focus asks the
        // controller to auto-play, and losing it pauses a playing video.
        if (mVideoPlayer != null) {
            if (hasWindowFocus) {
                mMediaControllerView.autoPlay();
            } else {
                if (mVideoPlayer.isPlaying()) {
                    mMediaControllerView.pause();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, for this view or an ancestor, mutes and pauses through the
        // controller.
        if (visibility != VISIBLE) {
            if (mVideoPlayer != null) {
                mMediaControllerView.mute();
                mMediaControllerView.pause();
            }
        }
    }
}
