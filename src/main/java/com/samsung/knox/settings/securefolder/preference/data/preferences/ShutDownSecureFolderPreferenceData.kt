/*
 * Describes the shut-down preference. Its three strings are read from the injected Context on each
 * access. Its action is an EventAction resolved from Koin under the ShutDownSecureFolderPreference
 * qualifier, and the eventAction getter hands that same instance out unchanged.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.SecondSummaryPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.qualifier

class ShutDownSecureFolderPreferenceData : SecondSummaryPreferenceData, KoinComponent {

    /**
     * Lazy: resolved on the first eventAction read and reused afterwards. A missing qualified
     * definition fails at that read, not at construction.
     */
    private val shutDownSecureFolderPreferenceAction: EventAction by inject(
        qualifier(EventActionType.ShutDownSecureFolderPreference),
    )

    private val context: Context by inject()

    override val eventAction: EventAction
        get() = shutDownSecureFolderPreferenceAction

    override val title: String
        get() = context.getString(R.string.shut_down_secure_folder)

    override val summary: String
        get() = context.getString(R.string.shut_down_secure_folder_summary)

    /**
     * This is fixed text; nothing in this class reads any state to choose it.
     */
    override val secondSummary: String
        get() = context.getString(R.string.running_properly)
}
