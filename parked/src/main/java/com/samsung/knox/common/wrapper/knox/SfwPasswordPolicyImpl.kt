/*
 * Forwards the biometric type and flag unchanged to the wrapped Knox PasswordPolicy and returns
 * its Boolean result, adding no checks.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.devicesecurity.PasswordPolicy

class SfwPasswordPolicyImpl(private val passwordPolicy: PasswordPolicy) : SfwPasswordPolicy {
    override fun setBiometricAuthenticationEnabled(bioAuth: Int, enable: Boolean) = passwordPolicy.setBiometricAuthenticationEnabled(bioAuth, enable)
}
