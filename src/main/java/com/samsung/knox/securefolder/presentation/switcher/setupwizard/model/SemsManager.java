package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.auth.AuthApi;

import java.util.HashMap;

/**
 * Wraps one mobile-service session per request to read the cached account GUID and report it
 * through SemsCallBack.
 */
public class SemsManager {
    private static final String TAG = SemsManager.class.getSimpleName();
    private final Context mContext;

    /**
     * Each request ends in exactly one of these two calls.
     */
    public interface SemsCallBack {
        void onResponseGuid(String guid);

        void onFailedGuidRequest();
    }

    public SemsManager(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds and connects a new session of its own.
     */
    public void requestCachedGuid(SemsCallBack callBack) {
        final SeMobileServiceSession[] sessionRef = new SeMobileServiceSession[1];
        SeMobileServiceSession session = new SeMobileServiceSessionFactory(mContext, new SeMobileServiceSession.ConnectionResultCallback() {
            @Override
            public void onFailure(int errorCode) {
                // On a connection failure no GUID is read; the caller gets onFailedGuidRequest and
                // the session is disconnected.
                Log.e(TAG, "onFailure=" + errorCode);
                callBack.onFailedGuidRequest();
                sessionRef[0].disconnect();
            }

            @Override
            public void onSuccess(HashMap<String, Integer> hashMap, boolean b) {
                // A null auth info (signed out) turns into onFailedGuidRequest instead of a
                // GUID.
                try {
                    String guid = getCachedGuid(sessionRef[0]);
                    callBack.onResponseGuid(guid);
                    Log.d(TAG, "onSuccess=" + hashMap + b);
                } catch (NullPointerException e) {
                    Log.e(TAG, "Exception saveGUID() " + Log.getStackTraceString(e));
                    callBack.onFailedGuidRequest();
                }
                // Disconnects on both the success and the failure path, so every session is closed
                // after one read.
                sessionRef[0].disconnect();
            }
        }).setAppId("YOUR_APP_ID").build();
        // Set before connect() because both callbacks disconnect through sessionRef, which holds
        // this request's own session.
        sessionRef[0] = session;

        session.connect();
    }

    /**
     * Reads from the given session, so it only works while that session is connected; otherwise
     * the declared exceptions are thrown.
     */
    private String getCachedGuid(SeMobileServiceSession session) throws NullPointerException {
        AuthApi api = new AuthApi(session);
        return api.getAuthInfo().getGuid();
    }
}
