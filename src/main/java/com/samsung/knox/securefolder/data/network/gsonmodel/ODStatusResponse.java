/*
 * Gson model of a status reply. Its four fields, camelCase in the JSON unlike the snake_case keys
 * elsewhere, are all kept as raw strings, so callers compare text rather than booleans.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

public class ODStatusResponse {

    @SerializedName("rcode")
    public String rcode;

    @SerializedName("isNewUser")
    public String isNewUser;

    @SerializedName("oneDriveLinkStatus")
    public String oneDriveLinkStatus;

    @SerializedName("eofStatus")
    public String eofStatus;
}
