// Stand-in for the device vendor framework: the enterprise password policy. Called members only.
package com.samsung.android.knox.devicesecurity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordPolicy {

    private final Map<Integer, Boolean> biometricAuthentication = new ConcurrentHashMap<>();

    public boolean setBiometricAuthenticationEnabled(int bioAuth, boolean enable) {
        biometricAuthentication.put(bioAuth, enable);
        return true;
    }
}
