/*
 * Describes the uninstall entry of the settings list: a title from resources, a click action bound
 * in Koin under UninstallPreference, and one post-processing event. The class overrides neither
 * key nor visibility, so the PreferenceData defaults apply for those.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class UninstallPreferenceData : PreferenceData, KoinComponent {

    /**
     * Injected lazily. The action is resolved on the first getEventAction call, and that same
     * instance is returned on every later call, whereas the event below is resolved anew per call.
     */
    private val uninstallPreferenceAction by inject<EventAction>(named(EventActionType.UninstallPreference))

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = { parametersOf("360", "3607") }
        )
    }

    override fun getEventAction(context: Context): EventAction {
        return uninstallPreferenceAction
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.uninstalll)
    }
}
