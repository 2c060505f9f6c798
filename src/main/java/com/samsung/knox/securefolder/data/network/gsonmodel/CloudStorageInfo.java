/*
 * Gson model of storage usage: a list of per-item usage entries plus two string maps of totals and
 * quota values.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudStorageInfo {
    @SerializedName("usage_info")
    public List<UsageInfo> usageInfos;

    @SerializedName("total_info")
    public Map<String, String> totalInfo;

    @SerializedName("quota_info")
    public Map<String, String> quotaInfo;

    /**
     * Every collection starts empty. When Gson uses this constructor, keys missing from the JSON
     * leave these defaults in place instead of null.
     */
    public CloudStorageInfo() {
        usageInfos = new ArrayList<>();
        totalInfo = new HashMap<>();
        quotaInfo = new HashMap<>();
    }
}
