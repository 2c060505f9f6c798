/*
 * Declares an internal interface with no members; it requires nothing of implementers.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

internal interface SettingsIntentUtil {
}
