/*
 * Gives PreferenceBase the SharedPreferences returned by Koin's "private" definition for the
 * parameter "com.samsung.knox.securefolder_preferences".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class DefaultPreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference: SharedPreferences by inject(named("private")) { parametersOf("com.samsung.knox.securefolder_preferences") }

    /**
     * This returns the lazily injected instance, which is resolved once and shared by every later
     * read.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
