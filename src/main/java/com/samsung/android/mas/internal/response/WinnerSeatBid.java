/*
 * Holds the winning bids of one seat and turns them into ad objects. App icons are built from
 * every bid, while a video ad is built from the first bid alone. Bids can be removed by bid id,
 * which shrinks the array that later counts and conversions see.
 */
package com.samsung.android.mas.internal.response;

import android.content.Context;

import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.adformats.AppIconImpl;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;

import java.util.ArrayList;
import java.util.Arrays;

class WinnerSeatBid {
    private String seat;
    private WinnerBid[] winnerbids;

    /**
     * Returns null when there is no bid array, but an empty list when every bid yields a null
     * icon, so callers must check for both.
     */
    ArrayList<AppIconImpl> getAppIconList(Context context, AdIdentifiers adIds) {
        ArrayList<AppIconImpl> appIconList = null;
        if (null != this.winnerbids) {
            appIconList = new ArrayList<>();

            for (WinnerBid winnerBid : this.winnerbids) {
                AppIconImpl appIcon = winnerBid.createAppIcon(context, adIds);

                if (null != appIcon) {
                    appIconList.add(appIcon);
                }
            }
        }
        return appIconList;
    }

    VideoAdImpl getVideoAd(Context context, AdIdentifiers adIdentifiers) {
        return (null != winnerbids && winnerbids.length > 0) ? winnerbids[0].createVideoAd(context, adIdentifiers) : null;
    }

    /**
     * Copies the array into a list, removes the first equal element and writes back a shorter
     * array; for example, three bids become two.
     */
    private void deleteWinnerBid(WinnerBid winnerBid) {
        ArrayList<WinnerBid> winnerBidList = new ArrayList<WinnerBid>(Arrays.asList(this.winnerbids));
        winnerBidList.remove(winnerBid);
        winnerbids = winnerBidList.toArray(new WinnerBid[winnerBidList.size()]);
    }

    boolean removeWinnerBid(String bidId) {
        boolean found = false;

        // Stops at the first bid whose id matches, so duplicate ids are removed one per call.
        for (WinnerBid winnerBid : this.winnerbids) {
            if (bidId.equals(winnerBid.getBidId())) {
                deleteWinnerBid(winnerBid);
                found = true;
                break;
            }
        }
        return found;
    }

    int numOfWinnerBids() {
        return winnerbids.length;
    }
}
