/*
 * Describes the quick switch settings entry: a fixed key and title, a visibility flag from the CSC
 * private mode check, and a click action that starts one explicitly named activity. The click
 * action is resolved from Koin under the StartActivity qualifier and receives the intent built by
 * the private getter. Every visibility read is logged to the application history.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class QuickPreferenceData : PreferenceData, KoinComponent {
    private val tag = QuickPreferenceData::class.java.simpleName
    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val history by inject<History>(named("applicationHistory"))

    override val key: String get() = "PREFERENCE_KEY_QUICK_SWITCH"

    override fun getTitle(context: Context): String = context.getString(R.string.quick_switch)

    /**
     * Reads the intent getter on each call, so the component name is set again every time; the
     * context is unused.
     */
    override fun getEventAction(context: Context): EventAction =
        getKoin().get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    /**
     * Computed on every read rather than cached, so each check queries CscFeatureUtil again and
     * writes one history line.
     */
    override val isVisible: Boolean get() = isSupportPrivateMode()

    private fun isSupportPrivateMode(): Boolean =
        cscFeatureUtil.isSupportPrivateMode().also {
            history.d(tag, "isSupportPrivateMode - $it")
        }

    private val intent: Intent
        get() {
            val intent = getKoin().get<Intent>()
            val className = "com.samsung.knox.securefolder.settings.view.activity.QuickSwitchActivity"
            // Setting both the package and the class name makes the intent explicit.
            intent.setClassName("com.samsung.knox.securefolder", className)
            return intent
        }
}
