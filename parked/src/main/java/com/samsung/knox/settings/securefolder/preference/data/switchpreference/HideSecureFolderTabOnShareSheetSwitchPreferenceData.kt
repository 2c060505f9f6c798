/*
 * Backs a switch that shows Secure Folder apps in the share panel. Its checked state is the
 * inverse of HideSecureFolderOnShareSheetHelper.getHideShareSheet(), and each read of that value
 * is written to the "applicationHistory" History log. The switch is reported as visible
 * unconditionally. Toggling is delegated to an EventAction resolved from Koin by qualifier. The
 * class returns one SA_EVENT log for a user action and one SA_STATUS log whose value comes from
 * isChecked().
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HideSecureFolderTabOnShareSheetSwitchPreferenceData: SwitchPreferenceData, KoinComponent  {
    /**
     * The History instance is looked up lazily by the "applicationHistory" name qualifier, so it
     * is shared with other code that injects the same name.
     */
    private val history: History by inject(named("applicationHistory"))
    private val tag = "HideSecureFolderTabOnShareSheetSwitchPreferenceData"
    private val hideSecureFolderOnShareSheetHelper: HideSecureFolderOnShareSheetHelper by inject()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.show_secure_folder_apps_in_share_panel)
    }

    override fun getSummary(context: Context): String {
        return context.getString(R.string.show_secure_folder_apps_in_share_panel_summary)
    }

    override fun isChecked(): Boolean {
        // Inverted: if the helper reports the tab as hidden (true), the switch shows unchecked,
        // and if it reports false, the switch shows checked.
        return !getHideShareSheet()
    }

    override fun isVisible(): Boolean {
        return true
    }

    private fun getHideShareSheet(): Boolean {
        val ret = hideSecureFolderOnShareSheetHelper.getHideShareSheet()
        // Each read is logged, including the read triggered by createPostUpdatingEvent, so
        // building one status event adds one history entry.
        history.d(tag, "getHideShareSheet() - return[$ret]")
        return ret
    }
    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(createPostUpdatingEvent())
    }

    override fun getEventAction(): EventAction {
        return get<EventAction>(named(EventActionType.HideSecureFolderTabOnShareSheetSwitchPreference))
    }
    private fun createPostEventActionEvent(): PostProcessingEvent
    {
        // The first parameter here is "312", not the "330" used by the hide-content switches, and
        // "3311" matches the status event below.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "312",
                    "3311",
                )
            }
        )
    }
    private fun createPostUpdatingEvent(): PostProcessingEvent
    {
        // The status value is the shown-state (the inverse of the helper's hide flag), and it is
        // read when Koin resolves this event.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3311",
                    isChecked()
                )
            }
        )
    }
}
