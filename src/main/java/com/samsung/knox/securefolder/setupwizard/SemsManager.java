/*
 * Asks the mobile service SDK for the GUID it has cached and reports it to a SemsCallBack.
 * requestCachedGuid builds a session with a fixed app id and connects it. On a successful
 * connection the GUID is read through AuthApi, and on failure the callback is told so; in both
 * cases the session is disconnected afterwards.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.auth.AuthApi;
import com.samsung.android.sdk.mobileservice.auth.AuthInfo;
import com.samsung.knox.securefolder.rcpcomponents.move.util.Log;

import java.util.HashMap;

//Class to get Samsung Account issued GUID via SEMS.
public class SemsManager {
    private static final String TAG = SemsManager.class.getSimpleName();
    private static final String APPID_FOR_SA = "YOUR_SA_APP_ID";

    private Context mContext = null;

    public SemsManager(Context context) {
        this.mContext = context;
    }

    /**
     * Each connection result leads to one of these calls. The exception is onResponseGuid itself
     * throwing a NullPointerException, which is caught and followed by onFailedGuidRequest.
     */
    public interface SemsCallBack {
        void onResponseGuid(String guid);
        void onFailedGuidRequest();
    }

    public void requestCachedGuid(final SemsCallBack callBack) {
        // A one-element array lets the anonymous callback reach the session: captured locals must
        // be effectively final, and the session does not yet exist while the callback is being
        // constructed.
        final SeMobileServiceSession[] sessionRef = new SeMobileServiceSession[1];
        SeMobileServiceSession session = new SeMobileServiceSessionFactory(mContext, new SeMobileServiceSession.ConnectionResultCallback() {
            @Override
            public void onFailure(int reason) {
                Log.e(TAG, "onFailure=" + reason);
                callBack.onFailedGuidRequest();
                // Disconnects after the failure has been reported.
                sessionRef[0].disconnect();
                return;
            }

            @Override
            public void onSuccess(HashMap<String, Integer> resultValues, boolean isCached) {
                try {
                    String guid = getCachedGuid(sessionRef[0]);
                    callBack.onResponseGuid(guid);
                    Log.d(TAG, "onSuccess=" + resultValues + isCached);
                } catch (NullPointerException e) {
                    Log.e(TAG, "Exception saveGUID() " + android.util.Log.getStackTraceString(e));
                    callBack.onFailedGuidRequest();
                }

                sessionRef[0].disconnect();
            }
        }).setAppId(APPID_FOR_SA).build();
        // Both callbacks use sessionRef, which holds this request's own session.
        sessionRef[0] = session;
        // The session connects only after sessionRef has been filled, because both callbacks
        // dereference sessionRef[0].
        session.connect();
    }

    /**
     * Builds an AuthApi on the connected session and returns the GUID from its auth info; a null
     * info surfaces as a NullPointerException.
     */
    private String getCachedGuid(SeMobileServiceSession session) throws NullPointerException {

        AuthApi mAuthApi = new AuthApi(session);
        AuthInfo info = mAuthApi.getAuthInfo();
        return info.getGuid();

    }
}
