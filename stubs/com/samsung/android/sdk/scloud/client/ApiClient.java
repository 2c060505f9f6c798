// Stand-in for the cloud platform SDK (com.samsung.android.sdk.scloud), which can't be had: called members only.
package com.samsung.android.sdk.scloud.client;

/** The signed-in account the SDK's calls are made for. */
public class ApiClient {
    public String uid;
    public String accessToken;
}
