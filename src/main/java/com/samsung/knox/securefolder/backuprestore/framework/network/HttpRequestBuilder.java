package com.samsung.knox.securefolder.backuprestore.framework.network;

import java.io.InputStream;

/**
 * Builds one backup server request (method, headers, body, timeout) and runs it through
 * NetworkUtil. The config given to create adds the headers and timeout every request has.
 */
public class HttpRequestBuilder {

    private final HttpRequestData mRequest;

    private HttpRequestBuilder(String requestCode, String url) {
        mRequest = new HttpRequestData(requestCode, url);
    }

    public static HttpRequestBuilder create(String requestCode, String url, HttpRequestConfig config) {
        HttpRequestBuilder builder = new HttpRequestBuilder(requestCode, url);
        return config == null ? builder : config.configure(builder);
    }

    public HttpRequestBuilder setMethod(String method) {
        mRequest.setMethod(method);
        return this;
    }

    public HttpRequestBuilder addHeader(String key, String value) {
        mRequest.addHeader(key, value);
        return this;
    }

    public HttpRequestBuilder setRequestTimeout(int timeout) {
        mRequest.setTimeout(timeout);
        return this;
    }

    public HttpRequestBuilder setPayload(String contentType, String content) {
        mRequest.setPayload(contentType, content);
        return this;
    }

    public HttpRequestBuilder setPayload(String contentType, InputStream inputStream,
            NetworkUtil.DataTransferProgressListener listener) {
        mRequest.setPayload(contentType, inputStream, listener);
        return this;
    }

    /** ctid: the trace id of the call, sent with the request. */
    public void execute(NetworkUtil.ResponseHandler handler, String ctid) {
        if (ctid != null) {
            mRequest.addHeader("x-sc-ctid", ctid);
        }
        NetworkUtil.execute(mRequest, handler);
    }
}
