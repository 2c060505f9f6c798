/*
 * Keeps isBadgeVisible in the "badge_visible" key of the preference store injected as
 * "preference_version_update". Each get and set goes straight to that store, with nothing cached
 * in this object.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class VersionUpdatePreferenceHelperImpl : VersionUpdatePreferenceHelper, KoinComponent {
    private val versionUpdatePreference: Preference by inject(named("preference_version_update"))
    private val systemWrapper: SystemWrapper by inject()

    /**
     * Reads return false when the key was never written.
     */
    override var isBadgeVisible: Boolean
        get() = versionUpdatePreference.getBoolean("badge_visible", false)
        set(value) = versionUpdatePreference.setBoolean("badge_visible", value)

    companion object {
    }
}
