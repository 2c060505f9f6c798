/*
 * Data object for one ad event sent to the server, filled by EventMgr through its setters and
 * passed to ServerRequester; only the placement id and event type can be read back.
 */
package com.samsung.android.mas.internal.event.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;

/**
 * MAS event class which is sent to the server
 */

public class AdEvent {
    private String requestid;
    private String ifa;


    private String country;
    private String app;
    private String placementid;
    private String bidid;
    private long timestamp;
    private int eventtype;

    /**
     * Stays "None" unless feedback is set; EventMgr overwrites it on every send.
     */
    private String feedback = "None";

    /**
     * Per-event URLs, replaced on each send with those matching the current event type.
     */
    private String[] eventtrackers;
    private String[] clicktrackers;

    private String[] imptrackers;
    private String[] burls;

    /**
     * Package-private, so instances are created only within this package, as EventMgr does.
     */
    AdEvent() {
        // default
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setPlacementid(String placementid) {
        this.placementid = placementid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    /**
     * Reads AdServiceInternal's network time at each call; EventMgr calls this on every send, so a
     * reused event carries a fresh time.
     */
    public void setTimestamp(Context context) {
        this.timestamp = AdServiceInternal.getInstance().getNetworkTime(context);
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setEventtrackers(String[] eventtrackers) {
        this.eventtrackers = eventtrackers;
    }

    public void setClicktrackers(String[] clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public void setImptrackers(String[] imptrackers) {
        this.imptrackers = imptrackers;
    }

    public void setBurls(String[] burls) {
        this.burls = burls;
    }

    public String getPlacementid() {
        return placementid;
    }

    public int getEventType() {
        return eventtype;
    }
}
