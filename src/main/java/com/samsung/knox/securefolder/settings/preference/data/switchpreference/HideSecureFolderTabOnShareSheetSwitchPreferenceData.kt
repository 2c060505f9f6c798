/*
 * Supplies the switch that shows Secure Folder apps in the share panel. The helper flag behind it
 * stores the opposite sense, whether to hide. The checked state is the negation of that flag, and
 * the flag is read and logged to the application history on every access. Toggling goes to an
 * EventAction resolved from Koin by qualifier. After updating, a status event carries the current
 * checked state, and a fixed event follows once the action runs.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HideSecureFolderTabOnShareSheetSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val tag = HideSecureFolderTabOnShareSheetSwitchPreferenceData::class.java.simpleName
    /**
     * History is resolved under the named qualifier, and its entries are tagged with this class's
     * simple name.
     */
    private val history: History by inject(named("applicationHistory"))
    private val hideSecureFolderOnShareSheetHelper by inject<HideSecureFolderOnShareSheetHelper>()

    /**
     * Each read queries the helper again and writes a debug entry. So every isChecked access,
     * including the one inside createPostUpdatingEvent, adds a history line.
     */
    private val hideShareSheet: Boolean
        get() {
            val value = hideSecureFolderOnShareSheetHelper.isHideShareSheet
            history.d(tag, "getHideShareSheet() - return[$value]")
            return value
        }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.show_secure_folder_apps_in_share_panel)
    }

    override fun getSummary(context: Context): String {
        return context.getString(R.string.show_secure_folder_apps_in_share_panel_summary)
    }

    override val isVisible: Boolean get() {
        return true
    }

    /**
     * The value is inverted because the title asks whether to show the apps, while the helper
     * stores whether to hide them. A helper value of true gives an unchecked switch, and false
     * gives a checked one.
     */
    override val isChecked: Boolean get() {
        return !hideShareSheet
    }

    override val eventAction: EventAction get() {
        return get<EventAction>(
            named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference)
        )
    }

    override val postUpdatingEvents: List<SaLoggingEvent> get() {
        return listOf(createPostUpdatingEvent())
    }

    override val postEventActionEvents: List<SaLoggingEvent> get() {
        return listOf(createPostEventActionEvent())
    }

    private fun createPostUpdatingEvent(): SaLoggingEvent {
        return get<SaLoggingEvent>(
            named(SaLoggingEventType.SA_STATUS)
        ) {
            // The status records the inverted helper value as it stands when the event is built,
            // and reading it also logs a history entry.
            parametersOf(
                "SFS3504",
                isChecked
            )
        }
    }

    private fun createPostEventActionEvent(): SaLoggingEvent {
        return get<SaLoggingEvent>(
            named(SaLoggingEventType.SA_EVENT)
        ) {
            parametersOf(
                "350",
                "SFE3505"
            )
        }
    }
}
