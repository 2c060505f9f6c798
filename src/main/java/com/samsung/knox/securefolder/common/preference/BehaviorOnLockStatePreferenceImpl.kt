/*
 * Provides PreferenceBase with the SharedPreferences that Koin's "private" definition yields for
 * the parameter "behavior_on_lock_state".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class BehaviorOnLockStatePreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * Koin resolves this value lazily, so it is not looked up when the class is constructed but on
     * first access.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("behavior_on_lock_state") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
