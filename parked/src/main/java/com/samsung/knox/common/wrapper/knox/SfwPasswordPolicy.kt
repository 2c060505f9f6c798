/*
 * Exposes one password-policy operation, toggling a biometric authentication type, behind an
 * interface.
 */
package com.samsung.knox.common.wrapper.knox

interface SfwPasswordPolicy {
    fun setBiometricAuthenticationEnabled(bioAuth: Int, enable: Boolean): Boolean
}
