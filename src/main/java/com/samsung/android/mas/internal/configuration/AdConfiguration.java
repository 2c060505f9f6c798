/*
 * Holds ad configuration values such as placement ids, policy URL, timeouts and refresh intervals,
 * exposed only through getters; getBlockedRequestParams turns the blocked request parameter names
 * into class.field form.
 */
package com.samsung.android.mas.internal.configuration;

import com.samsung.android.mas.internal.request.AdRequest;

import java.util.ArrayList;
import java.util.Locale;

public class AdConfiguration {

    private String[] placementids;

    private String[] blockedRequestParams;

    private String policyurl;
    private int timeout;
    private int refresh;

    private long hideAdTimeout;

    // Time required between Cache Requests
    private int cacheInterval;

    /**
     * Defaults to one day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private long cfgRefresh = 24 * 60 * 60 * 1000;

    public String[] getPlacementIds(){
        return placementids;
    }

    public String getPolicyurl(){
        return policyurl;
    }

    public int getTimeOut(){
        return timeout;
    }

    public int getRefreshTime(){
        return refresh;
    }

    public long getHideAdTimeout() {
        return hideAdTimeout;
    }

    public int getCacheInterval() {
        return cacheInterval;
    }

    public long getCfgrefresh(){
        return cfgRefresh;
    }

    /**
     * Returns null, not an empty list, when no blocked parameters are set.
     */
    public synchronized ArrayList<String> getBlockedRequestParams() {
        ArrayList<String> blockedRequestParamsList = null;
        if (this.blockedRequestParams != null && this.blockedRequestParams.length > 0) {
            blockedRequestParamsList = new ArrayList<>();
            for (String param : blockedRequestParams) {
                // Splits on literal dots. A bare name gets the lowercased AdRequest prefix ("ifa"
                // becomes "adrequest.ifa"), while longer paths keep only their last two parts
                // ("a.b.c" becomes "b.c"). An entry made only of dots splits to nothing and is
                // skipped.
                String[] paramWithClass = param.split("\\.");
                if (paramWithClass.length == 1) {
                    blockedRequestParamsList.add(AdRequest.class.getSimpleName().toLowerCase(
                            Locale.US) + "." + paramWithClass[0].trim());
                } else if (paramWithClass.length > 1) {
                    blockedRequestParamsList.add(paramWithClass[paramWithClass.length - 2].trim()
                            + "." + paramWithClass[paramWithClass.length - 1].trim());
                }
            }
        }
        return blockedRequestParamsList;
    }
}
