/*
 * Gson request body that stores one item under a key. It carries a timestamp and item data such as
 * package name, app name, app key, version code, signature and widget flag. It also carries a list
 * of files, each with path, type, size and hash.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetRequest {
    public static class FileInfo {

        /**
         * path of a file
         */
        @SerializedName("path")
        public String path;

        /**
         * The JSON key is type, not itemType, so search by the annotation when tracing the wire
         * format.
         */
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

    /**
     * ListItemResponse.Item reuses this class for replies, so changing a field type here also
     * changes how replies are parsed.
     */
    public static class ItemData{
        @SerializedName("datetaken")
        public Long dateTaken;

        @SerializedName("package_name")
        public String packageName;

        @SerializedName("app_name")
        public String appName; // label of application

        @SerializedName("app_key")
        public String appKey; // AppKey for app

        /**
         * These are boxed types, so unset values are left out of the request: Gson skips null
         * fields by default instead of sending 0 or false.
         */
        @SerializedName("version_code")
        public Integer versionCode; // versionCode for app

        @SerializedName("signature")
        public String signature; // signature for signing app

        @SerializedName("is_widget")
        public Boolean isWidget;
    }

    @SerializedName("key")
    public String key;

    @SerializedName("timestamp")
    public Long timeStamp;

    @SerializedName("item_data")
    public ItemData itemData;

    /**
     * There is no initializer, so file_list is omitted from the request unless the caller assigns
     * a list.
     */
    @SerializedName("file_list")
    public List<FileInfo> fileList;
}
