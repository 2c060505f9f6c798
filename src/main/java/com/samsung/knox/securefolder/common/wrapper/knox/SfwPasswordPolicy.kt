/*
 * Declares turning on or off one biometric authentication type, chosen by an Int.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface SfwPasswordPolicy {
    fun setBiometricAuthenticationEnabled(bioAuth: Int, enable: Boolean): Boolean
}
