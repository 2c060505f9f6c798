/*
 * Hands PreferenceBase the SharedPreferences that Koin's "private" definition resolves for the
 * parameter "folderPref".
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class FolderPreferenceImpl : PreferenceBase(), KoinComponent {

    /**
     * Lazy injection defers the Koin lookup until first use and keeps the resolved instance
     * afterwards.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("folderPref") }

    override val sharedPreferences: SharedPreferences
        get() = preference
}
