/*
 * Gives install and delete flag values plus meta-data key and value strings.
 * INSTALL_SKIP_VERIFICATION is the single bit 0x01000000 and DELETE_SYSTEM_APP is 0x4, so each
 * combines with other flags by bitwise OR.
 */
package com.samsung.knox.securefolder.common.constant

object PackageManagerHelperConst {
    const val INSTALL_SKIP_VERIFICATION = 0x01000000
    const val METADATA_VR_APPLICATION_MODE = "com.samsung.android.vr.application.mode"
    const val METADATA_VR_MODE_VR_ONLY = "vr_only"
    const val METADATA_VR_MODE_DUAL = "dual"
    const val DELETE_SYSTEM_APP = 0x00000004
    const val SKIP_CURRENT_PROFILE = 2

    const val METADATA_MULTIUSER_INSTALL_ONLY_OWNER = "com.samsung.android.multiuser.install_only_owner"
    const val METADATA_MULTIUSER_DISABLE_SUB_USER = "com.samsung.android.multiuser.disable_sub_user"
}
