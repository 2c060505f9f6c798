/*
 * Gson model of a listing of stored items plus a next_token string. Each Item carries a key, a
 * value string, a numeric timestamp, a file list and item data. Its item data uses SetRequest's
 * ItemData type, so requests and replies share one parsing shape. The nested ItemData here differs
 * from that type.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListItemResponse {
    public static class Item {

        /**
         * This mirrors SetRequest.ItemData with the same JSON names, but version_code and
         * is_widget are strings here.
         */
        public static class ItemData{

            @SerializedName("datetaken")
            public Long dateTaken;

            @SerializedName("package_name")
            public String packageName;

            @SerializedName("app_name")
            public String appName;

            @SerializedName("app_key")
            public String appKey;

            @SerializedName("version_code")
            public String versionCode;

            @SerializedName("signature")
            public String signature;

            @SerializedName("is_widget")
            public String isWidget;
        }

        /**
         * Same fields and JSON names as SetRequest.FileInfo.
         */
        public static class FileInfo {
            @SerializedName("path")
            public String path;

            @SerializedName("type")
            public String itemType;

            /**
             * size of this file
             */
            @SerializedName("size")
            public Long size;

            /**
             * hash of this file
             */
            @SerializedName("hash")
            public String hash;
        }

        @SerializedName("key")
        public String itemKey;

        /**
         * There is no initializer, so fileList is null rather than empty when the JSON lacks
         * file_list. Check it before iterating.
         */
        @SerializedName("file_list")
        public List<FileInfo> fileList;

        @SerializedName("value")
        public String value;

        /**
         * This timestamp is numeric, while SetResponse carries its timestamp as a string.
         */
        @SerializedName("timestamp")
        public Long timeStamp;

        /**
         * The type is SetRequest.ItemData, not the nested class above. So version_code must be
         * numeric here, since Gson rejects non-numeric text for an Integer.
         */
        @SerializedName("item_data")
        public SetRequest.ItemData itemData;
    }

    /**
     * Also left without an initializer, so itemList is null when list is absent from the reply.
     */
    @SerializedName("list")
    public List<Item> itemList;

    @SerializedName("next_token")
    public String nextToken;
}
