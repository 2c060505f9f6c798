/*
 * Shows the notifications settings screen and, each time the activity resumes, sets a click
 * listener on the hide-content switch that calls the fragment's onResume so its layout is rebuilt.
 * If the switch is not found, the lookup throws and the error is only logged.
 */
package com.samsung.knox.settings.securefolder.view.activity

import androidx.preference.SwitchPreferenceCompat
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.common.view.fragment.SettingFragment
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationsActivity :
    SettingActivity(SettingScreenType.NotificationsScreen) {

    private val tag = NotificationsActivity::class.java.simpleName
    private val history: History by inject(named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val settingFragment: SettingFragment by lazy { fragment as SettingFragment }

    override fun onPostResume() {
        super.onPostResume()
        registerUpdateLayoutTrigger()
    }

    private fun registerUpdateLayoutTrigger() {
        try {
            hideContentPreference.setOnPreferenceClickListener {
                fragment.onResume()
                // Returning true tells the preference framework the click was handled.
                true
            }
        } catch (e: IllegalStateException) {
            history.d(tag, "registerUpdateLayoutTrigger() - ${e.message}")
        }
    }

    /**
     * Looked up again on every access; a missing key throws IllegalStateException, which
     * registerUpdateLayoutTrigger catches.
     */
    private val hideContentPreference: SwitchPreferenceCompat
        get() = settingFragment.findPreference("PREFERENCE_KEY_HIDE_CONTENT")
            ?: throw IllegalStateException("cannot found hide content SwitchPreference!")
}
