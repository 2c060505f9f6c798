// Stand-in for the device vendor framework: a container's enterprise identity configuration. Called members only.
package com.samsung.android.knox.container;

import android.os.Bundle;

public class AuthenticationConfig {

    private final Bundle authenticatorConfig = new Bundle();
    private boolean enforceRemoteAuthAlways;

    public Bundle getAuthenticatorConfig() {
        return authenticatorConfig;
    }

    public boolean getEnforceRemoteAuthAlways() {
        return enforceRemoteAuthAlways;
    }
}
