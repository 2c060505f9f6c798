/*
 * Gives PreferenceBase a SharedPreferences store named "SmartSwitchData", obtained from Koin under
 * the "private" qualifier.
 */
package com.samsung.knox.securefolder.preference

import com.samsung.knox.securefolder.common.preference.PreferenceBase
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchDataPreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference: SharedPreferences by inject(named("private")) { parametersOf("SmartSwitchData") }

    /**
     * Returning the delegated field means each read yields the one instance Koin resolved on first
     * access.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
