/*
 * Connects the inherited preference logic to the Koin "private" SharedPreferences created with the
 * parameter string passed below.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DefaultPreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * The string goes through parametersOf to the definition qualified "private", and Koin
     * resolves it only on first access.
     */
    private val preference : SharedPreferences by inject(qualifier = named("private")) { parametersOf("com.samsung.knox.securefolder_preferences")}

    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }

}
