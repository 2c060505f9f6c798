/*
 * Gson model of one device entry. It holds identity fields, a list of per-content entries with
 * count, usage and backup time, and the latest backup time.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Device {

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("alias")
    public String alias;

    @SerializedName("model")
    public String model;

    @SerializedName("device_type")
    public String deviceType;

    /**
     * This is a non-static inner class, so code outside Gson can create one only through an
     * enclosing Device.
     */
    public class Content {
        @SerializedName("cid")
        public String cid;

        /**
         * These boxed fields stay null when the JSON omits them, so unboxing without a null check
         * can throw.
         */
        @SerializedName("count")
        public Integer numberOfItems;

        @SerializedName("usage")
        public Long usage;

        @SerializedName("backup_time")
        public Long backupTime;
    }

    @SerializedName("contents_list")
    public List<Content> contents;

    @SerializedName("latest_backup_time")
    public Long latestBackupTime;

    /**
     * contents defaults to empty, so a reply without contents_list still yields a list that can be
     * iterated.
     */
    public Device() {
        contents = new ArrayList<>();
    }
}
