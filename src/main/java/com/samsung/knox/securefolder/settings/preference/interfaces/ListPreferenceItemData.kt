/*
 * Describes one list preference entry: a context-resolved title, its action, checked state, and
 * visibility, which defaults to true.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

import android.content.Context
import com.samsung.knox.securefolder.settings.preference.event.EventAction

interface ListPreferenceItemData {
    fun getTitle(context: Context): String
    val eventAction: EventAction
    val isChecked: Boolean
    val isVisible: Boolean
        get() = true
}
