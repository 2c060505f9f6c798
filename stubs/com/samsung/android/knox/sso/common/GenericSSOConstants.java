// Stand-in for the device vendor's enterprise single sign-on service: the keys of its bundles. Called members only.
package com.samsung.android.knox.sso.common;

public class GenericSSOConstants {

    public static final String ENTERPRISEID_USERNAME = "enterpriseid_username";
    public static final String AUTHENTICATION_STATUS = "authentication_status";
}
