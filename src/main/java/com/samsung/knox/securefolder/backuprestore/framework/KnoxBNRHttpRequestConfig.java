/*
 * Supplies one shared configuration that stamps each request built through it with a
 * device-describing User-Agent header, an app-id header and a 60-second timeout; configure changes
 * the builder it is given and returns that same instance.
 */
package com.samsung.knox.securefolder.backuprestore.framework;

import android.os.Build;

import com.samsung.knox.securefolder.backuprestore.framework.network.HttpRequestBuilder;
import com.samsung.knox.securefolder.backuprestore.framework.network.HttpRequestConfig;

public class KnoxBNRHttpRequestConfig implements HttpRequestConfig {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_ID_HEADER = "x-sc-appid";
    /**
     * Milliseconds: 60 * 1000 = 60000.
     */
    public static final int CONNECTION_TIMEOUT_60 = 60 * 1000;
    public static final String USER_AGENT_N = "User-Agent";
    public static final String DETAIL = "; sw=" + Build.VERSION.RELEASE + "; android sdk=" + Build.VERSION.SDK_INT + "; KNOX BNR=1.2.42";
    /**
     * Built once at class load, e.g. "MODEL; DISPLAY; sw=RELEASE; android sdk=SDK; KNOX
     * BNR=1.2.42".
     */
    public static final String USER_AGENT = Build.MODEL + "; " + Build.DISPLAY + DETAIL;

    /**
     * The only instance, since the constructor is private.
     */
    public final static HttpRequestConfig KNOX_HTTP_BNR_CONFIG = new KnoxBNRHttpRequestConfig(CONNECTION_TIMEOUT_60);

    private int mTimeout;

    private KnoxBNRHttpRequestConfig(int timeout) {
        mTimeout = timeout;
    }

    @Override
    public HttpRequestBuilder configure(HttpRequestBuilder httpRequestBuilder) {
        httpRequestBuilder.addHeader(USER_AGENT_N, USER_AGENT);
        httpRequestBuilder.addHeader(APP_ID_HEADER, APP_ID);
        httpRequestBuilder.setRequestTimeout(mTimeout);
        return httpRequestBuilder;
    }
}
