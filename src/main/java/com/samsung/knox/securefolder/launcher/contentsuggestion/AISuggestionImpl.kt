package com.samsung.knox.securefolder.launcher.contentsuggestion

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Class to check whether AI package is active or not
 * Sends call to enable AI component only when feature is active
 */
internal class AISuggestionImpl : AISuggestion, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Parsed once on first use and reused for every provider call.
     */
    private val uriEnableComponent by lazy {
        Uri.parse("content://com.samsung.android.aliveprivacy.data.model.provider")
    }
    /**
     * Read once per instance, so a change to the feature flag after first access is not seen.
     */
    private val isFeatureActive: Boolean by lazy {
        get<CscFeatureUtil>().isSupportPrivateMode()
    }

    /**
     * Checks whether Feature is enabled or not
     * Calling suggestion when feature active
     */
    override suspend fun sendSuggestionEnableWhenFeatureActive() {
        // Runs on the default dispatcher so the package manager query and provider call stay off
        // the caller's thread.
        withContext(dispatcherProvider.default) {
            if (isFeatureActive) {
                enableCheckAndContentResolverCall()
            } else {
                history.i(tag, "AI suggestion feature not active")
            }
        }
    }

    /**
     * Checks component state for Content Suggestion Component
     * [needComponentEnable] if not enabled then calls
     * [callEnableContentSuggestion]
     */
    private fun enableCheckAndContentResolverCall() {
        // Any exception from the status check or the provider call is logged here and not
        // rethrown, so the suspend caller never sees a failure.
        try {
            if (needComponentEnable()) {
                callEnableContentSuggestion()
            } else {
                history.i(tag, "package already enabled")
            }
        } catch (e: Exception) {
            history.e(tag, "enableCheckAndContentResolverCall() - exception[" + e.message + "]")
            history.t(e)
        }
    }

    /**
     * Checks enable state of Content Suggestion Component
     * @see PackageManager.getComponentEnabledSetting
     * @return int value of content suggestion activity component state
     */
    private fun getContentSuggestionComponentStatus(): Int {
        // The status is looked up for this one activity component only, and that result decides
        // whether the provider call is made.
        val contentSuggestionComponent = ComponentName(
            "com.samsung.android.aliveprivacy",
            "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity"
        )
        val componentStatus = packageManagerWrapper.getComponentEnabledSetting(
            contentSuggestionComponent
        )
        history.d(tag, "getContentSuggestionComponentStatus() - status[$componentStatus]")
        return componentStatus
    }

    /**
     * Checks if component state is disabled or default
     * @param componentStatus int value of component status
     * @return true if disabled or default otherwise false
     */
    private fun isStateDisabledOrDefault(componentStatus: Int): Boolean {
        // DEFAULT, where the manifest setting applies, also counts as needing enable. ENABLED and
        // the other disabled states (DISABLED_USER, DISABLED_UNTIL_USED) return false, so no
        // provider call is made for them.
        val isDisabledOrDefault = componentStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || componentStatus == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
        history.d(tag, "isStateDisabledOrDefault() - return[$isDisabledOrDefault]")
        return isDisabledOrDefault
    }

    /**
     * Checks whether package needs to be enabled
     * @see getContentSuggestionComponentStatus
     * @see isStateDisabledOrDefault
     * @return true if component is not enabled otherwise false
     */
    private fun needComponentEnable(): Boolean {
        val status = getContentSuggestionComponentStatus()
        val needEnable = isStateDisabledOrDefault(status)
        history.d(tag, "needComponentEnable() - return[$needEnable]")
        return needEnable
    }

    /**
     * Enables Content Suggestion Component with call
     */
    private fun callEnableContentSuggestion() {
        // The method name is the only input the provider receives, since arg and extras are null.
        // The returned Bundle is ignored, so the log line does not confirm success.
        context.contentResolver.call(uriEnableComponent, "EnableCSComponent", null, null)
        history.i(tag, "callEnableContentSuggestion()")
    }
}
