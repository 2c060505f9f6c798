/*
 * Supplies a switch preference's content; only eventAction must be implemented, and everything
 * else has a default.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

import android.content.Context
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent

interface SwitchPreferenceData {
    val key: String
        get() = ""
    fun getTitle(context: Context) = ""
    fun getSummary(context: Context) = ""
    fun isEnabled(context: Context) = true
    val eventAction: EventAction
    /**
     * Defaults to true, so a switch reads as checked unless this is overridden.
     */
    val isChecked: Boolean
        get() = true

    /**
     * Both logging event lists default to empty.
     */
    val postEventActionEvents: List<SaLoggingEvent>
        get() = emptyList()

    val postUpdatingEvents: List<SaLoggingEvent>
        get() = emptyList()

    val isVisible: Boolean
        get() = true
}
