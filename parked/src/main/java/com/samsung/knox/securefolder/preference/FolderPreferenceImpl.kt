/*
 * Backs folder data with a SharedPreferences store named "folderPref", taken from Koin's "private"
 * definition.
 */
package com.samsung.knox.securefolder.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shared Preference for storing folder data
 */
class FolderPreferenceImpl : PreferenceBase(), KoinComponent {
    /**
     * Koin resolves this lazily on the first read, so Koin must already be started before
     * getSharedPreferences is first called.
     */
    private val preference: SharedPreferences by inject(named("private")) { parametersOf("folderPref") }
    override fun getSharedPreferences(): SharedPreferences = preference
}
