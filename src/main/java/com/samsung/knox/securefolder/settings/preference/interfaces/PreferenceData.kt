/*
 * Supplies the content of a plain preference. Only getEventAction must be implemented, and every
 * other member has a default, so an implementer overrides just what differs.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

import android.content.Context
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent

interface PreferenceData {
    val dotVisibility: Boolean
        get() = false
    val eventSaLogging: List<SaLoggingEvent>
        get() = emptyList()
    val key: String
        get() = ""
    val statusSaLogging: List<SaLoggingEvent>
        get() = emptyList()

    val isVisible: Boolean
        get() = true

    fun getEventAction(context: Context): EventAction

    fun isEnabled(context: Context) = true

    fun getSummary(context: Context) = ""

    fun getTitle(context: Context) = ""

    /**
     * Defaults to -1 unless an implementation supplies a resource id.
     */
    fun getSummaryColorResourceId(context: Context) = -1
}
