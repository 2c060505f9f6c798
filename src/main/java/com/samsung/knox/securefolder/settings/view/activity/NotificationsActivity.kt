/*
 * Shows the notification settings screen and, after each resume, makes the hide content switch
 * refresh the fragment when tapped. The switch is looked up by key on every access. If it is
 * missing, the IllegalStateException is caught and logged, so the screen still opens without the
 * refresh hook.
 */
package com.samsung.knox.securefolder.settings.view.activity

import androidx.preference.SwitchPreferenceCompat
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import com.samsung.knox.securefolder.settings.view.fragment.SettingFragment

class NotificationsActivity : SettingActivity(SettingScreenType.NotificationsScreen) {

    private val settingFragment: SettingFragment by lazy {
        this.fragment as SettingFragment
    }

    private val hideContentPreference: SwitchPreferenceCompat
        get() =
            settingFragment.findPreference<SwitchPreferenceCompat>(
                "PREFERENCE_KEY_HIDE_CONTENT"
            )
                ?: throw IllegalStateException(
                    "cannot found hide content SwitchPreference!"
                )

    override fun onPostResume() {
        super.onPostResume()
        registerUpdateLayoutTrigger()
    }

    private fun registerUpdateLayoutTrigger() {
        try {
            // Refresh the screen when the hide content switch is clicked.
            hideContentPreference.setOnPreferenceClickListener {
                fragment.onResume()
                // Returning true marks the click as handled.
                true
            }
        } catch (e: IllegalStateException) {
            history.e(tag, "registerUpdateLayoutTrigger() - ${e.message}")
        }
    }
}
