/*
 * Lazily created singleton that starts each kind of server task on the executor obtained from
 * ThreadPoolManager. Every send method builds a new task object, because an AsyncTask can run only
 * once, and forwards its params unchanged. Callers must put the Context first and the
 * task-specific arguments after it.
 */
package com.samsung.android.mas.ssp;

import com.samsung.android.mas.internal.utils.ThreadPoolManager;

import java.util.concurrent.ThreadPoolExecutor;

public final class ServerRequester {
    private static ServerRequester mServerRequester = null;

    private ThreadPoolExecutor mExecutor;

    private ServerRequester() {
        mExecutor = ThreadPoolManager.getInstance().getExecutor();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ServerRequester getInstance() {
        if (mServerRequester == null) {
            mServerRequester = new ServerRequester();

        }

        return mServerRequester;
    }

    public void sendAdRequest(Object... params) {
        SendAdRequest sendAdRequest = new SendAdRequest();
        sendAdRequest.executeOnExecutor(mExecutor, params);
    }


    public void sendAdConfigRequest(Object... params) {
        SendAdConfigRequest sendAdConfigRequest = new SendAdConfigRequest();
        sendAdConfigRequest.executeOnExecutor(mExecutor, params);
    }

    public void sendAdEvent(Object... params) {
        SendAdEvent sendAdEvent = new SendAdEvent();
        sendAdEvent.executeOnExecutor(mExecutor, params);
    }

    public void sendSdkReport(Object... params) {
        SendSdkReport sdkReport = new SendSdkReport();
        sdkReport.executeOnExecutor(mExecutor, params);
    }
}
