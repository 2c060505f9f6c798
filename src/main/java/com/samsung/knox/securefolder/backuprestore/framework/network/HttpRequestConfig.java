/*
 * Contract for applying settings to a request builder and returning that builder.
 */
package com.samsung.knox.securefolder.backuprestore.framework.network;

public interface HttpRequestConfig {
    HttpRequestBuilder configure(HttpRequestBuilder httpRequestBuilder);
}
