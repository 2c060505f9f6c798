/*
 * Describes the quick switch entry, which is shown only when the device feature utility reports
 * private mode support. Clicking it yields a StartActivity action built from an Intent that names
 * an explicit activity component, so the target does not depend on matching an intent action. Each
 * visibility check also writes the flag's value to the application history.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.CscFeatureUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class QuickPreferenceData : PreferenceData, KoinComponent {

    private val tag = this::class.java.simpleName

    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val history: History by inject(qualifier = named("applicationHistory"))

    /**
     * Takes an Intent from Koin and sets only the explicit package and class name on it, so
     * anything else the bound Intent already carries is left as it is.
     */
    private fun getIntent(): Intent {
        return get<Intent>().apply {
            val SYSTEM_APP_PACKAGE = "com.samsung.knox.securefolder"
            val SYSTEM_APP_VISIBILITY_ACTIVITY_NAME = "com.samsung.knox.settings.securefolder.view.activity.QuickSwitchActivity"
            setClassName(SYSTEM_APP_PACKAGE, SYSTEM_APP_VISIBILITY_ACTIVITY_NAME)
        }
    }

    private fun isSupportPrivateMode(): Boolean {
        return cscFeatureUtil.isSupportPrivateMode.also {
            history.d(tag, "isSupportPrivateMode - $it")
        }
    }

    /**
     * The Intent is built inside the parameters lambda, so a fresh component-targeted Intent is
     * prepared each time the action is resolved.
     */
    override fun getEventAction(context: Context): EventAction {
        return get(
            qualifier = named(EventActionType.StartActivity),
            parameters = { parametersOf(getIntent()) }
        )
    }

    override fun getKey(): String {
        return "PREFERENCE_KEY_QUICK_SWITCH"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.quick_switch)
    }

    override fun isVisible(): Boolean {
        return isSupportPrivateMode()
    }
}
