/*
 * Keeps the badge flag under key badge_visible in the Preference that Koin injects by the name
 * preference_version_update.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class VersionUpdatePreferenceHelperImpl : VersionUpdatePreferenceHelper, KoinComponent {
    companion object {
        private const val KEY_BADGE_VISIBLE = "badge_visible"
    }

    /**
     * Resolved lazily on first use of isBadgeVisible.
     */
    private val versionUpdatePreference: Preference by inject(named("preference_version_update"))
    private val systemWrapper: SystemWrapper by inject()

    /**
     * Each read and write goes straight to the store; the getter returns false if the key was
     * never written.
     */
    override var isBadgeVisible: Boolean
        get() = versionUpdatePreference.getBoolean(KEY_BADGE_VISIBLE, false)
        set(badgeVisible) {
            versionUpdatePreference.setBoolean(KEY_BADGE_VISIBLE, badgeVisible)
        }
}
