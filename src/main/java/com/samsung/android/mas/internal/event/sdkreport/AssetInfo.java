/*
 * Holds a bid id and a long elapsed time for one asset; Info collects these in a list.
 */
package com.samsung.android.mas.internal.event.sdkreport;

public class AssetInfo {

    private String bidid;
    private long elapsedtime;

    public void setElapsedTime(final long elapsedTime) {
        this.elapsedtime = elapsedTime;
    }

    public void setBidId(final String bidId) {
        this.bidid = bidId;
    }
}
