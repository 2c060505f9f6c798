/*
 * Mutable holder pairing a bid id with an int elapsed time, exposed through plain getters and
 * setters, with package-visible fields.
 */
package com.samsung.android.mas.internal.event.sdkreport;

public class DownloadInfo {

    String bidid;
    int elapsedTime;

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(final int elapsedtime) {
        this.elapsedTime = elapsedtime;
    }

    public String getBidId() {
        return bidid;
    }

    public void setBidId(final String bidId) {
        this.bidid = bidId;
    }
}
