/*
 * Request body for CommonAPI.getPolicyList: the svc names requested, plus a primitive pkg_ver that
 * is sent as 0 if never set.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyListRequest {
    @SerializedName("svc")
    public List<String> requestedList;

    @SerializedName("pkg_ver")
    public int pkgVersion;
}
