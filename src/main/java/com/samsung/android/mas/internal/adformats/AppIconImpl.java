/*
 * Implements one app-icon ad, holding its title, developer, package name, landing and privacy
 * URLs, image and an EventMgr given through setEventMgr. Click and hide calls open links through
 * AdLinkManager and report through sendAdEvent. sendAdEvent checks the ad cache's per-placement
 * success set so each bid reports a given event type once. Hiding also drops the ad from the ad
 * cache and records the package in the hidden-ad list. eventMgr must be set before any click or
 * hide call, and image must be set before the image accessors.
 */
package com.samsung.android.mas.internal.adformats;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.mas.ads.NativeIconAd;
import com.samsung.android.mas.internal.event.adevent.EventMgr;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;
import com.samsung.android.mas.internal.utils.cachemanager.HiddenAdCacheMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppIconImpl extends NativeIconAd {
    private static final String TAG = "IconAd";
    private final Context context;
    private String title;
    private String developer;
    private Image image;
    private String url;
    private String bundle;
    private EventMgr eventMgr;
    private String privacyUrl;

    public AppIconImpl(Context context) {
        this.context = context;
    }

    private void openAdURL() {
        AdLinkManager adLinkManager = new AdLinkManager(context);
        adLinkManager.openAdLink(url);
    }

    /**
     * Event code 2 is a click and 4 is a hide. The success set for this placement and event type
     * is read, this bid id is added, and the set is written back before sending. A second call for
     * the same bid only logs: clicking bid "b1" twice sends one event.
     */
    private void sendAdEvent(int event) {
        com.samsung.android.mas.internal.utils.Log.d(TAG, "Registering AdEvent for eventType : " + event);

        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
        Set<String> successList = adCacheMgr.getEventSuccessSet(eventMgr.getAdIdentifiers().getPlacementId(), event);

        if (successList == null) {
            successList = new HashSet<>();
        }
        if (successList.contains(eventMgr.getBidId())) {
            Log.d(TAG, "Duplicate Click Event call");
        } else {
            // The event manager takes a list, which here holds only this ad's bid id.
            ArrayList<String> clickBidList = new ArrayList<>();
            clickBidList.add(eventMgr.getBidId());
            successList.add(eventMgr.getBidId());
            adCacheMgr.updateEventSuccessSet(eventMgr.getAdIdentifiers().getPlacementId(), event, successList);

            eventMgr.sendAdEvent(context, event, clickBidList);
        }
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public EventMgr getEventMgr() {
        return eventMgr;
    }

    public void setEventMgr(EventMgr eventMgr) {
        this.eventMgr = eventMgr;
    }

    @Override
    @Deprecated
    public void setClickEvent() {
        Log.d(TAG, "setClickEvent called...");
        // In the deprecated form, a null URL skips both the link and the click event.
        if (url == null) {
            Log.e(TAG, "Ad Link URL is null, return");
        } else {
            openAdURL();
            sendAdEvent(2); // click event
        }
    }

    @Override
    public void setClickEvent(boolean isCallLandingUrl) {
        Log.d(TAG, "setClickEvent(boolean) called...");
        // Passing false still reports the click and shows the toast, but opens no link. Only a
        // true flag with a null URL returns before anything is reported.
        if (isCallLandingUrl) {
            if (url == null) {
                Log.e(TAG, "Ad Link URL is null, return!");
                return;
            } else {
                openAdURL();
            }
        }
        sendAdEvent(2); // click event
        DevSettingsManager devSM = new DevSettingsManager(context);
        devSM.showClickEventToast();

    }

    @Override
    public long hideThisAd() {
        long result;
        HiddenAdCacheMgr hiddenAdCacheMgr = CacheManager.getHiddenAdCacheMgr(context);

        // The package name is set as feedback before the hide event is sent.
        eventMgr.setFeedback(bundle);
        sendAdEvent(4); // hide event
        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
        adCacheMgr.removeAdUnit(eventMgr.getAdIdentifiers().getPlacementId(), eventMgr.getBidId());

        // Returns the value from the hidden-ad cache for adding this package under key
        // String.valueOf(1), unchanged.
        result = hiddenAdCacheMgr.addToList(String.valueOf(1), bundle);
        return result;
    }

    @Override
    public Bitmap getimage() {
        // getimage and getImage return the same bitmap, and both need image to be set.
        return image.getBitmap();
    }

    @Override
    public Bitmap getImage() {
        return image.getBitmap();
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String getImageURL() {
        return image.getImageUrl();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDeveloper() {
        return developer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    @Override
    @Deprecated
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getAdLandingUrl() {
        return url;
    }

    @Override
    public String getPackageName() {
        return bundle;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /**
     * NativeAppIconAdImpl calls this with its own Context, while openPolicyPage(Activity) passes
     * the caller's activity. Both open this icon's privacy URL.
     */
    void openPrivacyPolicyPage(Context context) {
        Log.d(TAG, "openPrivacyPage called...");
        AdLinkManager adLinkManager = new AdLinkManager(context);
        adLinkManager.openPolicyPage(privacyUrl);
    }

    @Override
    public void openPolicyPage(Activity activity) {
        Log.d(TAG, "openPolicyPage called...");
        AdLinkManager adLinkManager = new AdLinkManager(activity);
        adLinkManager.openPolicyPage(privacyUrl);
    }

    void recycleAssets() {
        // Needs image to be set. After Bitmap.recycle, the bitmap must not be drawn again.
        image.recycle();
    }

}
