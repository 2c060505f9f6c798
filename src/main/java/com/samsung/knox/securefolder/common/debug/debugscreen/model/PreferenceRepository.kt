/*
 * Implements DebugRepository by passing every read and write straight to a Preference that Koin
 * injects under the name DebugScreenPreference. It adds no caching or conversion of its own.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.model

import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PreferenceRepository : KoinComponent, DebugRepository {

    /**
     * Koin's inject delegate resolves this lazily, so a missing DebugScreenPreference binding
     * fails at the first get or set, not when the repository is constructed.
     */
    private val preference: Preference by inject(named("DebugScreenPreference"))

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        preference.getBoolean(key, defValue)

    override fun getInt(key: String, defValue: Int): Int =
        preference.getInt(key, defValue)

    override fun getString(key: String, defValue: String): String =
        preference.getString(key, defValue)


    override fun setBoolean(key: String, value: Boolean) = preference.setBoolean(key, value)

    override fun setInt(key: String, value: Int) = preference.setInt(key, value)

    override fun setString(key: String, value: String) = preference.setString(key, value)
}
