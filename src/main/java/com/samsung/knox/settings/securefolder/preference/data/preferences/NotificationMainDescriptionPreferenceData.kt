/*
 * Provides the multi-line preference text. Its title is a fixed description string that is read
 * again from the injected Context on every access, so it follows the current locale resources.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import com.samsung.knox.settings.common.preference.interfaces.MultiLinePreferenceData
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationMainDescriptionPreferenceData : MultiLinePreferenceData, KoinComponent {
    val context: Context by inject()

    override val title: String
        get() = context.getString(R.string.notification_main_description_summary)
}
