/*
 * Hands PreferenceBase its SharedPreferences, resolved through Koin's "private" qualified
 * definition with "AISuggestion" as the parameter.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class AISuggestionPreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * This is lazy injection: nothing is resolved until sharedPreferences is first read, and that
     * instance is then reused.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("AISuggestion") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
