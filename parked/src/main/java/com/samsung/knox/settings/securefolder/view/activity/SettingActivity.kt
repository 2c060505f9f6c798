/*
 * Serves as the base for settings screens: the screen type a subclass passes in selects both the
 * injected fragment and the title.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.samsung.knox.common.view.SideMarginActivity
import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType

import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

abstract class SettingActivity(screenType: SettingScreenType) : SideMarginActivity() {
    /**
     * Resolved lazily from Koin with screenType as a parameter, so each subclass gets the fragment
     * bound to its own type.
     */
    override val fragment: Fragment by inject(
        parameters = { parametersOf(screenType) },
    )

    override val title: String by lazy { screenType.title }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment factory has to be set before the fragments are restored
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
    }
}
