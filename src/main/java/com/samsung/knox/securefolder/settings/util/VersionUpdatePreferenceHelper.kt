/*
 * A persisted flag for whether the version-update badge shows.
 */
package com.samsung.knox.securefolder.settings.util

interface VersionUpdatePreferenceHelper {
    var isBadgeVisible: Boolean
}
