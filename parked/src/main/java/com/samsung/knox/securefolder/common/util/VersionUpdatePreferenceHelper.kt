/*
 * Exposes one stored flag saying whether an update badge is shown.
 */
package com.samsung.knox.securefolder.common.util

interface VersionUpdatePreferenceHelper {
    var isBadgeVisible: Boolean
}
