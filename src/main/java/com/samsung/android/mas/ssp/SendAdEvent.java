/*
 * Sends one AdEvent as a JSON POST body to the "/AdEvent" endpoint. initParams expects, in order,
 * a Context, the AdEvent and a list of bid ids. Only an HTTP 200 counts as success. On failure,
 * onPostExecute removes those bid ids from the cached success set for the event's placement and
 * event type, then writes the set back.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.internal.event.adevent.AdEvent;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Set;

/**
 * {@link SendAdEvent} handles sending ad event request to  the server.
 */

public class SendAdEvent extends SendPOSTRequest<Boolean> {
    private List<String> mBidIdList;
    private AdEvent mAdEvent;
    private AdCacheMgr mAdCacheMgr;

    @Override
    protected String createPayLoad(Context context) {
        // With no event set, the payload is null.
        if (mAdEvent == null) {
            return null;
        }
        return new JSONConverter().toJsonObject(mAdEvent);
    }

    @Override
    void initParams(Object... params) {
        TAG = "SendAdEvent";
        // The casts rely on the parameter order; a value of the wrong type throws
        // ClassCastException.
        mAdCacheMgr = CacheManager.getAdCacheMgr((Context) params[0]);
        mAdEvent = (AdEvent) params[1];
        mBidIdList = (List<String>) params[2];
        setTryCount(3);
    }

    @Override
    String getServerUrl(Context context) {
        return ConnConst.getServerUrl(context) + "/AdEvent";
    }

    @Override
    protected Boolean readResponse(Context context, int responseCode) {
        Boolean success;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                Log.d(TAG, "HTTP_OK");
                success = true;
                break;
            }
            // Every code except 200, including other 2xx codes, yields false after the base error
            // handling.
            default: {
                handleErrorResponse(responseCode);
                success = false;
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On failure, drop these bid ids from the cached success set
        if (result == null || !result) {
            if (mBidIdList != null && !mBidIdList.isEmpty()) {
                // Example: if the cached set holds {a, b, c} and the list is [b], then {a, c} is
                // written back.
                Set<String> eventSet =
                        mAdCacheMgr.getEventSuccessSet(mAdEvent.getPlacementid(), mAdEvent.getEventType());
                // A missing set is left alone; nothing is created or written.
                if (eventSet != null) {
                    for (String id : mBidIdList) {
                        eventSet.remove(id);
                    }
                    mAdCacheMgr.updateEventSuccessSet(mAdEvent.getPlacementid(), mAdEvent.getEventType(), eventSet);
                }
            }
        }
    }
}
