/*
 * Hosts the video surface for a VideoAd. setVideoAd gives this view's TextureView to the ad's
 * player and sizes an AspectRatioLayout from the ad's video dimensions. It also shows the
 * thumbnail and puts a blurred copy of it in the background view. The thumbnail stays on top until
 * onStateChanged receives state 5. onVideoSizeChanged resizes the layout whenever the player
 * reports new dimensions.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.utils.BitmapUtils;

class MediaTextureView extends FrameLayout{

    private TextureView mTextureView;

    private AspectRatioLayout mAspectRatioLayout;
    private ImageView mThumbnailView;
    private ImageView mBackgroundThumbnailView;

    private VideoAd mVideoAd;
    private VideoPlayer mVideoPlayer;

    private VideoPlayer.PlaybackInfoListener mPlaybackInfoListener;

    public MediaTextureView(@NonNull Context context) {
        this(context, null);

    }

    public MediaTextureView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public MediaTextureView(@NonNull Context context,
                            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.media_texture_view, this);

        mTextureView = (TextureView) findViewById(R.id.adTextureView);
        mAspectRatioLayout = (AspectRatioLayout) findViewById(R.id.adAspectRatio);
        mThumbnailView = (ImageView) findViewById(R.id.adMediaThumbnail);
        mBackgroundThumbnailView = (ImageView) findViewById(R.id.ad_backgroundThumbnail);

    }

    /**
     * The aspect ratio first comes from the ad's declared size, and onVideoSizeChanged may replace
     * it later.
     */
    public void setVideoAd(VideoAd videoAd) {
        mVideoAd = videoAd;

        initVideoPlayer();

        setAspectRatio(mVideoAd.getVideoWidth(), mVideoAd.getVideoHeight());

        initThumbnail();
        initBlurBg();

    }

    /**
     * Makes the thumbnail visible again in case state 5 hid it for an earlier ad.
     */
    private void initThumbnail() {

        if(mThumbnailView.getVisibility() != VISIBLE) {
            mThumbnailView.setVisibility(VISIBLE);
        }
        mThumbnailView.setImageBitmap(mVideoAd.getVideoThumbImage());
    }

    private void initBlurBg(){
        // Blurs the same thumbnail bitmap, with argument 20, for the background view.
        mBackgroundThumbnailView.setImageBitmap(
                BitmapUtils.getInstance().
                        blur(getContext(), mVideoAd.getVideoThumbImage(), 20));
    }

    private void initVideoPlayer() {
        mVideoPlayer = mVideoAd.getVideoPlayer();
        // From here on the player renders into this view's TextureView.
        mVideoPlayer.setTextureView(mTextureView);
    }

    public void setAspectRatio(float width, float height) {
        mAspectRatioLayout.setAspectRatio(width, height);
    }

    private VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public VideoAd getVideoAd() {
        return mVideoAd;
    }

    public void setPlayerInfoListener(
            VideoPlayer.PlaybackInfoListener playerInfoListener) {
        mPlaybackInfoListener = playerInfoListener;
    }

    void onStateChanged(int state) {
        // Hides the thumbnail at state 5 so the video shows through. Other states leave it as it
        // is.
        if (state == 5) {

            if(mThumbnailView.getVisibility() == VISIBLE) {
                mThumbnailView.setVisibility(GONE);
            }

        }
    }

    void onError(int error) {

    }

    void onBufferingUpdate(int state) {

    }

    void onBufferingProgress(int percent) {

    }

    void onVideoSizeChanged(float videoWidth, float videoHeight) {
        setAspectRatio(videoWidth, videoHeight);
    }

}
