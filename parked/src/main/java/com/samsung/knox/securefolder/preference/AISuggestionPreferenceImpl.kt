/*
 * Hands the inherited preference logic a SharedPreferences that Koin resolves with the
 * "AISuggestion" parameter.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AISuggestionPreferenceImpl : PreferenceBase(), KoinComponent{
    /**
     * Resolved lazily on first read, so Koin must hold a "private" definition by then, not at
     * construction.
     */
    private val preference : SharedPreferences by inject(qualifier = named("private")) { parametersOf("AISuggestion") }
    override fun getSharedPreferences(): SharedPreferences {
        return preference
    }
}
