// Stand-in for the device vendor's enterprise single sign-on service: the answer to an authentication. Called
// members only.
package com.samsung.android.knox.sso.common;

import android.os.Bundle;

public class TokenInfo {

    private final Bundle responseBundle;

    public TokenInfo(Bundle responseBundle) {
        this.responseBundle = responseBundle;
    }

    public Bundle getResponseBundle() {
        return responseBundle;
    }
}
