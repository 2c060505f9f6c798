/*
 * Holds the assets of one video ad (title, developer, package, links, icon, thumbnail and video)
 * and reports its user and playback events. Impressions, clicks, hides and events from the lazily
 * created video player all go through sendVideoEvent. It sends each event type at most once per
 * bid id per placement, by recording sent bid ids in the ad cache before handing the event to the
 * EventMgr. setEventMgr must be called before any event method or hideThisAd, because those paths
 * dereference it. hideThisAd also removes the ad's cache entry and adds its package name to the
 * hidden list.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.event.EventTypes;
import com.samsung.android.mas.internal.event.adevent.EventMgr;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;
import com.samsung.android.mas.internal.utils.cachemanager.HiddenAdCacheMgr;
import com.samsung.android.mas.internal.videoplayer.VideoAdEventListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VideoAdImpl extends VideoAd {

    private static final String TAG = "VideoAdImpl";
    /**
     * Application context used for every manager and for the video player this ad creates;
     * openPolicyPage instead uses the context passed to it.
     */
    private final Context context;
    private EventMgr eventMgr;
    private String title;
    private String developer;
    private String url;
    private String privacyUrl;
    private String packageName;
    private String duration;

    //Image
    private Image adIconImage;
    private Image videoThumbImage;

    //Video
    private Video video;

    /**
     * Player handed out by getVideoPlayer; it is replaced by a new instance once it no longer
     * reports itself usable.
     */
    private VideoPlayerImpl mVideoPlayerImpl;

    public VideoAdImpl(Context context) {
        this.context = context;
    }

    @Override
    public int getVideoWidth() {
        return video.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return video.getVideoHeight();
    }

    @Override
    public String getDuration() {
        // A set video asset takes precedence; the value from setDuration is used only when no
        // asset has been set.
        return video != null ? video.getDuration() : this.duration;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public Bitmap getAdIcon() {
        return adIconImage == null ? null : adIconImage.getBitmap();
    }

    @Override
    public Bitmap getVideoThumbImage() {
        return videoThumbImage == null ? null : videoThumbImage.getBitmap();
    }

    @Override
    public String getVideoUrl() {
        return video == null ? null : video.getVideoUrl();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDeveloper() {
        return this.developer;

    }

    EventMgr getEventMgr() {
        return eventMgr;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        // Reuses the current player while it is usable, so repeated calls share one player;
        // otherwise a new one is built and stored.
        return (mVideoPlayerImpl != null && mVideoPlayerImpl.isUsable()) ?
                mVideoPlayerImpl : getVideoPlayerNewInstance();
    }

    private VideoPlayerImpl getVideoPlayerNewInstance() {
        Log.d(TAG, "getVideoPlayerNewInstance...");
        mVideoPlayerImpl = new VideoPlayerImpl(context);
        // The player receives the URL string at creation, so an asset set afterwards does not
        // reach a player that already exists.
        mVideoPlayerImpl.setVideoAdUrl(getVideoUrl());
        // Player events are routed back through sendVideoEvent, so playback events such as
        // quartiles are deduplicated per bid id just like impressions and clicks.
        mVideoPlayerImpl.setVideoAdEventListener(createVideoAdEventListener());
        return mVideoPlayerImpl;
    }

    @Override
    public void setImpressionEvent() {
        Log.d(TAG, "setImpressionEvent called...");
        sendVideoEvent(EventTypes.EVT_IMPRESSION);
        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        devSettingsManager.showImpressionEventToast();
    }

    @Override
    public void setClickEvent(boolean openAdUrl) {
        Log.d("setClickEvent called with openAUrl : " + openAdUrl);
        // When the link must be opened but no URL is set, the method returns before the click
        // event, so no click is reported; with openAdUrl false the event is sent without opening
        // anything.
        if (openAdUrl) {
            if (this.url == null) {
                Log.e(TAG, "Ad Link URL is null, return");
                return;
            } else {
                openAdURL();
            }
        }
        sendVideoEvent(EventTypes.EVT_CLICK);
        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        devSettingsManager.showClickEventToast();
    }

    @Override
    public void openPolicyPage(Context context) {
        Log.d(TAG, "openPolicyPage called...");
        AdLinkManager adLinkManager = new AdLinkManager(context);
        adLinkManager.openPolicyPage(this.privacyUrl);
    }

    @Override
    public long hideThisAd() {
        HiddenAdCacheMgr hiddenAdCacheMgr = CacheManager.getHiddenAdCacheMgr(context);
        // Feedback must be set before the blocked event is sent, because EventMgr attaches it to
        // the next event it sends and then resets it to "None".
        eventMgr.setFeedback(packageName);

        // send hidden event to ad provider
        sendVideoEvent(EventTypes.EVT_BLOCKED);

        //remove the bidID of the ad from cache
        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
        // Removes the ad cache entry for this ad's placement id and bid id.
        adCacheMgr.removeAdUnit(eventMgr.getAdIdentifiers().getPlacementId(),
                eventMgr.getBidId());

        // Add to hidden ad list
        return hiddenAdCacheMgr.addToList(String.valueOf(2),
                packageName);
    }

    public void setEventMgr(EventMgr eventMgr) {
        this.eventMgr = eventMgr;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDimensions(int width, int height) {
        video.setVideoWidth(width);
        video.setVideoHeight(height);
    }

    public void setVideoAdIcon(Image adIcon) {
        this.adIconImage = adIcon;
    }

    public void setVideoThumbImage(Image videoThumbImage) {
        this.videoThumbImage = videoThumbImage;
    }

    public void setVideoAsset(Video videoAsset) {
        this.video = videoAsset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrivacyUrl(String url) {
        this.privacyUrl = url;
    }

    private void openAdURL() {
        AdLinkManager adLinkManager = new AdLinkManager(context);
        adLinkManager.openAdLink(this.url);
    }

    private void sendVideoEvent(int type) {
        Log.d(TAG, "Video Ad Event : " + type);

        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
        // Bid ids already reported for this placement and event type; a missing set is treated as
        // empty.
        Set<String> eventSuccessSet = adCacheMgr.getEventSuccessSet(
                eventMgr.getAdIdentifiers().getPlacementId(), type);
        if (eventSuccessSet == null) {
            eventSuccessSet = new HashSet<>();
        }

        // Example: the first impression for bid b1 finds no b1, stores {b1} and sends; a second
        // impression finds b1 and only logs. Each event type has its own set, so a click after
        // that impression is still sent.
        if (eventSuccessSet.contains(eventMgr.getBidId())) {
            Log.d(TAG, "Duplicate Event call : Event Type - " + type);
        } else {
            ArrayList<String> bididList = new ArrayList<>();
            bididList.add(eventMgr.getBidId());
            eventSuccessSet.add(eventMgr.getBidId());

            // The set is written back before the event is handed over, so a later call for the
            // same type and bid counts as a duplicate however that send turns out.
            adCacheMgr.updateEventSuccessSet(
                    eventMgr.getAdIdentifiers().getPlacementId(), type, eventSuccessSet);
            eventMgr.sendAdEvent(context, type, bididList);
        }
    }

    private VideoAdEventListener createVideoAdEventListener() {
        return new VideoAdEventListener() {
            @Override
            public void onAdEvent(int type) {
                sendVideoEvent(type);
            }
        };
    }

    /**
     * Frees the icon and thumbnail images and releases the current player when it is still usable.
     */
    void recycleAssets() {
        adIconImage.recycle();
        videoThumbImage.recycle();
        if(mVideoPlayerImpl != null && mVideoPlayerImpl.isUsable()) {
            mVideoPlayerImpl.release();
        }
    }
}
