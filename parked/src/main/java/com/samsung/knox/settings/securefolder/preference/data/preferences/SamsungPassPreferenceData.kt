/*
 * Builds a settings preference entry that opens the Samsung Pass app, with its collaborators
 * resolved lazily through Koin. The entry is visible only when both Samsung Pass and the
 * authentication framework are reported installed. The title picks one of two string resources
 * from a brand check. The click action is a StartActivity action built from the package's launch
 * intent, and the entry adds one post-processing event resolved under SaLoggingEventType.SA_EVENT.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.device.BrandNameUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungPassPreferenceData : PreferenceData, KoinComponent {

    private val tag: String = "SamsungPassPreferenceData"

    private val context: Context by inject()
    /**
     * Uses the History registered under the "applicationHistory" qualifier, so the debug lines
     * below go to that shared log.
     */
    private val history: History by inject(named("applicationHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val brandNameUtil: BrandNameUtil by inject()

    /**
     * Resolves a new event on every call, with the two fixed parameter strings passed to the
     * SA_EVENT definition.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(qualifier = named(SaLoggingEventType.SA_EVENT)) { parametersOf("360", "3601") }

    private fun getSamsungPassIntent(): Intent? {
        // The intent may be null; it is logged and returned unchanged, and getEventAction passes
        // it to the StartActivity factory.
        val intent = packageManagerHelper.getLaunchIntentForPackage("com.samsung.android.samsungpass")
        history.d(tag, "getSamsungPassIntent - $intent")
        return intent
    }

    /**
     * Example: if isGalaxyBrandNeeded reports true the title is galaxy_pass, otherwise
     * samsung_pass.
     */
    private fun getTitleResourceId(): Int = if (isSecBrandAsGalaxy()) R.string.galaxy_pass else R.string.samsung_pass

    private fun isAuthFwInstalled(): Boolean {
        val isInstalled = packageManagerHelper.isAuthFwInstalled()
        history.d(tag, "isAuthFwInstalled - $isInstalled")
        return isInstalled
    }

    private fun isSamsungPassInstalled(): Boolean {
        val isInstalled = packageManagerHelper.isSamsungPassInstalled()
        history.d(tag, "isSamsungPassInstalled - $isInstalled")
        return isInstalled
    }

    private fun isSecBrandAsGalaxy(): Boolean {
        val isSecBrandAsGalaxy = brandNameUtil.isGalaxyBrandNeeded()
        history.d(tag, "isSecBrandAsGalaxy - $isSecBrandAsGalaxy")
        return isSecBrandAsGalaxy
    }

    // Shown only when both Samsung Pass and the authentication framework are installed
    private fun isVisibleWithPackageManagerHelper(): Boolean =
        isSamsungPassInstalled() && isAuthFwInstalled()

    override fun getEventAction(): EventAction {
        // Only a NameNotFoundException raised while resolving the StartActivity action is caught;
        // an EmptyEvent carrying the tag and a message is returned then.
        return try {
            get<EventAction>(qualifier = named(EventActionType.StartActivity)) {
                parametersOf(getSamsungPassIntent())
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            get(qualifier = named(EventActionType.EmptyEvent)) { parametersOf(tag, "Can't find Samsung pass intent") }
        }
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> =
        listOf(createPostEventActionEvent())

    /**
     * Resolves Context with get() on each call, while getTitle uses the injected field.
     */
    override fun getSummary(): String = get<Context>().getString(R.string.use_biometrics_for_quick)
    override fun getTitle(): String = context.getString(getTitleResourceId())
    override fun isVisible(): Boolean = isVisibleWithPackageManagerHelper()
}
