package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType
import collections.iter.b0_2
import app.analytics.b_2
import org.koin.core.component.inject
import p2.z_2

abstract class SettingActivity(screenType: SettingScreenType) :
    FloatingAppBarFragmentActivity() {
    override val history: History by inject(b_2.K("applicationHistory"))
    /**
     * screenType goes in as the injection parameter, so each subclass's screen type selects its
     * fragment.
     */
    override val fragment: z_2 by inject { b0_2.C(screenType) }
    /**
     * Computed once, on first access.
     */
    override val title: String by lazy { screenType.getTitle() }
}
