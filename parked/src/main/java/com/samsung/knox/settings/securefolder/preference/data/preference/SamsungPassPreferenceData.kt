/*
 * Describes the pass entry for biometric sign-in. The entry is visible only when
 * PackageManagerHelper reports both the pass app and the authentication framework as installed.
 * Clicking it starts the pass app's launch intent. If resolving that action throws
 * NameNotFoundException, an EmptyEvent action carrying this class's tag and a message is returned
 * instead. The title switches between two string resources according to BrandNameUtil, and each
 * probe writes its result to the application history.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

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

    private val tag = this::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val brandNameUtil: BrandNameUtil by inject()

    /**
     * Resolves the post-processing event under SA_EVENT with the code strings "360" and "3601".
     * The first string is the same one the uninstall entry passes.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = { parametersOf("360", "3601") }
        )
    }

    /**
     * Returns the launch intent looked up by package name. A null result is not filtered here and
     * reaches the StartActivity action as it is.
     */
    private fun getSamsungPassIntent(): Intent? {
        return packageManagerHelper.getLaunchIntentForPackage("com.samsung.android.samsungpass").also {
            history.d(tag, "getSamsungPassIntent - $it")
        }
    }

    private fun getTitleResourceId(): Int {
        return if (isSecBrandAsGalaxy()) {
            R.string.galaxy_pass
        } else {
            R.string.samsung_pass
        }
    }

    private fun isAuthFwInstalled(): Boolean {
        return packageManagerHelper.isAuthFwInstalled.also {
            history.d(tag, "isAuthFwInstalled - $it")
        }
    }

    private fun isSamsungPassInstalled(): Boolean {
        return packageManagerHelper.isSamsungPassInstalled.also {
            history.d(tag, "isSamsungPassInstalled - $it")
        }
    }

    private fun isSecBrandAsGalaxy(): Boolean {
        return brandNameUtil.isGalaxyBrandNeeded.also {
            history.d(tag, "isSecBrandAsGalaxy - $it")
        }
    }

    /**
     * Both checks must hold. Because of &&, when the pass app is reported missing, the framework
     * check and its history entry are skipped.
     */
    private fun isVisibleWithPackageManagerHelper(): Boolean {
        return isSamsungPassInstalled() && isAuthFwInstalled()
    }

    /**
     * The try covers the whole resolution, including the launch-intent lookup run inside the
     * parameters lambda. A NameNotFoundException from either one therefore falls back to the empty
     * action instead of propagating to the caller.
     */
    override fun getEventAction(context: Context): EventAction {
        try {
            return get(
                qualifier = named(EventActionType.StartActivity),
                parameters = { parametersOf(getSamsungPassIntent()) }
            )
        } catch (exception: PackageManager.NameNotFoundException) {
            return get(
                qualifier = named(EventActionType.EmptyEvent),
                parameters = { parametersOf(tag, "Can't find Samsung pass intent") }
            )
        }
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    override fun getSummary(context: Context): String {
        return context.getString(R.string.use_biometrics_for_quick)
    }

    override fun getTitle(context: Context): String {
        return context.getString(getTitleResourceId())
    }

    override fun isVisible(): Boolean {
        return isVisibleWithPackageManagerHelper()
    }
}
