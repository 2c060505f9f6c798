/*
 * Describes a button preference's content and behaviour. Every member has a default, so
 * implementers override only what differs: no event actions, no post-processing events, an empty
 * title and summary, and enabled and visible with its button shown.
 */
package com.samsung.knox.settings.common.preference.interfaces

import com.samsung.knox.settings.common.constant.ButtonPreferenceEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.PostProcessingEvent

interface ButtonPreferenceData {
    /**
     * Values are nullable, so an event type can map to no action.
     */
    fun getEventActionMap(): Map<ButtonPreferenceEventType, EventAction?> = emptyMap()

    fun getPostActionEvents(): List<PostProcessingEvent> = emptyList()

    fun getPostSettingActionEvents(): List<PostProcessingEvent> = emptyList()

    fun getPostUpdatingEvents(): List<PostProcessingEvent> = emptyList()

    fun getSummary(): String = ""

    fun getTitle(): String = ""

    fun isEnabled(): Boolean = true

    fun isVisible(): Boolean = true

    fun isButtonVisible(): Boolean = true
}
