package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

// This object is to get upload url of a cloud server
public class UploadUrlRequest {
    /**
     * hash and checksum are sent as separate fields, and size is a boxed Long.
     */
    public static class SingleRequest {
        @SerializedName("size")
        public Long size;
        /**
         * The JSON key is "Content-Type", with capitals and a hyphen; renaming it changes the
         * field sent.
         */
        @SerializedName("Content-Type")
        public String contentType;

        /**
         * hash of this file
         */
        @SerializedName("hash")
        public String hash;

        /**
         * checksum of the file
         */
        @SerializedName("checksum")
        public String checksum;

        public SingleRequest() {
        }
    }

    @SerializedName("file_list")
    public List<SingleRequest> fileList;

    public UploadUrlRequest() {
        // Starts empty so callers can add entries without creating the list first.
        fileList = new ArrayList<>();
    }
}
