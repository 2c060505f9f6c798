/*
 * Turns the caller's AdRequestInfo into an AdRequest and records the request's identifiers in a
 * RequestStatus. setAdRequestInfo must be called before createAdRequest, while setAdIdInfo
 * optionally supplies an advertising id; without one the builder fetches it synchronously.
 * Building yields null when the ad type is 0, a placement id is not in the configured list, or no
 * advertising id can be obtained.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;
import com.samsung.android.mas.internal.utils.cachemanager.HiddenAdCacheMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for creation of AdRequest object.
 * Assigns all required internal data objects to AdRequest object.
 */
public class AdRequestBuilder {

    private static final String TAG = "AdRequestBuilder";
    private AdRequestInfo mAdRequestInfo = null;
    private AdIdInfo mAdIdInfo = null;

    public void setAdRequestInfo(AdRequestInfo adRequestInfo) {
        mAdRequestInfo = adRequestInfo;
    }

    public void setAdIdInfo(AdIdInfo adIdInfo) {
        mAdIdInfo = adIdInfo;
    }

    /**
     * Every requested placement id must equal one of the configured ids, and with no configured
     * list all are accepted. E.g. configured {"a","b"} and requested {"a","c"}: "c" is not found,
     * so the result is false.
     */
    private boolean isPlacementIdsValid() {
        boolean isValid = true;
        Log.d(TAG, "Validating placement Ids");
        String[] configPlacementIds = AdServiceInternal.getInstance().getPlacementIds();
        if (configPlacementIds != null) {
            ArrayList<AdPlacement> adPlacements = mAdRequestInfo.getAdPlacements();
            for (AdPlacement adPlacement : adPlacements) {
                boolean found = false;
                for (String configPlacementId : configPlacementIds) {
                    if (adPlacement.getPlacementId().equals(configPlacementId)) {
                        found = true;
                    }
                }
                if (!found) {
                    isValid = false;
                    // One missing placement is enough to reject the request, so the remaining
                    // placements are not checked.
                    break;
                }
            }
        }
        return isValid;
    }

    public AdRequest createAdRequest(final Context context, RequestStatus requestStatus) {
        AdRequest adRequest = null;
        if (mAdRequestInfo == null || mAdRequestInfo.getAdType() == 0) {
            Log.e(TAG, "Invalid AdRequestInfo");
        } else if (!isPlacementIdsValid()) {
            Log.e(TAG, "Invalid placement Ids");
        } else {
            adRequest = new AdRequest();
            adRequest.setTimestamp(context);
            adRequest.setApp(context);
            adRequest.setDevice(context);
            // The id is set before AdIdentifiers is created so that its request id can be copied
            // from the request.
            adRequest.setId();

            AdIdentifiers adIdentifiers = new AdIdentifiers();
            adIdentifiers.setRequestid(adRequest.getRequestId());
            if (mAdIdInfo == null) {
                Log.d(TAG, "Retrieving ad id info synchronized");
                // Blocking fetch that also refreshes the stored copy; the result stays in the
                // builder and is reused by later requests.
                mAdIdInfo = AdIdInfoService.getInstance().getAdIdInfo(context);
                if (mAdIdInfo == null) {
                    // Without an advertising id no request is built, and requestStatus gets no
                    // identifiers from this call.
                    adRequest = null;
                    return adRequest;
                }
            }
            adRequest.setAdIdInfo(mAdIdInfo);
            adIdentifiers.setIfa(adRequest.getIfa());
            // Identifiers are handed to requestStatus here, and the placement id is set on the
            // same AdIdentifiers object a few steps later.
            requestStatus.setAdIdentifiers(adIdentifiers);

            adRequest.setRegs(mAdRequestInfo.getCoppa());
            adRequest.setAdImpression(mAdRequestInfo.getAdType(), mAdRequestInfo.getAdPlacements());
            adIdentifiers.setPlacementId(adRequest.getPlacementId());
            // Must follow setAdIdInfo because the user id is read from the device's ifa.
            adRequest.setUser();
            adRequest.setCarrierInfo(context);
            adRequest.setBapp(retrieveInstalledPackageList(context));
            adRequest.setBlockedAds(retrieveBlockedPackageList(context));
        }
        return adRequest;
    }

    /**
     * Lists package names of installed apps that lack FLAG_SYSTEM; returns null rather than an
     * empty array when there are none.
     */
    private String[] retrieveInstalledPackageList(final Context context) {
        ArrayList<String> packageArrayList = new ArrayList<>();
        int flags = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(flags);
        for (ApplicationInfo appInfo : applications) {
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                packageArrayList.add(appInfo.packageName);
            }
        }
        return packageArrayList.isEmpty() ? null : packageArrayList.toArray(
                new String[packageArrayList.size()]);
    }

    /**
     * Merges hidden-ad packages stored for this ad type with the caller's filter packages;
     * duplicates are kept, and the result is null when both are empty.
     */
    private String[] retrieveBlockedPackageList(final Context context) {
        Log.d(TAG, "retrieveBlockedPackageList");
        ArrayList<String> packageList = new ArrayList<>();
        HiddenAdCacheMgr hiddenAdCacheMgr = CacheManager.getHiddenAdCacheMgr(context);
        ArrayList<String> hiddenAdPackages =
                hiddenAdCacheMgr.getHiddenAdPackages(String.valueOf(mAdRequestInfo.getAdType()));
        if (hiddenAdPackages != null && !hiddenAdPackages.isEmpty()) {
            String hiddenAdPackagesStr = new JSONConverter().toJsonObject(hiddenAdPackages);
            Log.d(TAG, "hiddenAdPackages = " + hiddenAdPackagesStr);
            packageList.addAll(hiddenAdPackages);
        }
        if (mAdRequestInfo.getFilterPackages() != null &&
                !mAdRequestInfo.getFilterPackages().isEmpty()) {
            packageList.addAll(mAdRequestInfo.getFilterPackages());
        }
        return packageList.isEmpty() ? null : packageList.toArray(new String[packageList.size()]);
    }
}
