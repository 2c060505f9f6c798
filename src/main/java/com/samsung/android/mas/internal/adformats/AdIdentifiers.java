/*
 * Mutable holder for the placement id, request id, ifa and bid id strings that tie an ad to its
 * request. Fields start null, and setters accept any value, including null.
 */
package com.samsung.android.mas.internal.adformats;

public class AdIdentifiers {
    private String placementId, requestId, ifa, bidId;

    public AdIdentifiers() {

    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String pid) {
        placementId = pid;
    }


    public String getRequestid() {
        return requestId;
    }

    public void setRequestid(String rid) {
        requestId = rid;
    }

    public String getIfa() {
        return ifa;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getBidid() {
        return bidId;
    }

    public void setBidid(String bidid) {
        bidId = bidid;
    }
}
