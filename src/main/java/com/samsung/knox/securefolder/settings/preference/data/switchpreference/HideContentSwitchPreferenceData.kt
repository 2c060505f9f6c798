/*
 * Supplies the main hide-content switch. Its checked state is read from
 * HideContentSwitchPreferenceHelper on each access, and toggling is delegated to an EventAction
 * resolved from Koin by qualifier. The same helper flag decides whether the
 * hide-content-when-locked switch is enabled, so a change here also changes what that switch
 * allows.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val hideContentSwitchPreferenceHelper by inject<HideContentSwitchPreferenceHelper>()

    /**
     * A fixed key lets other code address this preference by name. Among these switch classes, it
     * is the only one that sets key explicitly.
     */
    override val key: String get() {
        return "PREFERENCE_KEY_HIDE_CONTENT"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content)
    }

    override val isChecked: Boolean get() {
        return hideContentSwitchPreferenceHelper.isHideContentActivation()
    }

    override val eventAction: EventAction get() {
        return get<EventAction>(
            named(EventActionType.HideContentSwitchPreference)
        )
    }
}
