/*
 * Fetches the advertising id in the background through AdIdInfoService.getAdIdInfo and passes the
 * result, possibly null, to AdIdInfoService.onRetrieved on the UI thread.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.mas.internal.utils.LogS;

class AdIdInfoRetrieverTask extends AsyncTask<Object, Void, AdIdInfo> {
    private static final String TAG = "AdIdInfoRetrieverTask";

    @Override
    public AdIdInfo doInBackground(final Object... params) {
        LogS.d(TAG, "Requesting AdIdClientInfo...");
        // The first execute argument must be a Context; validateAdIdInfoAsync passes exactly one.
        Context context = (Context) params[0];
        return AdIdInfoService.getInstance().getAdIdInfo(context);
    }

    @Override
    protected void onPostExecute(final AdIdInfo result) {
        AdIdInfoService.getInstance().onRetrieved(result);
    }
}
