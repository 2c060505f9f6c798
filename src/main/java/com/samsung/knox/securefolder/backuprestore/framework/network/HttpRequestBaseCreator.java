/*
 * Pass-through configuration: configure returns the given builder untouched, adding no headers or
 * timeout.
 */
package com.samsung.knox.securefolder.backuprestore.framework.network;

public class HttpRequestBaseCreator implements HttpRequestConfig {

    public HttpRequestBaseCreator() {
    }

    @Override
    public HttpRequestBuilder configure(HttpRequestBuilder httpRequestBuilder) {
        return httpRequestBuilder;
    }
}
