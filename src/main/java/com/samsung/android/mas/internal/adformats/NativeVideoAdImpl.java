/*
 * Wraps a single VideoAdImpl with its AdIdentifiers. setVideo and setAdIdentifiers must both run
 * before impression, placement or destroy calls. setImpressionEvent reports impression type 1 once
 * per video bid by checking the ad cache's per-placement success set. It sends through a new
 * EventMgr that carries the video's trackers. Policy pages always open with a null URL, and
 * getIconAds returns null.
 */
package com.samsung.android.mas.internal.adformats;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.mas.ads.NativeIconAd;
import com.samsung.android.mas.ads.NativeVideoAd;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.internal.event.adevent.AdTrackers;
import com.samsung.android.mas.internal.event.adevent.EventMgr;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NativeVideoAdImpl extends NativeVideoAd {
    private static final String TAG = "NativeVideoAdImpl";
    private final Context context;
    private VideoAdImpl videoAd;
    private AdIdentifiers adIdentifiers;

    public NativeVideoAdImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getPlacementId() {
        return adIdentifiers.getPlacementId();
    }

    @Override
    public String getPlacementid() {
        return adIdentifiers.getPlacementId();
    }

    public String getBidid() {
        return adIdentifiers.getBidid();
    }

    @Override
    public void setImpressionEvent() {
        // The sending manager is keyed by the container's bid id, while the success set is checked
        // against the video's own bid id.
        EventMgr eventMgr = new EventMgr(adIdentifiers.getBidid(), adIdentifiers);
        EventMgr videoEventMgr = videoAd.getEventMgr();
        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
        // event type 1: impression
        Set<String> successList = adCacheMgr.getEventSuccessSet(adIdentifiers.getPlacementId(), 1);
        if (successList == null) {
            successList = new HashSet<>();
        }

        // If the video has no EventMgr, neither branch runs, and nothing is cached or sent. The
        // first call for bid "v1" adds it to the set and sends; later calls for "v1" only log.
        if (videoEventMgr != null && successList.contains(videoEventMgr.getBidId())) {
            Log.d(TAG, "Duplicate Impression call");
        } else if (videoEventMgr != null) {
            AdTrackers adTrackers = videoEventMgr.getAdTrackers();
            eventMgr.addAdTrackers(adTrackers);
            ArrayList<String> impBidList = new ArrayList<>();

            impBidList.add(videoEventMgr.getBidId());
            successList.add(videoEventMgr.getBidId());
            // The updated success set is saved before the impression is sent.
            adCacheMgr.updateEventSuccessSet(adIdentifiers.getPlacementId(), 1, successList);

            eventMgr.sendAdEvent(context, 1, impBidList);
            DevSettingsManager devSM = new DevSettingsManager(context);
            devSM.showImpressionEventToast();
        }


    }

    @Override
    public void openPolicyPage() {
        AdLinkManager adLinkManager = new AdLinkManager(context);
        // This class keeps no privacy URL, so null is passed in both overloads.
        adLinkManager.openPolicyPage(null);
    }

    @Override
    public void openPolicyPage(Activity activity) {
        AdLinkManager adLinkManager = new AdLinkManager(activity);
        adLinkManager.openPolicyPage(null);
    }

    @Override
    public VideoAd getVideoAd() {
        return videoAd;
    }

    @Override
    public NativeIconAd[] getIconAds() {
        // Callers must handle null here, whereas the icon container returns an empty array.
        return null;
    }

    public void setVideo(VideoAdImpl videoAdImpl) {
        this.videoAd = videoAdImpl;
    }

    public void setAdIdentifiers(AdIdentifiers adIds) {
        this.adIdentifiers = adIds;
    }

    @Override
    public void destroy() {
        // Delegates to the wrapped video, so setVideo must have been called first.
        videoAd.recycleAssets();
    }
}
