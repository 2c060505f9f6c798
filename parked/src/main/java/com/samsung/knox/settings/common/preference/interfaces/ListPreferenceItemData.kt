/*
 * Data for one list entry: the title, checked state and action must be supplied, while visibility
 * defaults to true.
 */
package com.samsung.knox.settings.common.preference.interfaces

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction

interface ListPreferenceItemData {
    fun getTitle(context: Context): String

    fun isChecked(): Boolean

    fun isVisible(): Boolean {
        return true
    }

    fun getEventAction(): EventAction
}
