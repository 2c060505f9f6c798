/*
 * Enumerates preferences that show a second summary line; ShutDownSecureFolder is the only
 * constant.
 */
package com.samsung.knox.settings.securefolder.preference.type

enum class SecondSummaryPreferenceType {
    ShutDownSecureFolder
}
