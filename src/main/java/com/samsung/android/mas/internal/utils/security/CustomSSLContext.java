package com.samsung.android.mas.internal.utils.security;

import android.content.Context;

import com.samsung.android.mas.internal.utils.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/** The TLS context of the ad server connections: the platform's trusted certificates. */
public final class CustomSSLContext {
    private static final String TAG = "CustomSSLContext";

    private CustomSSLContext() {
    }

    /** Null where no TLS context can be had. */
    public static SSLContext getCustomSSLContext(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e);
            return null;
        }
    }
}
