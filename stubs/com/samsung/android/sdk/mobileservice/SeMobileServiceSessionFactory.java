// Stand-in for the vendor mobile-service (account sign-in) SDK: builds a session. Called members only.
package com.samsung.android.sdk.mobileservice;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class SeMobileServiceSessionFactory {

    private final Context context;
    private final SeMobileServiceSession.ConnectionResultCallback callback;
    private final Set<String> services = new HashSet<>();
    private String appId;

    public SeMobileServiceSessionFactory(Context context, SeMobileServiceSession.ConnectionResultCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public SeMobileServiceSessionFactory addService(String serviceName) {
        services.add(serviceName);
        return this;
    }

    /** The calling app's id; the stand-in's agent serves every app alike. */
    public SeMobileServiceSessionFactory setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SeMobileServiceSession build() {
        return new SeMobileServiceSession(context, callback, new HashSet<>(services));
    }
}
