// Stand-in for the vendor mobile-service (account sign-in) SDK: the account info of a session. Called members only.
package com.samsung.android.sdk.mobileservice.auth;

public class AuthInfo {

    private final String guid;

    public AuthInfo(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }
}
