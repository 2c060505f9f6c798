/*
 * Backs PreferenceBase with the SharedPreferences from Koin's "private" definition, passing
 * "AutoBackupSettings" as its parameter.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class AutoBackupPreferenceImpl : PreferenceBase(), KoinComponent {

    private val preference: SharedPreferences by inject(named("private")) { parametersOf("AutoBackupSettings") }

    /**
     * The delegate resolves on the first read of this property, and later reads get the cached
     * instance.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
