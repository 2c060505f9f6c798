/*
 * Parsed bid response that turns its winning seat bids into a NativeAd and lets single bids be
 * removed afterwards. createNativeAd first stores this response's bidid in the shared
 * AdIdentifiers, then picks a build path from the request's ad type. Type 1 gathers app icons from
 * every seat bid, and type 2 builds one video ad from the first seat bid. removeAd edits the
 * winnerseatbids array, so later createNativeAd calls see fewer bids.
 */
package com.samsung.android.mas.internal.response;

import android.content.Context;

import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.ads.NativeAd;
import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.NativeAppIconAdImpl;
import com.samsung.android.mas.internal.adformats.NativeVideoAdImpl;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdResponse {
    private static final String TAG = "AdResponse";

    private String id;
    private String bidid;
    private WinnerSeatBid[] winnerseatbids;

    /**
     * Returns null when there are no seat bids, the identifiers are null, the ad type is not 1 or
     * 2, no icons were found, or no video could be built.
     */
    NativeAd createNativeAd(AdRequestInfo adRequest, AdIdentifiers adIdentifiers, Context context) {
        NativeAd ad = null;

        if (winnerseatbids == null || winnerseatbids.length <= 0) {
            Log.e(TAG, "winnerseatbids null/empty, return");
            return ad;
        }

        if (null == adIdentifiers) {
            Log.e(TAG, "AdIdentifiers is null, return");
            return null;
        }

        // Have to set bidid here as bidid comes from adresponse
        adIdentifiers.setBidid(bidid);

        switch (adRequest.getAdType()) {
            case 1: // app icon ad
                NativeAppIconAdImpl iconAd = new NativeAppIconAdImpl(context);
                iconAd.setAdIds(adIdentifiers);

                // Icons from all seat bids are merged into one ad; a seat bid whose list is null
                // or empty adds nothing.
                for (WinnerSeatBid bids : winnerseatbids) {
                    ArrayList<AppIconImpl> winners = bids.getAppIconList(context, adIdentifiers);

                    if (winners != null && !winners.isEmpty()) {
                        iconAd.addIconAdList(winners);
                    }
                }

                // An icon ad with zero items counts as a failure and is returned as null, not as
                // an empty ad.
                if (iconAd.getItemCount() == 0) {
                    iconAd = null;
                }

                ad = iconAd;
                break;

            case 2: // video ad
                // Only the first seat bid is asked for a video; any other seat bids are ignored
                // for this ad type.
                VideoAdImpl videoAd = winnerseatbids[0].getVideoAd(context, adIdentifiers);
                if (videoAd == null) {
                    return null;
                }

                NativeVideoAdImpl nativeVideoAd = new NativeVideoAdImpl(context);
                nativeVideoAd.setAdIdentifiers(adIdentifiers);
                nativeVideoAd.setVideo(videoAd);

                ad = nativeVideoAd;
                break;

            default:
                ad = null;
        }

        return ad;

    }

    public String getBidid() {
        return bidid;
    }

    /**
     * Checks if adResponse is invalid
     * @return true - When adResponse is invalid
     *         false - When adResponse is valid
     */
    public boolean isNotValid() {
        // A response that has bids but no id still counts as invalid.
        return id == null || winnerseatbids == null || winnerseatbids.length <= 0;
    }

    private void deleteWinnerSeatBid(WinnerSeatBid winner) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // removing; remove drops only the first element equal to winner.
        List<WinnerSeatBid> winnerSeatBids = new ArrayList<>(Arrays.asList(winnerseatbids));
        winnerSeatBids.remove(winner);
        winnerseatbids = winnerSeatBids.toArray(new WinnerSeatBid[winnerSeatBids.size()]);
    }

    public boolean removeAd(String bidId) {
        // Stops at the first seat bid that held the bid id, and drops that seat bid from the array
        // if it now has no bids left. Returns false when no seat bid matched.
        for (WinnerSeatBid winner : winnerseatbids) {
            if (winner.removeWinnerBid(bidId)) {
                if (winner.numOfWinnerBids() <= 0) {
                    deleteWinnerSeatBid(winner);
                }
                return true;
            }
        }
        return false;
    }
}
