/*
 * Builds a settings entry that sends the user to the platform Settings app's passwords and
 * autofill picker. getEventAction creates the Intent and aims it at that external activity.
 * GlobalSettingsIntentUtil then applies its three adjustments, and the Intent is passed to the
 * StartActivity EventAction from Koin. eventSaLogging supplies one SA_EVENT logging event.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PasswordsPasskeysAndAutofillPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil by lazy { get<GlobalSettingsIntentUtil>() }

    override fun getTitle(context: Context): String = context.getString(R.string.passwords_passkeys_and_autofill)

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createPostActionEvent())

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.StartActivity), {
        parametersOf(getDefaultAutofillIntent())
    })

    private fun createPostActionEvent(): SaLoggingEvent {
        return get<SaLoggingEvent>(
            qualifier = named(SaLoggingEventType.SA_EVENT)
        ) {
            parametersOf(
                "340",
                "SFE3402"
            )
        }
    }

    private fun getDefaultAutofillIntent(): Intent =
        get<Intent>().also {
            // The dollar sign is escaped so Kotlin keeps it as the literal nested-class separator
            // in the class name instead of starting a string template.
            it.setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$PasswordsAndAutofillPickerActivity",
            )
            // Each helper receives the same Intent instance that also returns, so whatever it sets
            // on that instance is carried into the launch.
            globalSettingsIntentUtil.enableNavigationUp(it)
            globalSettingsIntentUtil.disableSearchIconInActionBar(it)
            globalSettingsIntentUtil.setPrivateProfileExtra(it)
        }
}
