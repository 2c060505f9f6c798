/*
 * Report payload filled field by field by SdkReportManager through package-private setters. The
 * report type is fixed at construction, and the Info is stored already converted to a JSON string.
 */
package com.samsung.android.mas.internal.event.sdkreport;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.utils.JSONConverter;

public class SdkReport {

    private int reporttype;
    private long timestamp;
    private String requestid;
    private String ifa;
    private String country;
    private String app;
    private int reasonCode;
    private String info;

    private String bidid;

    SdkReport(final int reportType) {
        this.reporttype = reportType;
    }

    void setRequestId(final String requestId) {
        this.requestid = requestId;
    }

    void setIfa(final String ifa) {
        this.ifa = ifa;
    }

    void setBidId(final String bidId) {
        this.bidid = bidId;
    }

    void setCountry(final String country) {
        this.country = country;
    }

    void setApp(final String app) {
        this.app = app;
    }

    void setTimestamp(final Context context) {
        // Takes the time from AdServiceInternal's network time for this Context, which is why the
        // setter needs a Context.
        this.timestamp = AdServiceInternal.getInstance().getNetworkTime(context);
    }

    void setReasonCode(final int reasonCode) {
        this.reasonCode = reasonCode;
    }

    void setInfo(final Info infoObject) {
        // Converted once here, so later changes to the Info object do not alter this report.
        this.info = new JSONConverter().toJsonObject(infoObject);
    }

}
