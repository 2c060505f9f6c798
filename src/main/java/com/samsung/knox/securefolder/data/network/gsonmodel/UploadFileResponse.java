/*
 * Gson model of a file upload reply: result code, content range, url and hash, all strings. The
 * no-arg constructor leaves each one null until Gson fills it.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

public class UploadFileResponse {
    @SerializedName("rcode")
    public String rcode;

    @SerializedName("content_range")
    public String contentRange;

    @SerializedName("url")
    public String url;

    @SerializedName("hash")
    public String hash;

    public UploadFileResponse() {

    }
}
