package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.ButtonPreferenceEventType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.ButtonPreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AutofillPreferenceHelper
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * All properties are getters, so title, summary and visibility are read again from the helpers on
 * every access rather than cached.
 */
class AutofillPreferenceData : ButtonPreferenceData, KoinComponent {
    override val title: String
        get() = context.getString(R.string.autofill_service)
    override val summary: String
        get() = autofillStringHelper.summary
    override val isVisible: Boolean
        get() = isAutofillSupported()
    override val isButtonVisible: Boolean
        get() = isSettingsActivityExist()
    /**
     * The button action is registered only when the settings activity exists, the same check
     * behind isButtonVisible, so a visible button always has a handler.
     */
    override fun getEventActionMap(): Map<ButtonPreferenceEventType, EventAction> =
        if (isSettingsActivityExist()) {
            mapOf(
                ButtonPreferenceEventType.ClickPreference to getClickPreferenceEventAction(),
                ButtonPreferenceEventType.ClickButton to getClickButtonEventAction()
            )
        } else {
            mapOf(
                ButtonPreferenceEventType.ClickPreference to getClickPreferenceEventAction()
            )
        }

    override fun getPostActionEvents(): List<PostProcessingEvent> =
        listOf(createPostActionEvent())

    /**
     * Shares "360" with the post action event but passes "3603" instead of "3602", which keeps the
     * two events apart.
     */
    override fun getPostSettingActionEvents(): List<PostProcessingEvent> =
        listOf(createPostSettingActionEvent())

    /**
     * Built on each call, so the logged service name is the one selected when the event is
     * created.
     */
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> =
        listOf(createPostUpdatingEvent())

    // Access fields
    private val context: Context by inject()

    // Helpers
    private val autofillPreferenceHelper: AutofillPreferenceHelper by inject()
    private val autofillStringHelper: AutofillStringHelper by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    // Event Actions
    private fun getClickPreferenceEventAction(): EventAction = get<EventAction>(
        named(com.samsung.knox.settings.common.constant.EventActionType.StartActivity),
        parameters = { parametersOf(getDefaultAutofillIntent()) }
    )

    private fun getClickButtonEventAction(): EventAction = get<EventAction>(
        named(EventActionType.AutoFillSettingButton)
    )

    // Post Actions
    private fun createPostActionEvent(): PostProcessingEvent = get<PostProcessingEvent>(
        named(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("360", "3602") }
    )

    // Post Setting Actions
    private fun createPostSettingActionEvent(): PostProcessingEvent = get<PostProcessingEvent>(
        named(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("360", "3603") }
    )

    // Post Updating
    private fun createPostUpdatingEvent(): PostProcessingEvent = get<PostProcessingEvent>(
        named(SaLoggingEventType.SA_STATUS),
        parameters = { parametersOf("3602", autofillStringHelper.getServiceName()) }
    )

    // Helper Functions
    private fun getDefaultAutofillIntent(): Intent = get<Intent>().apply {
        // The explicit component name opens the Settings autofill picker directly instead of
        // relying on intent resolution.
        setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$PasswordsAndAutofillPickerActivity"
        )
        // Both flags are set on this intent before it is passed to the StartActivity action.
        globalSettingsIntentUtil.enableNavigationUp(this)
        globalSettingsIntentUtil.disableSearchIconInActionBar(this)
    }

    // Utility Functions
    private fun isAutofillSupported(): Boolean =
        autofillPreferenceHelper.isAutofillSupported()

    private fun isSettingsActivityExist(): Boolean =
        autofillPreferenceHelper.isSettingsActivityExist()

    // Dependency Koin override
    override fun getKoin(): Koin = GlobalContext.get()
}
