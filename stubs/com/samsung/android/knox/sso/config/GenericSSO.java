// Stand-in for the device vendor's enterprise single sign-on service (an enterprise identity that can unlock the
// private profile). Called members only. No enterprise identity is set up on the stand-in device: there is no
// authentication configuration and the identity server refuses every password.
package com.samsung.android.knox.sso.config;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.knox.container.AuthenticationConfig;
import com.samsung.android.knox.sso.common.GenericSSOConstants;
import com.samsung.android.knox.sso.common.TokenInfo;

public class GenericSSO {

    private static final int AUTHENTICATION_FAILED = 1;

    public static GenericSSO getInstance(Context context) {
        return new GenericSSO();
    }

    public AuthenticationConfig getAuthenticationConfig() {
        return null;
    }

    public boolean isNetworkAuthenticationEnforced() {
        return false;
    }

    public TokenInfo verifyUserAuthentication(String userName, String password) {
        Bundle response = new Bundle();
        response.putInt(GenericSSOConstants.AUTHENTICATION_STATUS, AUTHENTICATION_FAILED);
        return new TokenInfo(response);
    }

    public void validateUserAuthentication(String userName, String password) {
    }
}
