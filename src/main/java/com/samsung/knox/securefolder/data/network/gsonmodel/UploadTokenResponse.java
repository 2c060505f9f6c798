/*
 * Gson model of a reply that lists one upload entry per file. Each entry carries a result code,
 * upload token, file id, url and content range. Alongside the list come free and total quota
 * figures and a quota_check flag.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadTokenResponse {
    /**
     * This is a non-static inner class, so code outside Gson needs an enclosing
     * UploadTokenResponse to construct one.
     */
    public class SingleResponse {
        @SerializedName("rcode")
        public String rCode;

        @SerializedName("upload_token")
        public String uploadToken;

        @SerializedName("file_id")
        public String fileId;

        @SerializedName("url")
        public String url;

        @SerializedName("content_range")
        public String contentRange;

        public SingleResponse() {

        }
    }

    @SerializedName("file_list")
    public List<SingleResponse> files;

    /**
     * These are boxed Longs, so they stay null when the reply has no quota figures.
     */
    @SerializedName("free")
    public Long freeQuota;

    @SerializedName("total")
    public Long totalQuota;

    /**
     * This is a primitive boolean, so a reply without quota_check reads as false.
     */
    @SerializedName("quota_check")
    public boolean usingQuota;
}
