/*
 * Supplies a title for a multi-line preference, which is visible by default.
 */
package com.samsung.knox.settings.common.preference.interfaces

interface MultiLinePreferenceData {
    val title: String

    val isVisible: Boolean
        get() = true
}
