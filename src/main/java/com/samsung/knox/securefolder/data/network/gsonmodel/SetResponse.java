/*
 * Gson model of the reply to a set request: a key and a timestamp, with the timestamp as a string,
 * unlike the numeric one in SetRequest.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

public class SetResponse {
    @SerializedName("key")
    public String key;

    @SerializedName("timestamp")
    public String timestamp;
}
