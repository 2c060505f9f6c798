/*
 * Gives PreferenceBase its SharedPreferences by injecting the "private" definition from Koin with
 * "RemoteContentProviderPreference" as its parameter.
 */
package com.samsung.knox.securefolder.rcpcomponents.preference

import android.content.SharedPreferences
import com.samsung.knox.securefolder.common.preference.PreferenceBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class RemoteContentProviderPreferenceImpl : PreferenceBase(),
    KoinComponent {
    private val preference: SharedPreferences by inject(named("private")) {
        parametersOf("RemoteContentProviderPreference")
    }

    /**
     * Returns the delegated instance, so Koin resolves the preferences on the first read of this
     * property, not at construction.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
