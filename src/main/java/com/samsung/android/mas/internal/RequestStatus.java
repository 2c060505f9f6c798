/*
 * Tracks one ad request's timing and state. onRequestStart stamps the start, sets running and
 * creates a new Info. Later calls add response and asset timings to that Info, and isTimedOut
 * compares the time since start with the service timeout. onAdResponse and onAssetDownloaded write
 * into info, so onRequestStart must run first.
 */
package com.samsung.android.mas.internal;

import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.event.sdkreport.AssetInfo;
import com.samsung.android.mas.internal.event.sdkreport.Info;
import com.samsung.android.mas.internal.event.sdkreport.ResponseInfo;

public class RequestStatus {
    private boolean running = false;
    private Info info;

    private long requestStartTime, adRequestCreationTime, adResponseTime; // in millisecond
    private AdIdentifiers mAdIds;

    public void onRequestStart() {
        requestStartTime = System.currentTimeMillis();
        running = true;
        info = new Info();
    }

    public void onAdRequestCreated() {
        adRequestCreationTime = System.currentTimeMillis();
    }

    public void onAdResponse() {
        adResponseTime = System.currentTimeMillis();
        ResponseInfo ri = new ResponseInfo();
        // Time is measured from onAdRequestCreated, not from onRequestStart. For example, a
        // request created at 1000 ms with a response at 1350 ms records 350.
        ri.setElapsedTime(adResponseTime - adRequestCreationTime);
        info.setResponseInfo(ri);
    }

    /**
     * Synchronized so that concurrent callers append to the shared Info one at a time.
     */
    public synchronized void onAssetDownloaded(String bidId, long elapsedTime) {
        AssetInfo img = new AssetInfo();
        img.setBidId(bidId);
        img.setElapsedTime(elapsedTime);
        info.addAssetInfo(img);

    }

    void onRequestEnd() {
        running = false;
    }


    public AdIdentifiers getAdIdentifiers() {
        return mAdIds;
    }

    public void setAdIdentifiers(AdIdentifiers adIds) {
        // A null argument is ignored, so any identifiers set earlier are kept.
        if (adIds != null) mAdIds = adIds;
    }

    public Info getInfo() {
        return info;
    }

    void cancelRequest() {
        onRequestEnd();
    }

    boolean isRunning() {
        return running;
    }

    public boolean isCancelled() {
        // Reports cancelled whenever running is false, which includes before onRequestStart and
        // after onRequestEnd.
        return !running;
    }

    public boolean isTimedOut() {
        // For example, with a start at 10000 ms and a 5000 ms timeout, this returns true once the
        // clock passes 15000.
        return (System.currentTimeMillis() - requestStartTime) > AdServiceInternal.getInstance().getTimeOut();
    }
}
