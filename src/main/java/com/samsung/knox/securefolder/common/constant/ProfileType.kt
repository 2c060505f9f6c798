/*
 * Pairs each profile kind with its Android user-type string and a flag value.
 */
package com.samsung.knox.securefolder.common.constant

enum class ProfileType(val type: String, val flags: Int) {
    ManagedProfile(
        "android.os.usertype.profile.MANAGED",
        268566624
    ),
    PrivateProfile("android.os.usertype.profile.PRIVATE", 131136
    );
}
