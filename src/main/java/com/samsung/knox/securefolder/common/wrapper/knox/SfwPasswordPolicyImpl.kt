/*
 * Forwards requests to enable or disable a biometric authentication type straight to the Knox
 * PasswordPolicy it was built with, returning that policy's result unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.devicesecurity.PasswordPolicy

class SfwPasswordPolicyImpl(private val passwordPolicy: PasswordPolicy) : SfwPasswordPolicy {
    override fun setBiometricAuthenticationEnabled(bioAuth: Int, enable: Boolean): Boolean {
        return passwordPolicy.setBiometricAuthenticationEnabled(bioAuth, enable)
    }
}
