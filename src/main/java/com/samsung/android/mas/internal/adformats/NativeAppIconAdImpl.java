/*
 * Groups several AppIconImpl ads under one set of AdIdentifiers for callers. appIconList stays
 * null until addIconAdList runs, and the accessors treat null as no icons. Impressions are
 * batched: the trackers of every icon not yet reported are merged into one EventMgr built from the
 * group's bid id, which sends a single impression listing those bids. The policy page comes from
 * the first icon, and destroy recycles each icon's bitmap.
 */
package com.samsung.android.mas.internal.adformats;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.ads.NativeIconAd;
import com.samsung.android.mas.internal.event.adevent.AdTrackers;
import com.samsung.android.mas.internal.event.adevent.EventMgr;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NativeAppIconAdImpl extends NativeAppIconAd {
    private static final String TAG = "NativeAppIconAdImpl";
    private final Context context;
    private ArrayList<AppIconImpl> appIconList; // AppIconAd
    private AdIdentifiers adIdentifiers;

    public NativeAppIconAdImpl(Context context) {
        this.context = context;
    }

    public void setAdIds(AdIdentifiers adIdentifiers) {
        this.adIdentifiers = adIdentifiers;
    }

    public void addIconAdList(ArrayList<AppIconImpl> appIconAdArrayList) {
        // The list is created on first use, so repeated calls append. The argument must not be
        // null, since addAll rejects null.
        if (null == appIconList) {
            appIconList = new ArrayList<>();
        }
        appIconList.addAll(appIconAdArrayList);
    }

    public Context getContext() {
        return context;
    }

    public int getItemCount() {
        return (appIconList == null) ? 0 : appIconList.size();
    }

    @Override
    public String getPlacementid() {
        return adIdentifiers.getPlacementId();
    }

    @Override
    public String getPlacementId() {
        return adIdentifiers.getPlacementId();
    }

    @Override
    public void setImpressionEvent() {
        // Copies the icons into a List<AppIcon> and calls the list overload, so every stored icon
        // is offered for reporting.
        if (null == appIconList) {
            Log.d(TAG, "setImpressionEvent : appIconList null || return");
        } else {
            List<AppIcon> appIcons = new ArrayList<>();
            for (AppIcon ai : appIconList) {
                appIcons.add(ai);
            }
            setImpressionEvent(appIcons);
        }
    }

    @Override
    public void openPolicyPage() {
        Log.d(TAG, "openPolicyPage() called...");
        // With no icon list, null is passed as the URL; otherwise the first icon's privacy URL is
        // used.
        if (null == appIconList) {
            AdLinkManager adLinkManager = new AdLinkManager(context);
            adLinkManager.openPolicyPage(null);
        } else {
            AppIconImpl appIconAd = appIconList.get(0);
            appIconAd.openPrivacyPolicyPage(context);
        }
    }

    @Override
    public void openPolicyPage(Activity activity) {
        Log.d(TAG, "openPolicyPage(activity) called...");
        if (null == appIconList) {
            AdLinkManager adLinkManager = new AdLinkManager(activity);
            adLinkManager.openPolicyPage(null);
        } else {
            AppIconImpl appIconAd = appIconList.get(0);
            appIconAd.openPrivacyPolicyPage(activity);
        }
    }

    @Override
    public NativeIconAd[] getIconAds() {
        Log.d(TAG, "getIconAds() called...");
        if (null == appIconList) {
            return new NativeIconAd[0];
        }
        ArrayList<NativeIconAd> nativeIconAdList = new ArrayList<>();
        // Icons whose bitmap is still null are left out. For example, 3 icons with one missing
        // bitmap give an array of 2, fewer than getItemCount.
        for (NativeIconAd iconAd : appIconList) {
            if (null != iconAd.getImage()) {
                nativeIconAdList.add(iconAd);
            }
        }
        // toArray with a presized array fills that array and returns it.
        NativeIconAd[] nativeIconAd = new NativeIconAd[nativeIconAdList.size()];
        nativeIconAd = nativeIconAdList.toArray(nativeIconAd);
        return nativeIconAd;
    }

    @Override
    public void setImpressionEvent(List<AppIcon> appIcons) {
        Log.d(TAG, "setImpressionEvent(appIcons) called...");

        if (appIcons == null || appIcons.isEmpty()) {
            Log.d(TAG, "appIcons list empty || return");
        } else {
            // One EventMgr, keyed by the group's bid id, gathers the trackers of every newly
            // reported icon so they go out in one event.
            EventMgr eventMgr = new EventMgr(adIdentifiers.getBidid(), adIdentifiers);
            AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(context);
            // event type 1: impression
            Set<String> successList = adCacheMgr.getEventSuccessSet(adIdentifiers.getPlacementId(), 1);
            ArrayList<String> impBidList = new ArrayList<>();
            if (successList == null) {
                successList = new HashSet<>();
            }
            for (AppIcon ai : appIcons) {
                // Entries that are not AppIconImpl, or that have no EventMgr, are skipped without
                // logging.
                if (!(ai instanceof AppIconImpl)) {
                    continue;
                }
                AppIconImpl obj = (AppIconImpl) ai;
                EventMgr emgr = obj.getEventMgr();
                if (emgr == null) {
                    continue;
                }
                // For example, if the set holds {"b1"} and the icons carry b1, b2 and b3, the
                // trackers of b2 and b3 are added and impBidList becomes [b2, b3].
                if (!successList.contains(emgr.getBidId())) {
                    AdTrackers adTrackers = emgr.getAdTrackers();
                    eventMgr.addAdTrackers(adTrackers);
                    successList.add(emgr.getBidId());
                    impBidList.add(emgr.getBidId());
                }
            }

            // The success set is saved and the event sent only when at least one new bid was
            // found; otherwise the call only logs.
            if (impBidList.isEmpty()) {
                Log.d(TAG, "Duplicate Impression Call");
            } else {
                adCacheMgr.updateEventSuccessSet(adIdentifiers.getPlacementId(), 1, successList);

                eventMgr.sendAdEvent(context, 1, impBidList);
                DevSettingsManager devSM = new DevSettingsManager(context);
                devSM.showImpressionEventToast();
            }

        }
    }

    @Override
    public AppIcon[] getAppIcons() {
        Log.d(TAG, "getAppIcons called...");
        // This local list shadows the field. Unlike getIconAds, it includes icons without a
        // bitmap.
        ArrayList<AppIcon> appIconList = new ArrayList<>();
        if (this.appIconList != null) {
            for (AppIcon ai : this.appIconList) {
                appIconList.add(ai);
            }
        }
        AppIcon[] availableIcons = new AppIcon[appIconList.size()];
        availableIcons = appIconList.toArray(availableIcons);
        return availableIcons;
    }

    @Override
    public void destroy() {
        if (null == appIconList) {
            return;
        }
        // Each icon recycles its own bitmap, so later getImage calls return recycled bitmaps.
        for (AppIconImpl appIconAd : appIconList) {
            appIconAd.recycleAssets();
        }
    }
}
