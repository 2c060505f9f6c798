/*
 * Serves as the base for settings screens. A single SettingScreenType picks the preference
 * fragment through Koin and supplies the screen title, and logging goes to the
 * "applicationHistory" History.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import androidx.preference.PreferenceFragmentCompat
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class SettingActivity(screenType: SettingScreenType) :
    FloatingAppBarFragmentActivity() {
    override val history: History by inject(named("applicationHistory"))
    /**
     * screenType is passed as a Koin parameter, so the fragment definition decides which screen to
     * build when the fragment is first accessed.
     */
    override val fragment: PreferenceFragmentCompat by inject { parametersOf(screenType) }
    override val screenTitle: String by lazy { screenType.title }
}
