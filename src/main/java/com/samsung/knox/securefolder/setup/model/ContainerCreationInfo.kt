/*
 * Process-wide mutable holder for values gathered during setup;
 * ContainerCreationHelper.resetCreationInfo clears part of it, and setBiometricInfo packs two
 * choices into one int.
 */
package com.samsung.knox.securefolder.setup.model

import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.setup.constant.ContainerCreationConst.LOCK_TYPE_PASSWORD

object ContainerCreationInfo {
    var knoxName: String? = null
    var pass: String? = null
    var passwordType: Int = LOCK_TYPE_PASSWORD
    var backupPin: String? = null
    var containerCreationParams: SfwContainerCreationParams? = null
    var securityTimeOut: Int = -1
    var simplePassword = false
    var isRestore = false

    var biometricsInfo = 0

    // Bit flags: 0x1 for fingerprint, 0x10 for iris
    fun setBiometricInfo(useFingerprint: Boolean, useIris: Boolean) {
        // Fingerprint only gives 1, iris only gives 0x10 (16), both give 0x11 (17), and neither
        // gives 0.
        var info = if (useFingerprint) {
            1
        } else {
            0
        }
        if (useIris) {
            info = info or 0x10
        }

        biometricsInfo = info
    }

}
