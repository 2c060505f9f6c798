/*
 * The data source for a single preference. Every member except getEventAction has a default, so an
 * implementation supplies only the action and overrides whatever differs. Two hook lists of
 * PostProcessingEvent sit beside the action and are empty by default.
 */
package com.samsung.knox.settings.common.preference.interfaces

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent

interface PreferenceData {

    fun getKey(): String{
        return ""
    }

    fun getTitle(context: Context): String {
        return ""
    }

    fun getSummary(context: Context): String {
        return ""
    }

    fun getSummaryColorResourceId(context: Context): Int {
        return -1
    }

    fun isEnabled(context: Context): Boolean {
        return true
    }

    fun isVisible(): Boolean {
        return true
    }

    fun getDotVisibility(): Boolean {
        return false
    }

    /**
     * The only abstract member; it takes a context, unlike the switch and list-item variants.
     */
    fun getEventAction(
        context: Context
    ): EventAction

    fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return emptyList()
    }

    fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return emptyList()
    }
}
