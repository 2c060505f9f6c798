/*
 * Carries a uid, an access token and a country code, all set in the constructor. The class exposes
 * only getters, but the fields stay package-visible.
 */
package com.samsung.knox.securefolder.domain.pojo.bnr;

public class AccessInfoPojo {

    String uid;
    String accessToken;
    String countryCode;

    public AccessInfoPojo(String uid, String accessToken, String countryCode){
        this.uid = uid;
        this.accessToken = accessToken;
        this.countryCode = countryCode;
    }

    public String getUID() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
