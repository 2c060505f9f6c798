/*
 * Gson model of usage for one cid: an item count and total file size, plus a did, a quota_check
 * flag and a package-private cid_type.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

public class UsageInfo {

    @SerializedName("cid")
    public String cid;

    @SerializedName("did")
    public String did;

    @SerializedName("count")
    public Long count; // item count of a cid

    @SerializedName("size")
    public Long size; // total file size of a cid

    @SerializedName("quota_check")
    public boolean quotaCheck;

    /**
     * This field is package-private with no getter, so only code in this package can read the
     * cid_type after parsing.
     */
    @SerializedName("cid_type")
    String cidType;

    /**
     * This is the only constructor, and it takes every field. Without a no-arg constructor Gson
     * allocates instances without running any constructor, so nothing here runs during parsing.
     */
    public UsageInfo(String cid, String did, Long count, Long size, boolean quotaCheck, String cidType) {
        this.cid = cid;
        this.did = did;
        this.count = count;
        this.size = size;
        this.quotaCheck = quotaCheck;
        this.cidType = cidType;
    }
}
