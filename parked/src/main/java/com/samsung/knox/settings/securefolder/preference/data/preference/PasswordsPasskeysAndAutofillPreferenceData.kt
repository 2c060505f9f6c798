/*
 * Builds the entry that sends the user to the system Settings picker for passwords, passkeys and
 * autofill. A tap resolves a StartActivity action with that intent, which an injected
 * GlobalSettingsIntentUtil adjusts before use. The tap also logs one SA_EVENT under the code pair
 * "360"/"3602".
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class PasswordsPasskeysAndAutofillPreferenceData : PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override fun getTitle(context: Context): String =
        context.getString(com.samsung.knox.settings.securefolder.R.string.passwords_passkeys_and_autofill)

    override fun getEventAction(context: Context) = get<EventAction>(qualifier(EventActionType.StartActivity)) {
        parametersOf(getDefaultAutofillIntent())
    }

    override fun getPostEventActionEvents() = listOf(createPostActionEvent())

    private fun createPostActionEvent() = get<PostProcessingEvent>(
        qualifier = qualifier(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("360", "3602") }
    )

    private fun getDefaultAutofillIntent(): Intent {
        val intent = get<Intent>().apply {
            // The escaped dollar sign produces the binary name of the nested
            // PasswordsAndAutofillPickerActivity class inside Settings, which is how an explicit
            // intent must name a nested activity class.
            setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$PasswordsAndAutofillPickerActivity"
            )
        }
        // The three helper calls receive the same intent object after its target is set, and the
        // intent is returned only once all of them have run.
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        globalSettingsIntentUtil.setPrivateProfileExtra(intent)
        return intent
    }
}
