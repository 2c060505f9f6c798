/*
 * Describes the content and behavior of a second-summary preference row. Only eventAction must be
 * supplied; every other property has a default. Implementers override just the fields they need.
 */
package com.samsung.knox.settings.common.preference.interfaces

import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.PostProcessingEvent

interface SecondSummaryPreferenceData {
    val eventAction: EventAction

    val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf()

    val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf()

    val title: String
        get() = ""

    val summary: String
        get() = ""

    val secondSummary: String
        get() = ""

    /**
     * SettingSecondSummaryPreferenceImpl skips setting a summary color when it sees -1, so by
     * default the summary color is left unchanged.
     */
    val summaryColorResourceId: Int
        get() = -1

    val isEnabled: Boolean
        get() = true

    val isVisible: Boolean
        get() = true

}
