/*
 * Turns on a fixed activity of another package for the current user when that component's enabled
 * setting reads as disabled or default, and logs each outcome to the application history. Koin
 * supplies the collaborators lazily. isFeatureActive caches the private-mode feature check, while
 * handleComponent reads the setting through PackageManager and writes it through
 * PackageManagerHelper. Any Exception thrown on that path is caught and logged rather than passed
 * to the caller.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import com.samsung.knox.securefolder.common.util.AISuggestion
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Enables the suggestion activity of the privacy app when it is disabled.
 */
class AISuggestionImpl : AISuggestion, KoinComponent {

    private val tag = javaClass.simpleName

    private val history by inject<History>(named("applicationHistory"))
    private val cscFeatureUtil by inject<CscFeatureUtil>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val packageManagerHelper by inject<PackageManagerHelper>()

    /**
     * The feature check runs once, on first access; later calls return the cached result.
     */
    private val featureActive by lazy { cscFeatureUtil.isSupportPrivateMode() }

    override fun isFeatureActive() = featureActive

    override fun handleComponent() {
        try {
            val componentName = ComponentName(
                "com.samsung.android.aliveprivacy",
                "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity"
            )

            // PackageManager is fetched from Koin on every call rather than held in a field.
            val state = get<PackageManager>().getComponentEnabledSetting(componentName)
            // Default counts as needing a write, since the manifest value could leave the
            // component disabled; explicitly enabled or other states skip the write.
            if (state == COMPONENT_ENABLED_STATE_DISABLED ||
                state == COMPONENT_ENABLED_STATE_DEFAULT
            ) {
                history.d(tag, "enabling icon")
                // Targets the user ID of the running process, so the change applies only to that
                // user.
                packageManagerHelper.enableComponent(
                    "com.samsung.android.aliveprivacy",
                    "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity",
                    userHandleWrapper.semGetMyUserId()
                )
            } else {
                history.d(tag, "package already enabled")
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun handleError(e: Exception) {
        history.e(tag, "handleComponent exception ${e.message}")
    }
}
