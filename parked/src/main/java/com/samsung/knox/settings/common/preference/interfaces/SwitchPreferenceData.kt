/*
 * Data for a switch preference, shaped like PreferenceData but with a checked state and no summary
 * color or dot. Here getEventAction takes no context and is the only member without a default.
 */
package com.samsung.knox.settings.common.preference.interfaces

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent

interface SwitchPreferenceData {

    fun getKey(): String{
        return ""
    }

    fun getTitle(context: Context): String {
        return ""
    }

    fun getSummary(context: Context): String {
        return ""
    }

    /**
     * Defaults to on when not overridden.
     */
    fun isChecked(): Boolean {
        return true
    }

    fun isEnabled(context: Context): Boolean {
        return true
    }

    fun isVisible(): Boolean {
        return true
    }

    fun getEventAction(): EventAction

    fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return emptyList()
    }

    fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return emptyList()
    }
}
