/*
 * Describes the Samsung Pass settings entry, which is shown only when PackageManagerHelper reports
 * both the Samsung Pass package and the auth framework installed. A click starts the Samsung Pass
 * launch intent through the StartActivity action resolved from Koin. If that path throws
 * NameNotFoundException, an EmptyEvent action carrying the tag and a message is returned instead.
 * One analytics event comes from the SA_EVENT definition, and every package lookup is logged.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungPassPreferenceData : PreferenceData, KoinComponent {
    private val tag = SamsungPassPreferenceData::class.java.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject()

    private fun getTitleResourceId(): Int = R.string.samsung_pass

    override fun getTitle(context: Context): String = context.getString(getTitleResourceId())

    /**
     * The intent getter runs inside the try, so a NameNotFoundException thrown during the lookup
     * or the Koin resolution is caught here and replaced by the empty action.
     */
    override fun getEventAction(context: Context): EventAction = try {
        getKoin().get(named(EventActionType.StartActivity)) {
            parametersOf(samsungPassIntent)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        getKoin().get(named(EventActionType.EmptyEvent)) {
            parametersOf(tag, "Can't find Samsung pass intent")
        }
    }

    override val isVisible: Boolean get() = isVisibleWithPackageManagerHelper()

    override fun getSummary(context: Context): String = context.getString(R.string.use_biometrics_for_quick)

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createEventSaLogging())

    private fun createEventSaLogging(): SaLoggingEvent = getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("340", "SFE401")
    }

    /**
     * Looked up again on each read; the result may be null when no launch intent is returned, and
     * it is logged either way.
     */
    private val samsungPassIntent: Intent?
        get() = packageManagerHelper.getLaunchIntentForPackage("com.samsung.android.samsungpass")
            .also {
                history.d(tag, "getSamsungPassIntent - $it")
            }

    /**
     * The && short-circuits, so when Samsung Pass is missing, the auth framework is neither
     * checked nor logged.
     */
    private fun isVisibleWithPackageManagerHelper(): Boolean =
        isSamsungPassInstalled() && isAuthFwInstalled()

    private fun isSamsungPassInstalled(): Boolean =
        packageManagerHelper.isSamsungPassInstalled().also {
            history.d(tag, "isSamsungPassInstalled - $it")
        }

    private fun isAuthFwInstalled(): Boolean =
        packageManagerHelper.isAuthFwInstalled().also {
            history.d(tag, "isAuthFwInstalled - $it")
        }
}
